/*
 * Shows the phone-number login step: the fragment inflates its layout, binds views with Butter
 * Knife and hooks the next button's ripple-complete event, where it checks the host's consent
 * checkbox and the phone number before opening the captcha login page with that number. A separate
 * link opens the password login page and closes the current activity. onStart and onStop report
 * page start and end to Umeng analytics, and onDestroyView unbinds the views.
 */
package com.quatarel.moland.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.ui.LoginActivity;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.SimpleBackPage;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.ClearEditText;
import com.quatarel.moland.view.RippleView;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机号登录的fragmengt
 */
public class LoginPhoneFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = LoginPhoneFragment.class.getSimpleName();

    @Bind(R.id.etPhone)
    ClearEditText etPhone;

    @Bind(R.id.tvPasswdLogin)
    TextView tvPasswdLogin;

    @Bind(R.id.rvNextBtn)
    RippleView rvNextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_phone_fragment, container, false);
        // Binding has to come before initRippleView, which dereferences rvNextBtn.
        ButterKnife.bind(this, view);
        initRippleView();
        return view;
    }


    /**
     * 初始化点击后的波纹动画
     */
    public void initRippleView() {
        rvNextBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {//下一步，验证手机号码，验证通过后跳转到验证码登录界面
                //判断是否勾选了服务协议
                LoginActivity loginActivity = (LoginActivity) getActivity();
                // The cast assumes the host is LoginActivity; any other host throws
                // ClassCastException here.
                if (!loginActivity.isCbSelect) {
                    ToastUtils.showShort(ResUtil.getString(R.string.only_with_the_consent_of_the_privacy_policy_can_continue));
                } else {
                    //验证手机号
                    String mobile = etPhone.getText().toString().trim();
                    // Accepts only a trimmed value of exactly 11 characters starting with '1'; the
                    // other characters are not checked. The length test runs first, so substring
                    // never sees an empty string.
                    if (mobile.length() == 11 && "1".equals(mobile.substring(0, 1))) {//手机号验证成功
                        Bundle pBundle = new Bundle();
                        pBundle.putString("mobile", mobile);
                        UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_CAPTCHA, pBundle);
                    } else {//手机号验证失败
                        etPhone.setShakeAnimation();
                        ToastUtils.showShort(ResUtil.getString(R.string.phone_err));
                    }
                }


            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onPageStart here is matched by onPageEnd in onStop.
        MobclickAgent.onPageStart("pageviewOfLoginWithPhonenumber");
        MobclickAgent.onEvent(getActivity(),"pageviewOfLoginWithPhonenumber");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd("pageviewOfLoginWithPhonenumber");
    }


    //事件监听
    @OnClick({R.id.tvPasswdLogin, R.id.rvNextBtn})
    @Override
    public void onClick(View view) {
        // rvNextBtn clicks also arrive here but match no case; its action runs from the
        // ripple-complete listener instead.
        switch (view.getId()) {
            case R.id.tvPasswdLogin://用户名密码登录
                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD, null);
                // Finishing the activity keeps Back from returning to this page once the password
                // page is open.
                getActivity().finish();
                break;
        }
    }

}
