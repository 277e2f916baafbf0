/*
 * Turns text HTTP responses into typed results: a status 200 body is parsed as JSON into the class
 * given as T and handed to onSuccess(T) on the main thread. On failure, a 403 redirect opens a web
 * view. Body codes 60000 and 60011 are treated as token problems that trigger a token request,
 * with a retry cap, and anything else is reported through onFailure(String, Throwable, String).
 * Both paths store response cookies via saveCookieText and push them into ApiHttpClient. The
 * static isFirst403 and apiCount are shared by every handler instance, so one request's outcome
 * changes how the next one is treated.
 */
package com.quatarel.moland.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.TextHttpResponseHandler;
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

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

/**
 * Used to intercept and handle the responses from requests made using
 * {@link ApiHttpClient}, which are handled asynchronously.
 */
public abstract class JsonResponseHandler<T> extends
        TextHttpResponseHandler {

    private static final String TAG = JsonResponseHandler.class.getSimpleName();

    /**
     * Handler on the main looper, used to run subclass callbacks on the UI thread.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the parsed result so the posted Runnable can pass it to onSuccess.
     */
    T baseDTO;

    /**
     * Static: after a 403 handled while an activity is open, later 403s are ignored until a
     * success or a non-403 failure resets it.
     */
    private static boolean isFirst403 = false;

    /**
     * Counts consecutive token-error responses across all handlers; any other outcome with a body
     * resets it to 0.
     */
    public static int apiCount = 0;

    private static HashMap<String, String> CookieContiner = new HashMap<String, String>();

    /**
     * Class of T, found by reflection in the constructor and used both as the parse target and as
     * the request key in RequestManager.
     */
    private Class<T> clazz;

    /**
     * Creates a new JsonResponseHandler with default charset "UTF-8"
     */
    public JsonResponseHandler() {
        this(DEFAULT_CHARSET);
    }

    @SuppressWarnings("unchecked")
    public JsonResponseHandler(String charset) {
        super();
        setCharset(charset);
        // T is read from the generic superclass, so the handler must be created as a subclass with
        // a concrete type argument, such as an anonymous new JsonResponseHandler<Foo>() {};
        // otherwise the cast to ParameterizedType fails.
        clazz = (Class<T>) ((ParameterizedType) this.getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }


    @Override
    public void onFailure(int statusCode, Header[] headers,
                          final String responseString, Throwable throwable) {
        if (StringUtils.isEmpty(responseString)) {
            // An empty body reports the generic network error directly, without touching cookies,
            // counters or token state.
            onFailure(ResUtil.getString(R.string.error_net), throwable, "");
        } else {
            if (statusCode == 403) {
                // Repeated 403s return here, before any cookie, token or failure handling.
                if (isFirst403) {
                    return;
                }
                // The flag is set only when an activity exists, so a 403 that arrives with no
                // activity is handled again next time.
                if (AppManager.getAppManager().getAllActivitySize() > 0) {
                    isFirst403 = true;
                }
                RedirectUrlBean urlBean = JsonUtils.parseJson(responseString,
                        RedirectUrlBean.class);
                // The web view opens only when the body holds a redirect_url and an activity is
                // showing; isIntercept is raised at the same moment.
                if (urlBean != null && urlBean.getResult() != null && urlBean.getResult().getRedirect_url() != null) {

                    if (AppManager.getAppManager().getAllActivitySize() > 0) {
                        TFApplication.getInstance().isIntercept = true;
                        UIHelper.showWebView(AppManager.getAppManager().currentActivity(), urlBean.getResult().getRedirect_url(), "");
                    }
                }
            } else {
                isFirst403 = false;
                TFApplication.getInstance().isIntercept = false;
            }

            // Cookies are saved even from failed responses.
            ApiHttpClient.setCookie(saveCookieText(headers));
            BaseData baseData = JsonUtils.parseJson(responseString, BaseData.class);
            if (baseData == null) {
                // A body that is no JSON (an error page) is an ordinary failure.
                baseData = new BaseData();
            }
            //更新token
            if (baseData.getCode() == 60000 || baseData.getCode() == 60011) {
                // Retry cap: each token error adds one, so after four in a row the fifth clears
                // every queued request, cancels all client requests and resets the count instead
                // of asking for a token again.
                if (apiCount >= 4) {

                    RequestManager.getInstance(TFApplication.getContext()).removeAllRequest();
                    ApiHttpClient.cancelAll(TFApplication.getContext());
                    apiCount = 0;
                    return;
                }

                apiCount = apiCount + 1;
                try {

                    // The same body is parsed again as ApiStartBean to get the grant type and
                    // timestamps; a parse exception ends handling here with no failure callback.
                    apiStartBean = JsonUtils.parseJson(responseString,
                            ApiStartBean.class);
                    if (apiStartBean != null) {
                        this.apiStart = apiStartBean.getResult();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    return;
                }
            } else {
                apiCount = 0;
                // Other codes drop this request's entry, keyed by clazz, from RequestManager.
                RequestManager.getInstance(TFApplication.getContext()).removeRequest(clazz.toString());
            }

            switch (baseData.getCode()) {
                //access_token无效或过期
                case 60000:
                    // The token request uses the grant type from the response, and each positive
                    // timestamp is passed to TFAppInfo, the plain timestamp last.
                    if (apiStartBean != null && apiStart != null) {

                        if (this.apiStart.getServer_timestamp() > 0) {
                            TFAppInfo.setTimestampDifferentialLocalSaving(apiStart.getServer_timestamp());
                        }
                        if (this.apiStart.getTimestamp() > 0) {
                            TFAppInfo.setTimestampDifferentialLocalSaving(apiStart.getTimestamp());
                        }
                        RequestOnlyUpdate.getTokenInfo(this.apiStart.getGrant_type());
                    }
                    break;
                //refresh_token无效
                case 60011:
                    if (apiStartBean != null && apiStart != null) {

                        if (this.apiStart.getServer_timestamp() > 0) {
                            TFAppInfo.setTimestampDifferentialLocalSaving(apiStart.getServer_timestamp());
                        }
                        if (this.apiStart.getTimestamp() > 0) {
                            TFAppInfo.setTimestampDifferentialLocalSaving(apiStart.getTimestamp());
                        }
                        // Here the token is always requested with the refresh_token grant type.
                        RequestOnlyUpdate.getTokenInfo("refresh_token");
                    }
                    break;

            }

            // Token codes never reach the callback; for all other codes the failure is posted to
            // the main thread with the network error text and the body wrapped in a Throwable.
            if (baseData.getCode() != 60000 && baseData.getCode() != 60011) {
                final String s2 = ResUtil.getString(R.string.network_err);
                final Throwable throwable2 = new Throwable(responseString);
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(s2, throwable2, responseString);
                    }
                });
            }
        }

    }

    /**
     * Set from the last token-error response this handler received and read by the switch in
     * onFailure.
     */
    private ApiStartBean apiStartBean;
    private ApiStart apiStart;

    @Override
    public void onSuccess(int statusCode, Header[] headers, final String responseJSON) {
        // A success resets the shared retry count and clears this request's RequestManager entry
        // before the status is checked.
        apiCount = 0;
        RequestManager.getInstance(TFApplication.getContext()).removeRequest(clazz.toString());

        for (int i = 0; i < headers.length; i++) {
            String[] cookievalues = headers[i].getValue().split(";");
            for (int j = 0; j < cookievalues.length; j++) {
                String[] keyPair = cookievalues[j].split("=");
                String key = keyPair[0].trim();
                String value = keyPair.length > 1 ? keyPair[1].trim() : "";
                if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value))
                    continue;
                if ("domain".equals(key)) {
                    String s1 = key + "=" + value + "; ";
                }
                if ("expires".equals(key)) {
                    String s1 = key + "=" + value + "; ";
                }
            }
        }
        TFApplication.getInstance().isIntercept = false;
        isFirst403 = false;
        // Only status 200 saves cookies and is parsed; any other status becomes a network error
        // failure.
        if (statusCode == 200) {
            //返回200才写入cookie
            String cookie = saveCookieText(headers);
            ApiHttpClient.setCookie(cookie);
            try {
                baseDTO = JsonUtils.parseJson(responseJSON, clazz);
                if (baseDTO != null) {
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An exception thrown by the subclass's onSuccess is turned into
                                // onFailure with its message.
                                onSuccess(baseDTO);
                            } catch (Exception e) {
                                onFailure(e.getMessage(), e, responseJSON);
                            }
                        }
                    });
                } else {
                    final String s = ResUtil
                            .getString(R.string.network_err);
                    final Throwable throwable = new Throwable(responseJSON);
                    // A null parse result is reported on the current thread, while a success is
                    // posted to the main looper.
                    onFailure(s, throwable, responseJSON);
                }
            } catch (Exception e) {
                // Parse exceptions are reported with the json_parse_error text.
                onFailure(ResUtil.getString(R.string.json_parse_error), e, responseJSON);
            }
        } else {
            final String s = ResUtil
                    .getString(R.string.network_err);
            final Throwable throwable = new Throwable(responseJSON);
            onFailure(s, throwable, responseJSON);
        }

    }

    /**
     * Builds the Cookie string: every stored cookie as name=value; in store order, then the last
     * domain and expires pairs seen in any response header.
     */
    private String saveCookieText(Header[] headers) {
        String domain = "";
        String expires = "";
        for (int i = 0; i < headers.length; i++) {
            String[] cookievalues = headers[i].getValue().split(";");
            for (int j = 0; j < cookievalues.length; j++) {
                // Only the text between the first and second = is kept, so k=a=b yields value a.
                String[] keyPair = cookievalues[j].split("=");
                String key = keyPair[0].trim();
                String value = keyPair.length > 1 ? keyPair[1].trim() : "";
                if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value))
                    continue;
                if ("domain".equals(key)) {
                    domain = key + "=" + value + "; ";
                }
                if ("expires".equals(key)) {
                    expires = key
                            + "=" + value + "; ";
                }

            }
        }
        PersistentCookieStore myCookieStore = new PersistentCookieStore(TFApplication.getContext());

        List<Cookie> cookies = myCookieStore.getCookies();
        StringBuffer stringBuilder = new StringBuffer();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie c = cookies.get(i);
            String cookieName = c.getName();
            String cookieValue = c.getValue();
            if (TextUtils.isEmpty(cookieName) || TextUtils.isEmpty(cookieValue)) {
                continue;
            }
            stringBuilder.append(cookieName + "=");
            stringBuilder.append(cookieValue + "; ");
        }
        // Example: stored cookies a=1 and b=2 plus a header carrying domain=d give a=1; b=2;
        // domain=d; .
        String cookie = stringBuilder.toString() + domain + expires;

        // A non-empty result replaces the app's saved cookie info; an empty one falls back to the
        // value saved earlier.
        if (!StringUtils.isEmpty(cookie)) {
            TFBaseApplication.getInstance().setCookiesInfo(cookie);
        } else {
            cookie = TFBaseApplication.getInstance().getCookiesInfo();
        }

        return cookie;
    }


    /**
     * onFailure with server response
     *
     * @param errorName error message
     * @param throwable Throwable error that caused failure
     * @param response  server response
     */
    public abstract void onFailure(String errorName, Throwable throwable, String response);

    /**
     * onSuccess with parsed server response
     *
     * @param baseDTO parsed response
     */
    public abstract void onSuccess(T baseDTO);

}
