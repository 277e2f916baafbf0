package com.quatarel.moland.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.bean.DeleteNoteBean;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.ui.fragment.FindFragment;
import com.quatarel.moland.ui.helper.TFWebChromeClient;
import com.quatarel.moland.ui.helper.TFWebClient;
import com.quatarel.moland.util.CookieUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.NetworkUtil;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.net.URI;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 功能: WebView容器
 */
public class TFWebViewActivity extends BaseActivity {
    private static final String TAG = TFWebViewActivity.class.getSimpleName();
    /**
     * 地址
     */
    public static final String BROWSER_URL = "browser_url";
    /**
     * 标题
     */
    public static final String TITLE = "title";
    /**
     * 控件
     */
    @Bind(R.id.error_layout)
    EmptyLayout mEmptyView;
    @Bind(R.id.rlLeftIcon)
    RelativeLayout rlLeftIcon;
    @Bind(R.id.rlRightIcon)
    RelativeLayout rlRightIcon;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    /**
     * 标题
     */
    private String title;
    /**
     * WebView链接
     **/
    private String mCurrentUrl;
    /**
     * 登录成功状态
     **/
    private boolean isLoginbg = false;
    /**
     * Static, so the value is shared by every instance; the first intercepted back press sets it
     * and mHandler clears it.
     */
    private static Boolean isQuit = false;
    private long mExitTime = 0;

    Timer timer = new Timer();
    /**
     * js回调地址
     */
    private String jsCallBack = "";
    /**
     * 笔记Id
     */
    private String noteId = "";

    private Dialog dialog;
    private AnimationDrawable anim;

    /**
     * Any message clears isQuit; onKeyDown posts one delayed by 3000 ms, which is the window for
     * the second back press.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isQuit = false;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfweb_view);
        // Must run before any bound field is touched, since they are null until bound.
        ButterKnife.bind(this);
        //初始化加载状态
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            // Type 1 is chosen when there is no network and type 2 otherwise; onPageStarted sets 2
            // again once loading begins.
            mEmptyView.setErrorType(1);
        } else {
            mEmptyView.setErrorType(2);
        }
        //加载异常视图点击事件
        mEmptyView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads mCurrentUrl, which onPageFinished keeps pointing at the last
                // finished page rather than the initial one.
                mEmptyView.setErrorType(2);
                webView.loadUrl(mCurrentUrl);
            }
        });
        //隐藏编辑按钮
        rlRightIcon.setVisibility(View.GONE);
        //登录状态
        isLoginbg = TFApplication.getInstance().mIsUserLogin;
        Bundle pBundle = getIntent().getExtras();
        // A missing TITLE extra becomes an empty title; the URL has no default.
        mCurrentUrl = pBundle.getString(BROWSER_URL);
        title = pBundle.getString(TITLE, "");
        tvTitle.setText(title);

        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置DOM存储API的启用/禁用状态
        webView.getSettings().setDomStorageEnabled(true);
        //设置WebView的User-Agent
        String ua = webView.getSettings().getUserAgentString();
        // The extra token is appended after "; ", so a default agent "UA" becomes "UA; " followed
        // by the CookieUtils value.
        webView.getSettings().setUserAgentString(ua + "; " + CookieUtils.setUserAgent());

        webView.setWebViewClient(new webClient());
        webView.setWebChromeClient(new TFWebChromeClient());

        // 在 WebView 加载数据之前调用 setCookie 设置 Cookie
        sendCookie(mCurrentUrl);
        // sendCookie runs first so the first request already carries the cookies.
        webView.loadUrl(mCurrentUrl);

        // Pull-to-refresh writes cookies again and reloads the current URL; it stays disabled
        // until a page finishes or the page hides its spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendCookie(mCurrentUrl);
                webView.loadUrl(mCurrentUrl);
            }
        });
        //设置为禁用刷新
        swipeLayout.setEnabled(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a change from logged out to logged in refreshes cookies here, with no reload.
        if (TFApplication.getInstance().mIsUserLogin && !isLoginbg) {
            // 在 WebView 加载数据之前调用 setCookie 设置 Cookie
            sendCookie(mCurrentUrl);
        }
        isLoginbg = TFApplication.getInstance().mIsUserLogin;
        // A pending callback runs only when logged in, and clearing it afterwards makes each
        // callback run once.
        if (TFApplication.getInstance().mIsUserLogin && !StringUtils.isEmpty(jsCallBack)) {
            // 在 WebView 加载数据之前调用 setCookie 设置 Cookie
            sendCookie(mCurrentUrl);
            webView.loadUrl(jsCallBack);
            jsCallBack = "";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the base teardown runs.
        timer.cancel();
        super.onDestroy();
    }


    /**
     * 发送Cookie
     *
     * @param mCurrentUrl 页面地址
     */
    public void sendCookie(String mCurrentUrl) {
        // Session cookies are removed first, then CookieUtils writes the cookies for the URL;
        // Lollipop and later use the asynchronous removal with an empty callback, older releases
        // the synchronous call.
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

    /**
     * 辅助类
     */
    private class webClient extends TFWebClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every parameter lookup below is wrapped in a try block, so a missing parameter gives
            // a null list, and the exception that follows is caught and logged.
            if (url.startsWith("taooweb://setSpinnerStatus")) {
                try {
                    URI taooUrl = new URI(url);
                    Map<String, List<String>> params = splitQuery(taooUrl);
                    List<String> values = params.get("spinnerstatus");
                    String spinnerstatus = values.get(0);
                    // "show" puts the view into type 2; any other value picks 1 or 4 by network
                    // state and enables pull-to-refresh.
                    if ("show".equals(spinnerstatus)) {
                        mEmptyView.setErrorType(2);
                    } else {
                        if (!NetworkUtil.isNetWorkAvailable(TFWebViewActivity.this)) {
                            mEmptyView.setErrorType(1);
                        } else {
                            mEmptyView.setErrorType(4);
                        }
                        swipeLayout.setEnabled(true);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            } else if (url.startsWith("taooweb://closeWebView")) {
                finish();
            } else if (url.startsWith("taooweb://setTitleText")) {
                try {
                    URI taooUrl = new URI(url);
                    Map<String, List<String>> params = splitQuery(taooUrl);
                    List<String> values = params.get("titletext");
                    String title = values.get(0);
                    tvTitle.setText(title);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            } else if (url.startsWith("taooweb://login?")) {
                String jsFunction = URLDecoder.decode(url.substring(url.indexOf("?") + 1));
                jsCallBack = FindFragment.isFunctionName(jsFunction) ? "javascript:" + jsFunction + "('success')" : "";
                UIHelper.loginMode();
                // This is the only branch that returns true without calling the parent client.
                return true;
                //编辑笔记
            } else if (url.startsWith("taooweb://editNoteDetail")) {
                try {
                    URI taooUrl = new URI(url);
                    Map<String, List<String>> params = splitQuery(taooUrl);
                    // "show" reveals the right icon and any other status hides it; noteId is kept
                    // for the edit and delete dialogs.
                    String status = params.get("status").get(0);//show
                    if ("show".equals(status)) {
                        rlRightIcon.setVisibility(View.VISIBLE);
                    } else {
                        rlRightIcon.setVisibility(View.GONE);
                    }
                    List<String> noteIdList = params.get("noteId");
                    noteId = noteIdList.get(0);
                    List<String> callBackList = params.get("callback");
                    String callBack = URLDecoder.decode(callBackList.get(0));
                    // Callback "cb" becomes "javascript:callback=cb('success')", which onResume
                    // loads after login.
                    jsCallBack = FindFragment.isFunctionName(callBack) ? "javascript:callback=" + callBack + "('success')" : "";


                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }


            }
            // Every branch except login falls through here, so the parent client's answer decides
            // whether the WebView loads the URL.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows type 2, whatever state the page link set before.
            mEmptyView.setErrorType(2);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView web, String url) {
            // Pull-to-refresh is enabled once the first page has finished.
            swipeLayout.setEnabled(true);
            //判断网络异常
            if (!NetworkUtil.isNetWorkAvailable(TFWebViewActivity.this)) {
                mEmptyView.setErrorType(1);
            } else {
                mEmptyView.setErrorType(4);
            }

            // The page title is used unless it is empty or starts with either host prefix, in
            // which case the header is blanked.
            if (!StringUtils.isEmpty(web.getTitle()) && !web.getTitle().startsWith("h5.test.example") && !web.getTitle().startsWith("h5.prod.example")) {
                tvTitle.setText(web.getTitle());
            } else {
                tvTitle.setText("");
            }

            // Keeps retry and refresh on the page actually shown after redirects or navigation.
            mCurrentUrl = url;

            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.rlLeftIcon, R.id.rlRightIcon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlLeftIcon:
                // In intercept mode the left icon finishes every activity and ends the process on
                // one tap, unlike the back key, which needs two presses.
                if (TFApplication.getInstance().isIntercept) {
                    AppManager.getAppManager().finishAllActivity();
                    System.exit(0);
                } else {
                    // Otherwise it walks back through web history and only finishes at its start.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.rlRightIcon:
                showPopWindow();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Any back press drops the pending login or edit callback.
            jsCallBack = "";
            if (TFApplication.getInstance().isIntercept) {
                if (!isQuit) {
                    isQuit = true;
                    ToastUtils.showShort(ResUtil.getString(R.string.then_click_one_exit_procedure));
                    // The first press shows a toast and arms the 3-second reset; a second press
                    // before mHandler clears isQuit finishes every activity and exits.
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    AppManager.getAppManager().finishAllActivity();
                    System.exit(0);
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }
        // False is returned for every key, and super.onKeyDown is never called.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Same history-first rule as the non-intercept key path, with the base class finishing at
        // the first page.
        jsCallBack = "";
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 编辑笔记
     */
    public void editNote(String note_id) {
        // Opens PublishSubmitActivity in edit mode with the given note_id.
        Bundle pBundle = new Bundle();
        pBundle.putBoolean("isEditNote", true);
        pBundle.putString("note_id", note_id);
        UIHelper.showActivity(this, PublishSubmitActivity.class, pBundle);
    }

    /**
     * 删除确认框
     */
    public void deleteDialog() {
        dialog = new Dialog(this, R.style.DialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(v);
        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvContent.setText(ResUtil.getString(R.string.delete_tips));
        tvConfirm.setText(ResUtil.getString(R.string.confirm));
        tvCancel.setText(ResUtil.getString(R.string.cancel));
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        //设置窗体大小比例
        lp.width = (width / 10) * 8;
        mWindow.setAttributes(lp);
        dialog.show();
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deletes the noteId field set by the page's editNoteDetail link.
                deleteNote(noteId);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除笔记
     */
    public void deleteNote(String note_id) {
        // Success shows a toast and calls defaultRightFinish; failure only shows a toast and
        // leaves the screen open.
        RequestApi.deleteNote(note_id, new JsonResponseHandler<DeleteNoteBean>() {
            @Override
            public void onSuccess(DeleteNoteBean responseEntity) {
                ToastUtils.showShort("操作成功");
                defaultRightFinish();
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                ToastUtils.showShort("操作失败");
            }
        });
    }

    /**
     * 展示业务选择框
     */
    public void showPopWindow() {
        // The dialog field is shared with deleteDialog, which overwrites it.
        dialog = new Dialog(this, R.style.DialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_edit_note, null);
        dialog.setContentView(v);
        TextView tvUpdateNote = (TextView) v.findViewById(R.id.tvUpdateNote);
        TextView tvDeleteNote = (TextView) v.findViewById(R.id.tvDeleteNote);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);

        tvUpdateNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(TFWebViewActivity.this, "note_Edit_tap");
                // Editing needs a noteId from the page; without one a toast appears and the dialog
                // stays open.
                if (!StringUtils.isEmpty(noteId)) {
                    dialog.dismiss();
                    editNote(noteId);
                } else {
                    ToastUtils.showShort("笔记编辑异常");
                }
            }
        });

        tvDeleteNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(TFWebViewActivity.this, "note_Delete_tap");
                // Dismissal must come before deleteDialog, which reassigns dialog; in the reverse
                // order the new confirm box would be the one dismissed.
                dialog.dismiss();
                deleteDialog();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        wl.x = 0;
        // The y offset is the full display height, the width spans the screen and the height wraps
        // the content; these attributes are applied before show.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

}
