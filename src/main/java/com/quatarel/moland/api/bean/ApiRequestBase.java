/*
 * Bundles the pieces of one request: the target URL, the loopj RequestParams and the
 * AsyncHttpResponseHandler that receives the reply. Nothing here sends the request or checks that
 * the fields are set.
 */
package com.quatarel.moland.api.bean;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One stored request of RequestManager: url, params and its handler.
 */
public class ApiRequestBase {
    private String url;
    private RequestParams mParams;
    private AsyncHttpResponseHandler handler;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The accessor names keep the field's m prefix, so the property is exposed as getmParams and
     * setmParams.
     */
    public RequestParams getmParams() {
        return mParams;
    }

    public void setmParams(RequestParams mParams) {
        this.mParams = mParams;
    }

    public AsyncHttpResponseHandler getHandler() {
        return handler;
    }

    public void setHandler(AsyncHttpResponseHandler handler) {
        this.handler = handler;
    }
}
