package com.quatarel.moland.ui.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatarel.moland.ui.AppManager;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.SimpleBackPage;
import com.quatarel.moland.util.UIHelper;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TFWebClient extends WebViewClient {
    private static final String TAG = TFWebClient.class.getSimpleName();

    /**
     * Splits the URI's query on "&" and UTF-8-decodes the keys and values. LinkedHashMap keeps
     * keys in first-seen order, and a repeated key appends to one list. For example, "a=1&a=2&b"
     * gives {a:[1,2], b:[null]}.
     */
    public static Map<String,List<String>> splitQuery(URI url) throws UnsupportedEncodingException {
        Map<String,List<String>> query_pairs = new LinkedHashMap<String,List<String>>();
        String query = url.getQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            // The key is decoded only when "=" comes after index 0. Otherwise the whole pair is
            // used as is, so "=x" becomes the key "=x".
            String key= idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8"):pair;
            if (!query_pairs.containsKey(key)) {
                query_pairs.put(key,new LinkedList<String>());
            }
            // The value is null when there is no "=" or nothing follows it. For example, "a="
            // stores null under "a".
            String value = idx>0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
            query_pairs.get(key).add(value);
        }
        return query_pairs;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Following the WebViewClient contract, true means the app has handled the URL and the
        // WebView will not load it.
        boolean mShouldOverrideUrlLoading = false;
        if (url.startsWith("taooweb://")) {
            mShouldOverrideUrlLoading = true;
            try {
                URI taooUrl = new URI(url);
                String path = taooUrl.getPath();
                if (path.startsWith("/web")) {
                    // Takes everything after "web?url=", which is 8 characters, and URL-decodes
                    // it. For example, "a%2Fb" becomes "a/b" before it opens in a new web view.
                    String urlString=url.substring(url.indexOf("web?url=")+8);
                    UIHelper.showWebView(AppManager.getAppManager().currentActivity(), URLDecoder.decode(urlString), "");
                } else if (path.startsWith("/login")) {
                    UIHelper.loginMode();
                } else if (url.startsWith("taooweb://setKeyboardStatus")) {
                    Map<String,List<String>> taooUrlParams = splitQuery(taooUrl);
                    String status = taooUrlParams.get("status").get(0);
                        if ("show".equals(status)) {
                            InputMethodManager imm = (InputMethodManager)AppManager.getAppManager().currentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
                        } else {
                            InputMethodManager imm = (InputMethodManager) AppManager.getAppManager().currentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                }
            } catch (Exception e) {
                // Failures are only logged, and the URL is still reported as handled.
                LogUtil.e(TAG, e.getMessage());
            }
        } else if (url.startsWith("taoo://page")) {
            mShouldOverrideUrlLoading = true;
            // page urls may come without a query part
            int queryStart = url.indexOf("?");
            String pageUrl = queryStart >= 0 ? url.substring(0, queryStart) : url;
            if (pageUrl.equals("taoo://page/login")) {
                UIHelper.loginMode();
            } else if (pageUrl.equals("taoo://page/login/password")) {
                UIHelper.showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_PASSWD,null);
            } else if (pageUrl.equals("taoo://page/login/verify")) {
                UIHelper.showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_CAPTCHA,null);
            } else if (pageUrl.equals("taoo://page/login/info")) {
                UIHelper.showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_SETTING_PERSONAL,null);
            } else if (pageUrl.equals("taoo://page/login/imagecode")) {
                UIHelper.showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_PASSWD_PIC,null);
            }
        }
        return mShouldOverrideUrlLoading;
    }
}
