/*
 * Sends requests through one shared static AsyncHttpClient. setHttpClient must run before any
 * other method, since every request, header and cancel call goes to that client. It also installs
 * the locale, keep-alive, cookie, user-agent and auth headers. The get and post overloads default
 * the URL to API_URL and meet in sendRequest, which sets a 30 second timeout and, for POST only,
 * adds an appid parameter. resetHeader, setCookie and cleanCookie set the shared headers again, so
 * each change reaches the requests that follow.
 */
package com.quatarel.moland.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quatarel.moland.api.bean.part.ApiToken;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.util.CookieUtils;
import com.quatarel.moland.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 网络通信类
 */
public class ApiHttpClient {

    private static final String TAG = ApiHttpClient.class.getSimpleName();

    /**
     * Selects the branch in sendRequest; anything other than get is sent as a POST.
     */
    enum HttpType {
        get, post,
    }

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String DELETE = "DELETE";
    public static final String PUT = "PUT";

    private static HashMap<String, String> CookieContiner = new HashMap<String, String>();

    private static String appCookie;
    /**
     * Default target for the overloads that take no URL; set it with setApiUrl before using them.
     */
    private static String API_URL = "";

    public static AsyncHttpClient client;

    public static void setApiUrl(String url) {
        API_URL = url;
    }

    public static AsyncHttpClient getHttpClient() {
        return client;
    }

    public static void cancelAll(Context context) {
        // Cancels the requests tied to the given Context, interrupting those already running.
        client.cancelRequests(context, true);
    }

    public static void get(AsyncHttpResponseHandler handler) {
        get(API_URL, handler);
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        get(url, null, handler);
    }

    public static void get(RequestParams params, AsyncHttpResponseHandler handler) {
        get(API_URL, params, handler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        sendRequest(url, params, handler, HttpType.get);
    }

    public static void post(RequestParams params, AsyncHttpResponseHandler handler) {
        post(API_URL, params, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        sendRequest(url, params, handler, HttpType.post);
    }

    private static void sendRequest(String url, RequestParams params, AsyncHttpResponseHandler handler, HttpType httptype) {
        // The 30 * 1000 ms timeout is 30 seconds and is set on the shared client at every request.
        client.setTimeout(30 * 1000);
        if (httptype == HttpType.get) {
            client.get(url, params, handler);
        } else {
            // POST params must be non-null because appid is written into them before sending; GET
            // may pass null params.
            params.put("appid", "YOUR_APP_ID");
            client.post(url, params, handler);
        }
    }

    public static String getAbsoluteApiUrl() {
        return getAbsoluteApiUrl(API_URL);
    }

    public static String getAbsoluteApiUrl(String url) {
        return "";
    }

    public static void getDirect(String url, AsyncHttpResponseHandler handler) {
        // Goes straight to the client and skips sendRequest, so no appid is added and the timeout
        // is not set again.
        client.get(url, handler);
    }

    public static void setHttpClient(AsyncHttpClient c) {
        client = c;
        client.addHeader("Accept-Language", Locale.getDefault().toString());
        client.addHeader("Connection", "Keep-Alive");
        // The Cookie header joins the send cookie and the server cookie from CookieUtils.
        client.addHeader("Cookie", CookieUtils.getSendCookie() + CookieUtils.getServerCookie());
        client.addHeader("X_TAOO_UA", CookieUtils.setUserAgent());

        ApiToken apiToken = TFBaseApplication.getInstance().getAuthInfo();
        // Without a stored access token the auth header is still sent, with an empty value.
        if (apiToken != null && !StringUtils.isEmpty(apiToken.getAccess_token())) {
            client.addHeader("X_TAOO_AUTH", apiToken.getAccess_token());
        } else {
            client.addHeader("X_TAOO_AUTH", "");
        }
    }

    /**
     * Repeats the header setup of setHttpClient on the current client, reading the auth info again
     * so a newly stored token is sent.
     */
    public static void resetHeader() {
        client.addHeader("Accept-Language", Locale.getDefault().toString());
        client.addHeader("Connection", "Keep-Alive");
        client.addHeader("Cookie", CookieUtils.getSendCookie() + CookieUtils.getServerCookie());
        client.addHeader("X_TAOO_UA", CookieUtils.setUserAgent());

        ApiToken apiToken = TFBaseApplication.getInstance().getAuthInfo();
        if (apiToken != null && !StringUtils.isEmpty(apiToken.getAccess_token())) {
            client.addHeader("X_TAOO_AUTH", apiToken.getAccess_token());
        } else {
            client.addHeader("X_TAOO_AUTH", "");
        }
    }

    public static void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

    public static void setCookie(String cookie) {
        // The given cookie string follows the send cookie in the Cookie header.
        client.addHeader("Cookie", CookieUtils.getSendCookie() + cookie);
    }

    public static void cleanCookie() {
        // Clears the stored cookie info, then leaves only the send cookie in the header.
        TFBaseApplication.getInstance().setCookiesInfo("");
        setCookie("");
    }

    @SuppressWarnings("unused")
    private static void log(String method, String url, RequestParams params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            sb.append("&" + params);
        }
    }
}
