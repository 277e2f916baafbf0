package com.quatarel.moland.ui.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quatarel.moland.R;
import com.quatarel.moland.api.TFApi;
import com.quatarel.moland.api.bean.part.ApiToken;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.ui.MainActivity;
import com.quatarel.moland.ui.helper.TFWebChromeClient;
import com.quatarel.moland.ui.helper.TFWebClient;
import com.quatarel.moland.util.CookieUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.NetworkUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.EmptyLayout;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowFragment extends BaseFragment {

    private final static String TAG = FollowFragment.class.getSimpleName();
    @Bind(R.id.error_layout)
    EmptyLayout mEmptyView;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    /**
     * Login state as seen at the last onActivityCreated or onResume. A change from false to true
     * triggers a cookie resend.
     */
    private boolean isLoginbg = false;

    /**
     * The javascript: URL to run after login, or empty. It is cleared by Back, by onDestroyView
     * and after it runs.
     */
    private String jsCallBack = "";

    /**
     * Set from feedUrl() at start, then to each finished page's URL. Retry, refresh and cookie
     * setup all use it.
     */
    private String mCurrentUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);

        ButterKnife.bind(this, view);

        // The initial overlay is type 1 when offline and type 2 otherwise, the type onPageStarted
        // sets later.
        if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
            mEmptyView.setErrorType(1);
        } else {
            mEmptyView.setErrorType(2);
        }

        // Retry reloads mCurrentUrl with plain loadUrl, so the extra headers are not sent again.
        mEmptyView.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmptyView.setErrorType(2);
                webView.loadUrl(mCurrentUrl);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        isLoginbg = TFApplication.getInstance().mIsUserLogin;

        // feedUrl() decides only the first page, and a subclass can override it to show another
        // feed with the same behaviour.
        mCurrentUrl = feedUrl();
        sendCookie(mCurrentUrl);

        // X_TAOO_AUTH is added only when a token exists and its access token is non-empty.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("X_TAOO_UA", CookieUtils.setUserAgent());
        ApiToken token = TFBaseApplication.getInstance().getAuthInfo();
        if (token != null && !StringUtils.isEmpty(token.getAccess_token())) {
            extraHeaders.put("X_TAOO_AUTH", token.getAccess_token());
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The app's agent string is appended after "; " to the WebView default rather than
        // replacing it.
        String ua = webView.getSettings().getUserAgentString();

        webView.getSettings().setUserAgentString(ua + "; " + CookieUtils.setUserAgent());
        webView.setWebViewClient(new webClient());
        webView.setWebChromeClient(new TFWebChromeClient());

        // Any touch on the page hides MainActivity's camera view, and returning false leaves the
        // touch to the WebView. The host activity must be a MainActivity or the cast throws.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                MainActivity mainActivity = (MainActivity)getActivity();
                mainActivity.tvCamera.setVisibility(View.GONE);
                return false;
            }
        });
        webView.loadUrl(mCurrentUrl, extraHeaders);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendCookie(mCurrentUrl);
                webView.loadUrl(mCurrentUrl);
            }
        });

        // Back on key down goes back in page history and drops the pending callback. Otherwise it
        // returns false so the host handles the key.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        jsCallBack = "";
                        webView.goBack();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        // The base class runs only after the WebView is set up and loading.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs once per change to logged-in, because isLoginbg then follows the login state.
        if (TFApplication.getInstance().mIsUserLogin && !isLoginbg) {
            sendCookie(mCurrentUrl);
        }
        isLoginbg = TFApplication.getInstance().mIsUserLogin;

        // After login, a saved callback runs once with fresh cookies and is cleared. While the
        // user is logged out it stays for a later resume.
        if (TFApplication.getInstance().mIsUserLogin && !StringUtils.isEmpty(jsCallBack)) {
            sendCookie(mCurrentUrl);
            webView.loadUrl(jsCallBack);
            jsCallBack = "";
        }
    }

    /** The feed this tab shows. */
    protected String feedUrl() {
        return TFApi.H5_FOLLOW;
    }

    /**
     * Removes session cookies, then has CookieUtils set the app's cookies for the URL. Lollipop
     * and later use the asynchronous removal with an empty callback.
     */
    public void sendCookie(String mCurrentUrl) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {

                }
            });
        } else {
            cookieManager.removeSessionCookie();
        }
        CookieUtils.setWebviewSendCookie(cookieManager, mCurrentUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        jsCallBack = "";
    }

    @Override
    public boolean onBackPressed() {
        // Reports back as handled only when the page had history to go back in.
        boolean handled = webView.canGoBack();
        webView.goBack();
        jsCallBack = "";
        return handled;
    }

    /**
     * True for dotted names like "app.onLogin" where every segment is non-empty, starts with no
     * digit and uses only letters, digits, '_' or '$'. Splitting with -1 keeps empty segments, so
     * "a..b" and "a." fail.
     */
    private static boolean isFunctionName(String name) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        for (String part : name.split("\\.", -1)) {
            if (part.length() == 0 || Character.isDigit(part.charAt(0))) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
                    return false;
                }
            }
        }
        return true;
    }

    private class webClient extends TFWebClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            // Reads the first spinnerstatus value: "show" sets type 2, and anything else sets type
            // 1 offline or type 4 online. If the parameter is missing, the exception is only
            // logged and the branch falls through to TFWebClient.
            if (url.startsWith("taooweb://setSpinnerStatus")) {
                try {
                    URI uri = new URI(url);
                    Map<String, List<String>> params = splitQuery(uri);

                    String spinnerstatus = params.get("spinnerstatus").get(0);
                    if ("show".equals(spinnerstatus)) {
                        mEmptyView.setErrorType(2);
                    } else {
                        if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
                            mEmptyView.setErrorType(1);
                        } else {
                            mEmptyView.setErrorType(4);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            } else if (url.startsWith("taooweb://login")) {
                String jsFunction = URLDecoder.decode(url.substring(url.indexOf("?") + 1));
                if (isFunctionName(jsFunction)) {
                    jsCallBack = "javascript:" + jsFunction + "('success')";
                } else {
                    jsCallBack = "";
                }

                UIHelper.loginMode();
                // Returning true keeps the WebView from loading the taooweb link.
                return result;
            }
            result = super.shouldOverrideUrlLoading(view,  url);
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            mEmptyView.setErrorType(2);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView web, String url) {
            if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
                mEmptyView.setErrorType(1);
            } else {
                mEmptyView.setErrorType(4);
            }
            // Refresh and retry then reload this page, not the start feed.
            mCurrentUrl = url;

            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

}
