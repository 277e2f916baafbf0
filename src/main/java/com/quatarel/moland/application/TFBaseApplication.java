/*
 * Base application that restores the login state and sets up the shared HTTP client when the
 * process starts. It also keeps the user, init data, API token and cookies as strings through
 * get/set and getBean/setBean from its parent. onCreate runs initLogin before building the client.
 * initLogin either keeps the saved user as logged in or wipes it. An AsyncHttpClient backed by a
 * PersistentCookieStore is then handed to ApiHttpClient with the user agent "Android". The login
 * flag is recomputed from the user record whenever one is loaded or saved.
 */
package com.quatarel.moland.application;

import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.quatarel.moland.api.ApiHttpClient;
import com.quatarel.moland.api.bean.part.ApiToken;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.StringUtils;

/**
 * 应用程序入口类,用于管理整个进程的Context
 */
public class TFBaseApplication extends BaseApplication {

    private static final String TAG = TFBaseApplication.class.getSimpleName();
    private static TFBaseApplication instance;

    /**
     * Recomputed by setIsUserLogin and overwritten by initLogin and cleanLoginInfo.
     */
    public boolean mIsUserLogin = false;//是否登录

    private TFUser mUserInfo;
    private Init initInfo;
    private ApiToken apiToken = new ApiToken();
    private String cookiesInfo;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // 初始化登录状态
        initLogin();

        AsyncHttpClient httpClient = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        httpClient.setCookieStore(myCookieStore);
        ApiHttpClient.setHttpClient(httpClient);// 设置cookie在异步请求时同步
        ApiHttpClient.setUserAgent("Android");// 设置useragent
    }

    public static TFBaseApplication getInstance() {
        return instance;
    }

    /**
     * 判断当前版本是否兼容目标版本的方法
     */
    public static boolean isMethodsCompat(int VersionCode) {
        // Returns true when the device's API level is at or above the given code. For example, on
        // 23, a code of 21 gives true and 26 gives false.
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    /**
     * 初始化登录
     */
    private void initLogin() {

        // getLoginUser already sets the flag from the status string. In the branch below it is
        // replaced by getUserStatus(), which is true there, so a saved user with a true user
        // status starts logged in whatever its status string says.
        mUserInfo = getLoginUser();
        if (mUserInfo != null && mUserInfo.getUserStatus()) {
            mIsUserLogin = mUserInfo.getUserStatus();
        } else {
            // 清除登录信息
            cleanLoginInfo();
        }
    }

    /**
     * 清除登录信息
     */
    private void cleanLoginInfo() {
        // Writing an empty string makes later getLoginUser calls skip parsing and return the
        // field, which is nulled here.
        setBean("SP_KEY_USER_INFO", "");
        mUserInfo = null;
        mIsUserLogin = false;// 更改登录状态
    }

    public TFUser getLoginUser() {

        // When nothing is stored, the current field is returned unchanged, and it may still hold a
        // user.
        String USER_STRING = getBean("SP_KEY_USER_INFO", "");
        if (!StringUtils.isEmpty(USER_STRING)) {
            mUserInfo = JsonUtils.parseJson(USER_STRING, TFUser.class);
            setIsUserLogin(mUserInfo);
        }
        return mUserInfo;
    }

    /**
     * A null user clears the key with set and leaves the flag false.
     */
    public void saveUserInfo(TFUser userInfo) {
        if (userInfo != null) {
            setBean("SP_KEY_USER_INFO", JsonUtils.toJson(userInfo));
        } else {
            set("SP_KEY_USER_INFO", "");
        }
        mUserInfo = userInfo;
        setIsUserLogin(userInfo);
    }

    public void setIsUserLogin(TFUser userInfo) {
        // The value from getUserStatus() is overwritten at once, so the result depends only on
        // getStatus() being exactly "online". For example, "offline" or a null status gives false.
        if (userInfo != null) {
            mIsUserLogin = userInfo.getUserStatus();
            if ("online".equals(userInfo.getStatus())) {
                mIsUserLogin = true;
            } else {
                mIsUserLogin = false;
            }
        } else {
            mIsUserLogin = false;
        }
    }

    public Init getInitInfo() {
        // Unlike the other getters, this one reads storage only while the field is null; once
        // loaded or set, the cached object is returned.
        if (initInfo == null) {
            String INIT_INFO = getBean("SP_KEY_INIT_INFO", "");
            if (!StringUtils.isEmpty(INIT_INFO)) {
                initInfo = JsonUtils.parseJson(INIT_INFO, Init.class);
            }
        }
        return initInfo;
    }

    public void setInitInfo(Init initInfo) {
        setBean("SP_KEY_INIT_INFO", JsonUtils.toJson(initInfo));
        this.initInfo = initInfo;
    }

    /**
     * Rereads storage on each call and returns a new empty ApiToken when nothing is saved.
     */
    public ApiToken getAuthInfo() {
        String authInfo = getBean("SP_KEY_AUTH_INFO", "");
        if (!StringUtils.isEmpty(authInfo)) {
            apiToken = JsonUtils.parseJson(authInfo, ApiToken.class);
        } else {
            apiToken = new ApiToken();
        }
        return apiToken;
    }

    public void setAuthInfo(ApiToken apiToken) {
        if (apiToken != null) {
            setBean("SP_KEY_AUTH_INFO", JsonUtils.toJson(apiToken));
        } else {
            set("SP_KEY_AUTH_INFO", "");
        }
        this.apiToken = apiToken;
    }

    public String getCookiesInfo() {
        String string = get("SP_KEY_COOKIES_INFO", "");
        // An empty stored value leaves the field as it was, so this can return null before any
        // cookies are set.
        if (!StringUtils.isEmpty(string)) {
            cookiesInfo = string;
        }
        return cookiesInfo;
    }

    public void setCookiesInfo(String CookiesInfos) {
        set("SP_KEY_COOKIES_INFO", CookiesInfos);
        this.cookiesInfo = CookiesInfos;
    }

    /**
     * Returns an empty string; TFApplication overrides it with the same value.
     */
    public String getImgCachePath() {
        return "";
    }

}
