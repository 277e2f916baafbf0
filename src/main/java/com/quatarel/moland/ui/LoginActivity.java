/*
 * Hosts one login-flow page per activity instance: the int page value in the intent is mapped
 * through SimpleBackPage to a fragment class, which is created with the intent's argument bundle
 * and added to flContainer. The privacy checkbox state lives in the public isCbSelect field.
 * exitLogin closes every LoginActivity on AppManager's stack at once.
 */
package com.quatarel.moland.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quatarel.moland.R;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.SimpleBackPage;
import com.quatarel.moland.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录页的容器：每个实例承载一个页面（BUNDLE_KEY_PAGE），页面参数为 BUNDLE_KEY_ARGS。
 * 页面发起的 startActivityForResult（拍照、相册、裁剪）由 FragmentActivity 把结果交回该页面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

    // 是否勾选了隐私协议，默认勾选（每个页面都是新的实例）
    public boolean isCbSelect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CheckBox cbPrivacy = (CheckBox) findViewById(R.id.cbPrivacy);
        // Seeds the checkbox from the field, and the listener then keeps the field in step with
        // the user.
        cbPrivacy.setChecked(isCbSelect);
        cbPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCbSelect = isChecked;
            }
        });
        findViewById(R.id.tvPrivacy).setOnClickListener(this);
        findViewById(R.id.tvBack).setOnClickListener(this);
        // On recreation the fragment manager restores the existing fragment itself, so adding one
        // only on first creation avoids a second copy.
        if (savedInstanceState == null) {
            // The page value must be one of SimpleBackPage's values; 0, the default when the extra
            // is missing, matches none of them.
            SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0));
            Fragment fragment = Fragment.instantiate(this, page.getClz().getName(),
                    getIntent().getBundleExtra(BUNDLE_KEY_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                defaultRightFinish();
                break;
            case R.id.tvPrivacy://隐私政策
                Init init = TFBaseApplication.getInstance().getInitInfo();
                // Does nothing until the app's init info, including its url settings, has been
                // loaded.
                if (init != null && init.getUrl_setting() != null) {
                    UIHelper.showWebView(this, init.getUrl_setting().getRegistration_terms(), ResUtil.getString(R.string.login_privacy_policy));
                }
                break;
        }
    }

    /**
     * 登录完成：关闭所有登录页
     */
    public void exitLogin() {
        // Removes every LoginActivity, this one included, from the stack and finishes it;
        // defaultDownFinish then applies the slide-down exit animation.
        AppManager.getAppManager().finishActivity(LoginActivity.class);
        defaultDownFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
