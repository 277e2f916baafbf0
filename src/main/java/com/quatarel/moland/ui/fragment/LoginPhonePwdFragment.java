/*
 * Runs phone-and-password login. A tap on the next button, once its ripple finishes, validates the
 * number and password and calls loginPwd, which shows the loading animator and sends the request.
 * On success it stores the returned user and tells the LoginActivity host to leave login; on
 * failure it may toast a server message and jump to another login page named by a redirect URL.
 * The captcha link switches to the captcha login page. Views are bound in onCreateView and unbound
 * in onDestroyView, and the response callbacks treat a null loadingAnimator as a destroyed page.
 */
package com.quatarel.moland.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.bean.CommonDynamicBean;
import com.quatarel.moland.api.bean.RedirectUrlBean;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.ui.LoginActivity;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.SimpleBackPage;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.ClearEditText;
import com.quatarel.moland.view.LoadingAnimator;
import com.quatarel.moland.view.RippleView;

/**
 * 手机号密码登录的fragmengt
 */
public class LoginPhonePwdFragment extends Fragment {

    private static final String TAG = LoginPhonePwdFragment.class.getSimpleName();

    @Bind(R.id.etPhone)
    ClearEditText etPhone;

    @Bind(R.id.etPasswd)
    ClearEditText etPasswd;

    @Bind(R.id.tvCaptchaLogin)
    TextView tvCaptchaLogin;

    @Bind(R.id.loadingAnimator)
    LoadingAnimator loadingAnimator;

    @Bind(R.id.rvNextBtn)
    RippleView rvNextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_phone_pwd_fragment, container, false);
        ButterKnife.bind(this, view);
        initRippleView();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind, which sets loadingAnimator to null.
        loadingAnimator.destroyView();
        ButterKnife.unbind(this);
    }


    /**
     * 初始化点击后的波纹动画
     */
    public void initRippleView() {
        rvNextBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {//下一步，验证手机号和密码后登录
                String mobile = etPhone.getText().toString().trim();
                String passwd = etPasswd.getText().toString().trim();
                // With the length fixed at 11, this passes only when the trimmed number starts
                // with '1', so '1' plus any ten characters passes and '2' plus ten fails.
                if (mobile.length() == 11 && (mobile.length() <= 0 || "1".equals(mobile.substring(0, 1)))) {//手机号验证成功

                    // The password only needs to be non-empty after trimming; a value of spaces
                    // alone is rejected.
                    if (passwd.length() < 1) {
                        etPasswd.setShakeAnimation();
                        ToastUtils.showShort(ResUtil.getString(R.string.passwd_err));
                    } else {
                        loginPwd(mobile, passwd);
                    }
                } else {//手机号验证失败
                    etPhone.setShakeAnimation();
                    ToastUtils.showShort(ResUtil.getString(R.string.phone_err));
                }
            }
        });
    }


    //事件监听
    @OnClick({R.id.tvCaptchaLogin, R.id.rvNextBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCaptchaLogin://验证码登录
                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PHONE, null);
                // Finishing the activity after opening the captcha page removes this page from the
                // back stack.
                getActivity().finish();
                break;
        }
    }

    /**
     * 手机号密码登录
     *
     * @param phone
     * @param passwd
     */
    public void loginPwd(final String phone, final String passwd) {


        // Started before the request; both callbacks stop it, unless the view has already been
        // unbound.
        loadingAnimator.start();

        String grantType = "password";
        String captcha = "";
        RequestApi.loginPwd(grantType, phone, captcha, passwd, "", new JsonResponseHandler<CommonDynamicBean>() {
            @Override
            public void onSuccess(CommonDynamicBean responseEntity) {
                // After onDestroyView the views are unbound (null): a reply that comes later has no
                // page to update.
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                // Only code 0 is acted on; a reply with any other code just stops the animator and
                // shows no message.
                if (responseEntity.getCode() == 0) {
                    if ("toast".equals(responseEntity.getMessage().getAction()) && !StringUtils.isEmpty(responseEntity.getMessage().getText())) {
                        ToastUtils.showShort(responseEntity.getMessage().getText());
                    }
                    TFUser user = responseEntity.getResult().getUser();
                    // Stores the returned user in the application object before the host activity
                    // is asked to close the login flow.
                    TFApplication.getInstance().saveUserInfo(user);

                    // Assumes the host is LoginActivity; the cast throws otherwise.
                    LoginActivity loginActivity = (LoginActivity) getActivity();
                    loginActivity.exitLogin();
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                // Same guard as in onSuccess; it also covers etPhone below, which is unbound at
                // the same time.
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();

                if (!StringUtils.isEmpty(response)) {
                    // A null result from parsing skips both the toast and the redirect.
                    RedirectUrlBean redirectUrl = JsonUtils.parseJson(response, RedirectUrlBean.class);
                    if (redirectUrl != null && redirectUrl.getMessage() != null
                            && "toast".equals(redirectUrl.getMessage().getAction()) && !StringUtils.isEmpty(redirectUrl.getMessage().getText())) {
                        ToastUtils.showShort(redirectUrl.getMessage().getText());
                    }
                    if (redirectUrl != null) {
                        if (redirectUrl.getResult() != null && redirectUrl.getResult().getRedirect_url() != null) {
                            String urlStr = redirectUrl.getResult().getRedirect_url();
                            if (!StringUtils.isEmpty(urlStr) && urlStr.length() > 10) {
                                // 去掉查询参数，只比较页面地址
                                int queryIndex = urlStr.indexOf("?");
                                String url = queryIndex >= 0 ? urlStr.substring(0, queryIndex) : urlStr;
                                Bundle pBundle = new Bundle();
                                // The number is re-read from the field at reply time rather than
                                // taken from the phone argument, so an edit made while waiting is
                                // what gets passed on.
                                pBundle.putString("mobile", etPhone.getText().toString().trim());
                                // The first route goes through UIHelper.loginMode without the
                                // bundle; an address matching none of the five routes does
                                // nothing.
                                if (url.equals("taoo://page/login")) {//跳转到登录首页
                                    UIHelper.loginMode();
                                } else if (url.equals("taoo://page/login/password")) {//跳转到密码登录界面
                                    UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD, pBundle);
                                } else if (url.equals("taoo://page/login/verify")) {//跳转到验证码登录页面
                                    UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_CAPTCHA, pBundle);
                                } else if (url.equals("taoo://page/login/info")) {//跳转到填写用户信息页面
                                    UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_SETTING_PERSONAL, pBundle);
                                } else if (url.equals("taoo://page/login/imagecode")) {//跳转到图片验证码登录页面
                                    UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD_PIC, pBundle);
                                }
                            }
                        }
                    }
                } else {
                    // With no response body, the errorName from the handler is shown as the toast.
                    ToastUtils.showShort(errorName);
                }

            }
        });
    }

}
