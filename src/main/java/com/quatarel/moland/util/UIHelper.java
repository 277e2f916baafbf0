/*
 * Starts app screens through Intents: plain activities, the login screen, an in-app web view, and
 * activities that send back a result. loginMode reads the login types allowed by the init data
 * together with the app language, picks a login page and hands it to showLogin. Both take the
 * activity they act on from AppManager's current activity rather than from a caller, so one must
 * be in front when they run.
 */
package com.quatarel.moland.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatarel.moland.R;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.api.bean.part.InitControl;
import com.quatarel.moland.api.bean.part.InitControlLoginType;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.data.TFAppInfo;
import com.quatarel.moland.ui.AppManager;
import com.quatarel.moland.ui.LoginActivity;
import com.quatarel.moland.ui.MainActivity;
import com.quatarel.moland.ui.TFWebViewActivity;

import java.util.ArrayList;

public class UIHelper {

    public static void showActivity(Context ctx, Class<?> t) {
        Intent intent = new Intent(ctx, t);
        ctx.startActivity(intent);
    }

    /**
     * putExtras copies the bundle's keys straight into the Intent, unlike showLogin and
     * showSimpleBackForResult, which nest theirs under BUNDLE_KEY_ARGS.
     */
    public static void showActivity(Context ctx, Class<?> t, Bundle pBundle) {
        Intent intent = new Intent(ctx, t);
        intent.putExtras(pBundle);
        ctx.startActivity(intent);
    }

    public static void showLogin(Context context, SimpleBackPage page) {
        showLogin(context, page, null);
    }

    /**
     * Japanese (ja_JP or ja) reads the jp list and opens the third-party page only when it is
     * exactly one entry, third_party; other languages read the cn list and open it only when
     * third_party is present without mobile. Every other case opens the phone page, except that a
     * control list with no login_type opens nothing.
     */
    public static void loginMode() {
        Init init = TFBaseApplication.getInstance().getInitInfo();
        if (init != null && init.getControl_list() != null) {
            InitControl controllist = init.getControl_list();
            if (controllist.getLogin_type() != null) {
                InitControlLoginType logintype = controllist.getLogin_type();
                if ("ja_JP".equals(TFAppInfo.language) || "ja".equals(TFAppInfo.language)) {
                    if (logintype.getJp() != null) {
                        ArrayList<String> array = logintype.getJp();
                        if (array.contains("third_party") && array.size() == 1) {
                            showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_THIRD);
                        } else {
                            showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_PHONE);
                        }
                    } else {
                        showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_PHONE);
                    }
                } else {
                    if (logintype.getCn() != null) {
                        ArrayList<String> array = logintype.getCn();
                        if (array.contains("third_party") && array.contains("mobile")) {
                            showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_PHONE);
                        } else if (array.contains("third_party")) {
                            showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_THIRD);
                        } else {
                            showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_PHONE);
                        }

                    } else {
                        showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_PHONE);
                    }
                }
            }
        } else {
            // Without init data or a control list the language alone decides: Japanese gets the
            // third-party page, others the phone page.
            if ("ja_JP".equals(TFAppInfo.language) || "ja".equals(TFAppInfo.language)) {
                showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_THIRD);
            } else {
                showLogin(AppManager.getAppManager().currentActivity(), SimpleBackPage.LOGIN_PHONE);
            }

        }
    }

    /**
     * LoginActivity reads the page value and args back under these two keys.
     * overridePendingTransition takes effect only right after startActivity; it slides up when
     * leaving MainActivity and slides left from any other screen.
     */
    public static void showLogin(Context context, SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        context.startActivity(intent);
        if (AppManager.getAppManager().currentActivity().getClass().equals(MainActivity.class)) {
            AppManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            AppManager.getAppManager().currentActivity().overridePendingTransition(R.anim.push_left_in, R
                    .anim.push_left_out);
        }

    }


    /**
     * When StringUtils reports the url empty nothing starts; otherwise the url and title reach
     * TFWebViewActivity under browser_url and title.
     */
    public static void showWebView(Context context, String url, String title) {
        if (!StringUtils.isEmpty(url)) {
            Bundle pBundle = new Bundle();
            pBundle.putString("browser_url", url);
            pBundle.putString("title", title);
            Intent intent = new Intent(context, TFWebViewActivity.class);
            intent.putExtras(pBundle);
            context.startActivity(intent);
        }
    }

    /**
     * The result returns to this activity's onActivityResult tagged with requestCode, so callers
     * must use distinct codes to tell screens apart.
     */
    public static void showSimpleBackForResult(Activity context, int requestCode, Class<?> t, Bundle args) {
        Intent intent = new Intent(context, t);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the overload above but sends no extras.
     */
    public static void showSimpleBackForResult(Activity context, int requestCode, Class<?> t) {
        Intent intent = new Intent(context, t);
        context.startActivityForResult(intent, requestCode);
    }

}
