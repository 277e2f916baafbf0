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
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quatarel.moland.R;
import com.quatarel.moland.adapter.NoteFailListAdapter;
import com.quatarel.moland.api.TFApi;
import com.quatarel.moland.api.bean.part.ApiToken;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.model.NoteFailInfo;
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

/**
 * 首页(推荐), the H5 recommend feed; same shape as FindFragment and FollowFragment.
 */
public class HomeFragment extends BaseFragment {

    private final static String TAG = HomeFragment.class.getSimpleName();
    @Bind(R.id.error_layout)
    EmptyLayout mEmptyView;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    private String mCurrentUrl;
    /** Pending "javascript:name('success')" call run after login; empty when none. */
    private String jsCallBack = "";
    private boolean isLoginbg = false;
    /** 发布失败的笔记 (重试/删除) */
    private ListView lvNoteFail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);
        ButterKnife.bind(this, view);
        lvNoteFail = (ListView) view.findViewById(R.id.lvNoteFail);
        if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
            mEmptyView.setErrorType(1);
        } else {
            mEmptyView.setErrorType(2);
        }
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
        isLoginbg = TFApplication.getInstance().mIsUserLogin;
        mCurrentUrl = TFApi.H5_RECOMMEND;
        sendCookie(mCurrentUrl);

        // The X_TAOO headers go with the first load only, as in the other feeds.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("X_TAOO_UA", CookieUtils.setUserAgent());
        ApiToken token = TFBaseApplication.getInstance().getAuthInfo();
        if (token != null && !StringUtils.isEmpty(token.getAccess_token())) {
            extraHeaders.put("X_TAOO_AUTH", token.getAccess_token());
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + "; " + CookieUtils.setUserAgent());
        webView.setWebViewClient(new webClient());
        webView.setWebChromeClient(new TFWebChromeClient());
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((MainActivity) getActivity()).tvCamera.setVisibility(View.GONE);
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
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // BACK goes back in page history while there is one, else it reaches the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    jsCallBack = "";
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showNoteFailList();
        if (TFApplication.getInstance().mIsUserLogin && !isLoginbg) {
            sendCookie(mCurrentUrl);
            isLoginbg = true;
        }
        if (TFApplication.getInstance().mIsUserLogin && !StringUtils.isEmpty(jsCallBack)) {
            sendCookie(mCurrentUrl);
            webView.loadUrl(jsCallBack);
            jsCallBack = "";
        }
    }

    /** Lists the kept failed notes above the feed, only while there are some. */
    private void showNoteFailList() {
        List<NoteFailInfo> list = TFApplication.getInstance().getNoteFailList();
        NoteFailListAdapter adapter = new NoteFailListAdapter(getActivity(), list);
        adapter.setOnStatusListener(new NoteFailListAdapter.OnStatusListener() {
            @Override
            public void onStatusChange() {
                showNoteFailList();
            }
        });
        lvNoteFail.setAdapter(adapter);
        lvNoteFail.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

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
        webView.goBack();
        jsCallBack = "";
        return true;
    }

    /** Only dot-separated identifiers, so the callback is one plain call (as in FindFragment). */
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
            if (url.startsWith("taooweb://setSpinnerStatus")) {
                try {
                    Map<String, List<String>> params = splitQuery(new URI(url));
                    if ("show".equals(params.get("spinnerstatus").get(0))) {
                        mEmptyView.setErrorType(2);
                    } else if (!NetworkUtil.isNetWorkAvailable(getActivity())) {
                        mEmptyView.setErrorType(1);
                    } else {
                        mEmptyView.setErrorType(4);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            } else if (url.startsWith("taooweb://login")) {
                String jsFunction = URLDecoder.decode(url.substring(url.indexOf("?") + 1));
                jsCallBack = isFunctionName(jsFunction) ? "javascript:" + jsFunction + "('success')" : "";
                UIHelper.loginMode();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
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
            mCurrentUrl = url;
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }
}
