/*
 * Abstract loopj binary response handler that turns a raw response into a bean of type T and hands
 * it to the abstract onSuccess/onFailure pair. T is read from the subclass's generic superclass at
 * construction, so instances must be subclasses with a concrete type argument. Both outcomes
 * rebuild a cookie string from the response headers and the persistent cookie store and pass it to
 * ApiHttpClient. Codes 60000 and 60011 trigger a token request through RequestOnlyUpdate, limited
 * by a retry counter. A 403 opens the server's redirect URL in a web view until a later result
 * clears the flag. The static fields are shared by every instance.
 */
package com.quatarel.moland.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.quatarel.moland.R;
import com.quatarel.moland.api.bean.ApiStartBean;
import com.quatarel.moland.api.bean.RedirectUrlBean;
import com.quatarel.moland.api.bean.part.ApiStart;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.data.RequestManager;
import com.quatarel.moland.data.TFAppInfo;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.ui.AppManager;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.UIHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

/**
 * UploadResponseHandler is used to auto parse entity into JavaBean.<br/>
 * 整体接口回调处理
 */
public abstract class UploadResponseHandler<T> extends BinaryHttpResponseHandler {
    private static final String TAG = JsonResponseHandler.class.getSimpleName();

    /**
     * Static latch: once a 403 is handled while an activity is open, later 403s return at once
     * until a success or a non-403 failure resets it.
     */
    private static boolean isFirst403 = false;

    /**
     * Shared count of consecutive 60000/60011 failures across all handlers. Any other code, a
     * success, or reaching the cap resets it to 0.
     */
    public static int apiCount = 0;

    private static HashMap<String, String> CookieContiner = new HashMap<String, String>();
    /**
     * Bean parsed from the latest 200 response; the posted runnable reads it later on the main
     * thread.
     */
    T baseDTO;
    /**
     * Set only by a 60000/60011 failure and kept on this instance across later calls.
     */
    private ApiStartBean apiStartBean;
    private ApiStart apiStart;
    private Class<T> clazz;

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread loopj
     * reports on.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper());

    /**
     * UploadResponseHanlder constructer define default encoding.
     */
    public UploadResponseHandler() {
        this("UTF-8");
    }

    public UploadResponseHandler(String encoding) {
        setCharset(encoding);
        // Takes the first type argument of getClass().getGenericSuperclass(). For example, new
        // UploadResponseHandler<Foo>() {} yields Foo.class. A direct raw subclass gets a plain
        // Class back, and the ParameterizedType cast throws.
        clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // Percentage done, for example 512 of 2048 bytes gives 25. With totalSize 0, the double
        // division gives NaN (0 bytes) or Infinity, which cast to 0 or Integer.MAX_VALUE.
        int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
        // 上传中
        System.out.println("上传 Progress>>>>>" + count);
        super.onProgress(bytesWritten, totalSize);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        String response = getResponseString(responseBytes, getCharset());
        if (statusCode == 403) {
            //直接进入webView进行操作，并且直接webView里面中断原有界面
            if(isFirst403){
                return;
            }
            if (AppManager.getAppManager().getAllActivitySize() > 0) {
                // The latch is set only when an activity is open, so a 403 that arrives with no
                // activities can be handled again.
                isFirst403 = true;
            }
            // The web view opens only when the body parses to a redirect bean with a URL and an
            // activity is open; isIntercept is set at the same time.
            RedirectUrlBean urlBean = JsonUtils.parseJson(response, RedirectUrlBean.class);
            if (urlBean != null && urlBean.getResult() != null
                    && urlBean.getResult().getRedirect_url() != null
                    && AppManager.getAppManager().getAllActivitySize() > 0) {
                TFApplication.getInstance().isIntercept = true;
                UIHelper.showWebView(AppManager.getAppManager().currentActivity(),
                        urlBean.getResult().getRedirect_url(), "");
            }
        } else {
            isFirst403 = false;
            TFApplication.getInstance().isIntercept = false;
        }

        // A null or empty body stops here, after the 403 handling, so the subclass's onFailure is
        // not called for it.
        if (StringUtils.isEmpty(response)) {
            return;
        }
        ApiHttpClient.setCookie(saveCookieText(headers));
        //返回码决定了自动请求的入口
        BaseData baseData = JsonUtils.parseJson(response, BaseData.class);
        if (baseData == null) {
            //不是JSON的返回(如错误页面)按普通失败处理
            baseData = new BaseData();
        }
        // Example: after four consecutive token-retry failures apiCount is 4. The fifth clears
        // RequestManager's queue, cancels every ApiHttpClient request and resets the counter,
        // without asking for a token.
        if (baseData.getCode() == 60000 || baseData.getCode() == 60011) {
            //重试四次后不再重试
            if (apiCount >= 4) {
                //直接清空所有数据
                RequestManager.getInstance(TFApplication.getContext()).removeAllRequest();
                ApiHttpClient.cancelAll(TFApplication.getContext());
                apiCount = 0;
                return;
            }
            apiCount++;
            try {
                // A parse exception ends handling without a token request or a subclass callback.
                apiStartBean = JsonUtils.parseJson(response, ApiStartBean.class);
                if (apiStartBean != null) {
                    apiStart = apiStartBean.getResult();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                return;
            }
        } else {
            apiCount = 0;
            // Any other code counts as a final answer. The queued request, keyed by the bean
            // class's toString, is removed from RequestManager.
            RequestManager.getInstance(TFApplication.getContext()).removeRequest(clazz.toString());
        }
        // Both token cases first pass any positive server_timestamp, then any positive timestamp,
        // to TFAppInfo. 60000 uses the grant type sent by the server, while 60011 always uses
        // refresh_token.
        switch (baseData.getCode()) {
            case 60000:
                if (apiStartBean != null && apiStart != null) {
                    if (apiStart.getServer_timestamp() > 0) {
                        TFAppInfo.setTimestampDifferentialLocalSaving(apiStart.getServer_timestamp());
                    }
                    if (apiStart.getTimestamp() > 0) {
                        TFAppInfo.setTimestampDifferentialLocalSaving(apiStart.getTimestamp());
                    }
                    //再获取access_token
                    RequestOnlyUpdate.getTokenInfo(apiStart.getGrant_type());
                }
                break;
            case 60011://access_token 过期
                if (apiStartBean != null && apiStart != null) {
                    if (apiStart.getServer_timestamp() > 0) {
                        TFAppInfo.setTimestampDifferentialLocalSaving(apiStart.getServer_timestamp());
                    }
                    if (apiStart.getTimestamp() > 0) {
                        TFAppInfo.setTimestampDifferentialLocalSaving(apiStart.getTimestamp());
                    }
                    //再获取access_token
                    RequestOnlyUpdate.getTokenInfo("refresh_token");
                }
                break;
            default:
                break;
        }

        // Only codes other than 60000/60011 reach the subclass's onFailure, posted to the main
        // thread with the network_err text and the body wrapped in a Throwable.
        if (baseData.getCode() != 60000 && baseData.getCode() != 60011) {
            final String text = ResUtil.getString(R.string.network_err);
            final Throwable e = new Throwable(response);
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(text, e, response);
                }
            });
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        final String responseJson = getResponseString(responseBytes, getCharset());
        // A success resets the shared retry counter and drops this bean type's pending request
        // before the body is parsed.
        apiCount = 0;
        //认为请求正常了，直接清除缓存队列
        RequestManager.getInstance(TFApplication.getContext()).removeRequest(clazz.toString());
        String domain = "";
        String expires = "";
        //后面一定加空格
        for (int i = 0; i < headers.length; i++) {
            String[] cookievalues = headers[i].getValue().split(";");
            for (int j = 0; j < cookievalues.length; j++) {
                String splitStr = cookievalues[j];
                String[] keyPair = splitStr.split("=");
                String key = keyPair[0].trim();
                String value = "";
                if (keyPair.length > 1) {
                    value = keyPair[1].trim();
                }

                if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                    if ("domain".equals(key)) {
                        domain = key + "=" + value + "; ";
                    }
                    if ("expires".equals(key)) {
                        expires = key + "=" + value + "; ";
                    }
                }
            }
        }
        //一个请求，只针对单个成功处理，所以需要清除中断处理
        TFApplication.getInstance().isIntercept = false;
        isFirst403 = false;
        if (statusCode == 200) {
            // Cookies are saved only for status 200, before the body is parsed.
            ApiHttpClient.setCookie(saveCookieText(headers));
            try {
                baseDTO = JsonUtils.parseJson(responseJson, clazz);
                if (baseDTO != null) {
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions thrown by the subclass's onSuccess are caught on the main
                            // thread and reported through onFailure with the exception message.
                            try {
                                onSuccess(baseDTO);
                            } catch (Exception ex) {
                                onFailure(ex.getMessage(), ex, responseJson);
                            }
                        }
                    });
                } else {
                    // A null parse result here, a parse exception and a non-200 status all call
                    // onFailure directly on the calling thread, not through the main-looper
                    // handler.
                    final String text = ResUtil.getString(R.string.network_err);
                    final Throwable e = new Throwable(responseJson);
                    onFailure(text, e, responseJson);
                }
            } catch (Exception e) {
                onFailure(ResUtil.getString(R.string.json_parse_error), e, responseJson);
            }
        } else {
            final String text = ResUtil.getString(R.string.network_err);
            final Throwable e = new Throwable(responseJson);
            onFailure(text, e, responseJson);
        }
    }

    /**
     * Keeps the last "domain=" and "expires=" attributes found in any header value, with an exact
     * lowercase match on the key.
     */
    private String saveCookieText(Header[] headers) {
        String domain = "";
        String expires = "";
        //后面一定加空格
        for (int i = 0; i < headers.length; i++) {
            String[] cookievalues = headers[i].getValue().split(";");
            for (int j = 0; j < cookievalues.length; j++) {
                String splitStr = cookievalues[j];
                String[] keyPair = splitStr.split("=");
                String key = keyPair[0].trim();
                String value = "";
                if (keyPair.length > 1) {
                    value = keyPair[1].trim();
                }

                if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                    if ("domain".equals(key)) {
                        domain = key + "=" + value + "; ";
                    }
                    if ("expires".equals(key)) {
                        expires = key + "=" + value + "; ";
                    }
                }
            }
        }

        // Appends "name=value; " for each stored cookie whose name and value are both non-empty,
        // then adds the domain and expires parts. For example, stored cookie a=1 plus header
        // attributes domain=x and expires=y give "a=1; domain=x; expires=y; ".
        PersistentCookieStore myCookieStore = new PersistentCookieStore(TFApplication.getContext());
        List<Cookie> cookies = myCookieStore.getCookies();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String cookieName = cookie.getName();
            String cookieValue = cookie.getValue();
            if (!TextUtils.isEmpty(cookieName) && !TextUtils.isEmpty(cookieValue)) {
                sb.append(cookieName + "=");
                sb.append(cookieValue + "; ");
            }
        }
        String cookie = sb.toString() + domain + expires;
        // A non-empty result is saved on TFBaseApplication; an empty one falls back to the string
        // saved earlier.
        if (!StringUtils.isEmpty(cookie)) {
            TFBaseApplication.getInstance().setCookiesInfo(cookie);
        } else {
            cookie = TFBaseApplication.getInstance().getCookiesInfo();
        }
        return cookie;
    }


    /**
     * Attempts to encode response bytes as string of set encoding
     *
     * @param stringBytes   response bytes
     * @param charset       charset to create string with
     * @return String of set encoding or null
     */
    public static String getResponseString(byte[] stringBytes, String charset) {
        try {
            // A null byte array gives null, a leading byte order mark character is removed, and an
            // unknown charset name also gives null.
            String toReturn = (stringBytes == null) ? null : new String(stringBytes, charset);
            if (toReturn != null && toReturn.startsWith("\uFEFF")) {
                toReturn = toReturn.substring(1);
            }
            return toReturn;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * on api call success will response JavaBean.
     *
     * @param responseEntity responseEntity
     */
    public abstract void onSuccess(T responseEntity);

    /**
     * on api call fail will response Array fail reason.
     *
     * @param errorName     the reason of error
     * @param throwable     the error
     * @param response      the response string
     */
    public abstract void onFailure(String errorName, final Throwable throwable, String response);
}
