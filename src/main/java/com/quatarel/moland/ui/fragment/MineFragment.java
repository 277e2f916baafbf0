/*
 * Shows a user-center web page in a WebView with pull-to-refresh and an EmptyLayout that reports
 * load state. The URL is TFApi.H5_USER_CENTER, with the login user's uid appended when one exists.
 * onCreateView binds the views and sets the initial EmptyLayout state. onActivityCreated then
 * builds mCurrentUrl, sets cookies, configures the WebView and loads the page with extra headers
 * only for a logged-in user. onResume rebuilds the URL and reloads. The retry click, refresh
 * listener and onResume all read the shared mCurrentUrl, and the inner webClient drives the
 * EmptyLayout and refresh indicator from page events.
 */
package com.quatarel.moland.ui.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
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
import com.quatarel.moland.view.EmptyLayout;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    private static final String TAG = MineFragment.class.getSimpleName();

    /**
     * mBaseCurrentUrl holds the bare user-center URL. mCurrentUrl is that URL, with the uid
     * appended for a user who has one.
     */
    private String mBaseCurrentUrl;
    private String mCurrentUrl;
    /**
     * Becomes true once a uid has been appended, and nothing shown resets it. onResume reloads
     * only while it is true.
     */
    private boolean isAddUid = false;


    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.webView)
    WebView webView;

    //加载失败
    @Bind(R.id.error_layout)
    EmptyLayout mEmptyView;
    private String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);
        // The EmptyLayout must be set up after this bind, because the bind is what fills in
        // mEmptyView, webView and swipeLayout.
        ButterKnife.bind(this, view);
        // Error type 1 is shown when no network is available, otherwise type 2, the same type
        // onPageStarted sets.
        if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
            mEmptyView.setErrorType(1);

        } else
            mEmptyView.setErrorType(2);

        // A retry reloads mCurrentUrl without resending cookies or the getHeader headers.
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
        super.onActivityCreated(savedInstanceState);

        // The uid is concatenated directly, with no separator. For example, with a base of B and
        // uid "42", mCurrentUrl becomes B42.
        mBaseCurrentUrl= TFApi.H5_USER_CENTER;

        //根据登录的用户获取cookie
        //判断用户是否登录
        if (TFApplication.getInstance().mIsUserLogin && !StringUtils.isEmpty(TFApplication.getInstance().getLoginUser().getUid()) ) {
            //如果根据uid获取个人信息
            mCurrentUrl = mBaseCurrentUrl+ TFApplication.getInstance().getLoginUser().getUid();
            isAddUid = true;
        } else
            mCurrentUrl = mBaseCurrentUrl;
        //设置cookie
        sendCookie(mCurrentUrl);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        String ua = webView.getSettings().getUserAgentString();
        // Keeps the WebView's default user agent and appends "; " plus the app's agent string.
        webView.getSettings().setUserAgentString(ua + "; " + CookieUtils.setUserAgent());
        webView.setWebViewClient(new webClient());
        webView.setWebChromeClient(new TFWebChromeClient());

        // A logged-out user gets no page load here, so the EmptyLayout keeps the state set in
        // onCreateView.
        if (TFApplication.getInstance().mIsUserLogin) {
            webView.loadUrl(mCurrentUrl, getHeader());
        }
        //刷新事件监听
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendCookie(mCurrentUrl);
                webView.loadUrl(mCurrentUrl);
            }
        });
    }

    /**
     * X_TAOO_UA is always present. X_TAOO_AUTH is added only when auth info exists and its access
     * token is non-empty.
     */
    public Map<String, String> getHeader() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("X_TAOO_UA", CookieUtils.setUserAgent());
        ApiToken at = TFBaseApplication.getInstance().getAuthInfo() ;
        if (at != null && !StringUtils.isEmpty(at.getAccess_token())) {
            extraHeaders.put("X_TAOO_AUTH", at.getAccess_token());

        }
        return extraHeaders;
    }

    @Override
    public void onResume() {
        super.onResume();
        //根据登录的用户获取cookie
        //判断用户是否登录
        if (!TFApplication.getInstance().mIsUserLogin) {
            // The cast requires the host activity to be a MainActivity, or it throws
            // ClassCastException.
            MainActivity activity = (MainActivity) getActivity();
            activity.bottomView.setNormalState(2);
            // After tab 2 is reset to normal, the current tab stays selected when its index is
            // below 2. Otherwise tab 0 is selected, so currentIndex 3 selects tab 0.
            if (activity.currentIndex < 2)
                activity.bottomView.setSelectedState(activity.currentIndex);
            else
                activity.bottomView.setSelectedState(0);
            // A logged-out user gets the base URL back but no reload.
            mCurrentUrl = mBaseCurrentUrl;
        } else {
            // The login check repeats the outer branch's condition, so only the uid test decides
            // between the two URLs.
            if (TFApplication.getInstance().mIsUserLogin && !StringUtils.isEmpty(TFApplication.getInstance().getLoginUser().getUid())) {
                if (!isAddUid)
                    isAddUid = true;
                mCurrentUrl = mBaseCurrentUrl+ TFApplication.getInstance().getLoginUser().getUid();
            } else
                mCurrentUrl = mBaseCurrentUrl;
            // The page reloads only when a uid has been appended at some point. A logged-in user
            // who never had a uid gets no reload on resume.
            if (isAddUid) {
                //设置cookie
                sendCookie(mCurrentUrl);
                webView.loadUrl(mCurrentUrl);
            }
        }

    }

    /**
     * Enables cookies and clears session cookies, asynchronously on Lollipop and later with an
     * empty callback. CookieUtils then writes the app's cookies for the given URL.
     */
    public void sendCookie(String mCurrentUrl) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {

                }
            });
        } else
            cookieManager.removeSessionCookie();
        CookieUtils.setWebviewSendCookie(cookieManager, mCurrentUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Adds EmptyLayout and refresh handling on top of TFWebClient's URL-scheme handling.
     */
    private class webClient extends TFWebClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When spinnerstatus is "show", type 2 is set. Any other value sets type 1 without a
            // network or type 4 with one. A missing parameter throws inside the try and is only
            // logged.
            if (url.startsWith("taooweb://setSpinnerStatus")) {
                try {
                    URI taooUrl = new URI(url);
                    Map<String,List<String>> taooUrlParams = TFWebClient.splitQuery(taooUrl);
                    String spinnerstatus = taooUrlParams.get("spinnerstatus").get(0);
                    if ("show".equals(spinnerstatus)) {
                        mEmptyView.setErrorType(2);
                    } else {
                        if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
                            mEmptyView.setErrorType(1);

                        } else
                            mEmptyView.setErrorType(4);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG,e.getMessage());
                }

            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start sets type 2 before the superclass runs.
            mEmptyView.setErrorType(2);
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView web, String url) {
            // Each finished load sets type 1 or 4 by network availability, regardless of whether
            // the page succeeded.
            if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
                mEmptyView.setErrorType(1);

            } else
                mEmptyView.setErrorType(4);
            // Stops the indicator that a pull-to-refresh started.
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }

    }
}
