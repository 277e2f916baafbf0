/*
 * Keeps one shared registry of POST requests, keyed by the type argument of each handler's generic
 * superclass, so they can be sent again later. addRequest records the URL, parameters and handler,
 * and posts at once only while JsonResponseHandler.apiCount is zero. afreshRequest resends every
 * recorded entry in insertion order, if auth info is present. Entries stay until removeRequest or
 * removeAllRequest drops them.
 */
package com.quatarel.moland.data;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quatarel.moland.api.ApiHttpClient;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.bean.ApiRequestBase;
import com.quatarel.moland.application.TFBaseApplication;

import java.lang.reflect.ParameterizedType;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class RequestManager {
    private static final String TAG = RequestManager.class.getSimpleName();
    private static RequestManager instance = new RequestManager();
    public LinkedHashMap<String, ApiRequestBase> requestList = new LinkedHashMap<String, ApiRequestBase>();
    private Context mContext;

    public static RequestManager getInstance(Context context) {
        instance.mContext = context;
        return instance;
    }

    /**
     * The handler's class must directly extend a parameterized type, as an anonymous subclass of a
     * generic handler does; otherwise the cast throws before anything is recorded.
     */
    public void addRequest(String url, RequestParams mParams, AsyncHttpResponseHandler handler) {
        // requests are keyed by the handler's generic type argument
        String tag = ((ParameterizedType) handler.getClass().getGenericSuperclass()).getActualTypeArguments()[0].toString();

        ApiRequestBase apiRequestBase = new ApiRequestBase();
        apiRequestBase.setHandler(handler);
        apiRequestBase.setmParams(mParams);
        apiRequestBase.setUrl(url);

        // A second handler with the same type argument gets the same key, so its request replaces
        // the earlier one and keeps the earlier one's position.
        requestList.put(tag, apiRequestBase);

        if (JsonResponseHandler.apiCount == 0)
            ApiHttpClient.post(url, mParams, handler);
    }

    public void removeRequest(String TAG) {
        if (requestList.containsKey(TAG)) {
            requestList.remove(TAG);
        }
    }

    public void afreshRequest() {
        if (TFBaseApplication.getInstance().getAuthInfo() != null) {
            ApiHttpClient.resetHeader();
            Set<String> set = requestList.keySet();
            for (Iterator<String> iter = set.iterator(); iter.hasNext(); ) {
                String key = iter.next();
                ApiRequestBase apiRequestBase = requestList.get(key);
                // Entries are not removed after being resent, so each call posts the whole list
                // again.
                ApiHttpClient.post(apiRequestBase.getUrl(), apiRequestBase.getmParams(), apiRequestBase.getHandler());
            }
        }
    }

    public void removeAllRequest() {
        requestList.clear();
    }

}
