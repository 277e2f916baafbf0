/*
 * Builds the device and client details the app sends as cookies, and pushes them into the WebView
 * cookie store. getSendCookie returns them as one string for the app's own requests.
 * setWebviewSendCookie wipes the WebView store, then writes the same pairs for one URL, followed
 * by the server cookie string kept on the application instance. synCookies only drops session
 * cookies, and setUserAgent returns a custom user-agent string built from the same device data.
 */
package com.quatarel.moland.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.data.TFAppInfo;

/**
 * 客户端与WebView的cookie及UA工具。
 */

public class CookieUtils {

    private final static String TAG = CookieUtils.class.getSimpleName();

    /**
     * 客户端发送 cookie
     */
    public static String getSendCookie() {
        // Each pair is appended with its own trailing "; ", so the result looks like
        // "platform=android; client_v=…; …; source=…; " and always ends in the separator.
        StringBuilder cookieInfo = new StringBuilder();
        cookieInfo.append("platform=android; ");
        cookieInfo.append("client_v=" + TFAppInfo.clientVersion + "; ");
        cookieInfo.append("model=" + Build.MODEL + "; ");
        cookieInfo.append("imei=" + TFAppInfo.getIMEI(TFApplication.getContext()) + "; ");
        cookieInfo.append("resolution=" + TFAppInfo.resolution(TFApplication.getContext()) + "; ");
        cookieInfo.append("network=" + TFAppInfo.network(TFApplication.getContext()) + "; ");
        cookieInfo.append("mac=" + TFAppInfo.getLocalMacAddressFromWifiInfo(TFApplication.getContext()) + "; ");
        cookieInfo.append("platform_v=" + TFAppInfo.platform_v + "; ");
        cookieInfo.append("source=" + TFAppInfo.getChannelSource(TFApplication.getContext()) + "; ");

        return cookieInfo.toString();

    }

    public static String getServerCookie() {

        String cookie = "";

        // If StringUtils.isEmpty rejects the stored value, the default "" is returned instead.
        if (!StringUtils.isEmpty(TFBaseApplication.getInstance().getCookiesInfo())) {
            cookie = TFBaseApplication.getInstance().getCookiesInfo();
        }
        return cookie;
    }

    /**
     * 清空WebView的cookie，写入客户端信息和服务器cookie
     * 
     * @param cookieManager
     * @param url
     */
    public static void setWebviewSendCookie(CookieManager cookieManager, String url) {

        // createInstance must run first, because CookieSyncManager.getInstance() at the end throws
        // IllegalStateException if no instance exists.
        CookieSyncManager.createInstance(TFApplication.getContext());
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        // removeAllCookie clears the cookies of every domain, not just this URL's, so only the
        // pairs written below remain afterwards.
        cookieManager.removeAllCookie();

        String platform = "platform=android; ";
        String clientVersion = "client_v=" + TFAppInfo.clientVersion + "; ";
        String model = "model=" + Build.MODEL + "; ";
        String imei = "imei=" + TFAppInfo.getIMEI(TFApplication.getContext()) + "; ";
        String resolution = "resolution=" + TFAppInfo.resolution(TFApplication.getContext()) + "; ";
        String network = "network=" + TFAppInfo.network(TFApplication.getContext()) + "; ";
        String mac = "mac=" + TFAppInfo.getLocalMacAddressFromWifiInfo(TFApplication.getContext()) + "; ";
        String platformVersion = "platform_v=" + TFAppInfo.platform_v + "; ";
        String source = "source=" + TFAppInfo.getChannelSource(TFApplication.getContext()) + "; ";
        // Pairs are set one call at a time, each name=value with its trailing separator, against
        // the same URL.
        cookieManager.setCookie(url, platform);
        cookieManager.setCookie(url, clientVersion);
        cookieManager.setCookie(url, model);
        cookieManager.setCookie(url, imei);
        cookieManager.setCookie(url, resolution);
        cookieManager.setCookie(url, network);
        cookieManager.setCookie(url, mac);
        cookieManager.setCookie(url, platformVersion);
        cookieManager.setCookie(url, source);

        String cookieString = getServerCookie();
        if (!StringUtils.isEmpty(cookieString)) {
            // The stored string is split on "; ", so "a=1; b=2; " yields "a=1" and "b=2" (split
            // drops trailing empty strings), and each is written back with "; " appended.
            String[] cookieStrings = cookieString.split("; ");
            for (int k = 0; k < cookieStrings.length; k++) {
                cookieManager.setCookie(url, cookieStrings[k] + "; ");
            }
        }

        // sync pushes the in-memory changes above to the persistent cookie store.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 移除会话cookie
     */

    public static void synCookies(Context context, String url) {

        // Only session cookies are removed here; cookies with an expiry stay.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Despite its name this only builds and returns the string; the caller must apply it to a
     * WebView or request.
     */
    public static String setUserAgent() {
        /*
         * 浏览器内核/浏览器版本 (机型;操作系统;操作系统版本;语言;平台标识;app版本;市场;渠道;设备ID;分辨率) 渲染引擎/版本
         */
        TFBaseApplication.getInstance().getAuthInfo();
        // The result has ten ';'-separated fields inside the parentheses, with no spaces, e.g.
        // "TAOO/<client_v>
        // (<model>;<os>;<os_v>;<lang>;android;<client_v>;<site>;<channel>;<deviceId>;<resolution>)
        // native/1.0"; the client version appears twice.
        StringBuilder sb = new StringBuilder();
        // 浏览器内核
        sb.append("TAOO");
        // 浏览器版本
        sb.append("/");
        sb.append(TFAppInfo.clientVersion);

        sb.append(" (");

        // 机型
        sb.append(TFAppInfo.platformModels);

        // 分隔符
        sb.append(";");

        // 操作系统
        sb.append(TFAppInfo.OSName);

        // 分隔符
        sb.append(";");

        // 操作系统版本
        sb.append(TFAppInfo.platform_v);

        // 分隔符
        sb.append(";");

        // 设置的语言
        sb.append(TFAppInfo.language);

        sb.append(";");

        // 平台标识
        sb.append("android");

        sb.append(";");

        // app版本
        sb.append(TFAppInfo.clientVersion);

        sb.append(";");

        // 市场
        sb.append(TFAppInfo.site(TFApplication.getContext()));

        sb.append(";");

        // 渠道
        sb.append(TFAppInfo.getChannelSource(TFApplication.getContext()));

        sb.append(";");

        // 设备ID
        sb.append(TFAppInfo.getDeviceId());

        sb.append(";");

        // 分辨率
        sb.append(TFAppInfo.resolution(TFApplication.getContext()));

        sb.append(") ");

        // 渲染引擎
        sb.append("native");
        // 渲染引擎版本
        sb.append("/");
        sb.append("1.0");
        return sb.toString();
    }

}
