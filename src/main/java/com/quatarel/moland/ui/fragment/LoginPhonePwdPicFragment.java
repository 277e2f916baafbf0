/*
 * Runs a login screen that takes a phone number, an SMS code and an image code, and signs the user
 * in with all three. Arguments may preset the phone and a base64 image code. The next button's
 * ripple listener checks the inputs and calls loginPicCode. The resend link calls getSmsCode,
 * whose reply may start the TimeCount countdown, ask for an image code through getPicCode and a
 * dialog built by submitPicCode, or redirect to another login page. Every network callback first
 * tests loadingAnimator for null, because a reply can arrive after the view is unbound.
 */
package com.quatarel.moland.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.RequestOnlyUpdate;
import com.quatarel.moland.api.bean.CommonDynamicBean;
import com.quatarel.moland.api.bean.ImgCaptchaBean;
import com.quatarel.moland.api.bean.LoginUserBean;
import com.quatarel.moland.api.bean.RedirectUrlBean;
import com.quatarel.moland.api.bean.SmsErrBean;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.ui.AppManager;
import com.quatarel.moland.ui.LoginActivity;
import com.quatarel.moland.util.BitmapBase64;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.SimpleBackPage;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.ClearEditText;
import com.quatarel.moland.view.LoadingAnimator;
import com.quatarel.moland.view.RippleView;
import com.umeng.analytics.MobclickAgent;

/**
 * 输入图形验证码页面
 *
 */
public class LoginPhonePwdPicFragment extends BaseFragment {

    private static final String TAG = LoginPhonePwdPicFragment.class
            .getSimpleName();

    /**
     * 手机号码
     */
    @Bind(R.id.etPhone)
    ClearEditText etPhone;

    /**
     * 验证码
     */
    @Bind(R.id.etSmsCaptcha)
    ClearEditText etSmsCaptcha;

    /**
     * 图形验证码
     */
    @Bind(R.id.etPicCaptcha)
    ClearEditText etPicCaptcha;

    /**
     * 下一步按钮
     */
    @Bind(R.id.rvNextBtn)
    RippleView rvNextBtn;

    /**
     * 验证码倒计时
     */
    @Bind(R.id.tvCaptchaTime)
    TextView tvCaptchaTime;

    /**
     * 刷新图形验证码
     */
    @Bind(R.id.ivRefreshCaptcha)
    ImageView ivRefreshCaptcha;
    /**
     * 图形验证码图片
     */
    @Bind(R.id.ivCaptcha)
    ImageView ivCaptcha;

    /**
     * 正在加载
     */
    @Bind(R.id.loadingAnimator)
    LoadingAnimator loadingAnimator;

    /**
     * 重新获取验证码按钮
     */
    @Bind(R.id.llResetGetSms)
    LinearLayout llResetGetSms;

    /**
     * 接收的手机号码参数
     */
    private String mobile;

    /**
     * Countdown of the latest SMS send. initTime replaces it, and onDestroyView cancels it and
     * clears it.
     */
    private TimeCount time;

    /**
     * 接收的图形验证码的值
     */
    private String picCode;

    /**
     * Views of the image-code dialog. They stay null until submitPicCode builds the dialog, so
     * getPicCode must call that before it touches ivSmsCaptcha.
     */
    private ClearEditText etShowPicCaptcha;
    private ImageView ivSmsCaptcha;
    private Button btnPicSubmit;
    /**
     * The image-code dialog, or null. getSmsCode's success and getPicCode's non-SMS path dismiss
     * it and null it, and submitPicCode replaces it with a new one.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_phone_pwd_pic_fragment,
                container, false);
        ButterKnife.bind(this, view);
        // Both arguments are optional. Without mobile the phone field stays empty. picCode is a
        // base64 string decoded into the page's image-code picture.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("mobile")) {
                mobile = args.getString("mobile");
                etPhone.setText(mobile);
            }
            if (args.containsKey("picCode")) {
                picCode = args.getString("picCode");
                ivCaptcha.setImageBitmap(BitmapBase64.stringtoBitmap(picCode));
            }
        }
        initRippleView();
        // The resend link starts enabled with its default label, so a code can be requested before
        // any countdown has run.
        llResetGetSms.setClickable(true);
        tvCaptchaTime.setText(ResUtil.getString(R.string.again_sms_captcha));
        return view;
    }


    public void initTime() {
        // This runs 60000 ms in 1000 ms steps, so the label counts down about 60 seconds. The
        // refresh icon stays hidden until onFinish shows it again. A countdown still running from
        // an earlier send is cancelled first.
        if (time != null) {
            time.cancel();
        }
        time = new TimeCount(60 * 1000, 1000);
        time.start();
        ivRefreshCaptcha.setVisibility(View.GONE);
    }

    public void initRippleView() {
        rvNextBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // This local mobile shadows the field, so the login uses what is typed now, not
                // the argument.
                String mobile = etPhone.getText().toString()
                        .trim();
                String smsCaptcha = etSmsCaptcha.getText().toString().trim();
                String picCaptcha = etPicCaptcha.getText().toString().trim();
                // The phone must be exactly 11 characters starting with 1: 13800000000 passes,
                // while 23800000000 or a 10-digit number fails. Both codes must be 4 to 8
                // characters. The first failing field shakes and shows its message. Only when all
                // three pass does the loader start and the login request go out.
                if (mobile.length() == 11
                        && (mobile.length() <= 0 || "1".equals(mobile.substring(0, 1)))) {
                    if (smsCaptcha.length() >= 4
                            && smsCaptcha.length() <= 8) {
                        if (picCaptcha.length() >= 4
                                && picCaptcha.length() <= 8) {
                            loadingAnimator.start();
                            loginPicCode(mobile, smsCaptcha, picCaptcha);
                        } else {
                            etPicCaptcha.setShakeAnimation();
                            ToastUtils.showShort(ResUtil.getString(R.string.captcha_err));
                        }
                    } else {
                        etSmsCaptcha.setShakeAnimation();
                        ToastUtils.showShort(ResUtil.getString(R.string.captcha_err));
                    }
                } else {
                    etPhone.setShakeAnimation();
                    ToastUtils.showShort(ResUtil.getString(R.string.phone_err));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the page view to Umeng analytics both as a page start and as an event.
        MobclickAgent.onPageStart("pageviewOfInputSecurityNumber");
        MobclickAgent.onEvent(getActivity(), "pageviewOfInputSecurityNumber");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroyView runs before unbind because unbind sets loadingAnimator to null.
        loadingAnimator.destroyView();
        ButterKnife.unbind(this);
        // The countdown and the image-code dialog would outlive the view otherwise.
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    @OnClick({R.id.rvNextBtn, R.id.llResetGetSms})
    public void onClick(View v) {
        // The next button also reaches this method through the binder, but it falls to default;
        // its work is done in the ripple listener.
        switch (v.getId()) {
            case R.id.llResetGetSms://重新获取验证码
                // An empty image code asks for a plain resend; the dialog's submit button passes
                // the typed code instead.
                getSmsCode("");
                break;
            default:
                break;
        }
    }

    /**
     * 获得短信验证码
     */
    public void getSmsCode(String imageCode) {
        loadingAnimator.start();
        // The phone sent is whatever is in the field when this is called.
        RequestApi.getSmsCode(etPhone.getText().toString().trim(), imageCode, new JsonResponseHandler<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean responseEntity) {
                // After onDestroyView the views are unbound (null): a reply that comes later has no
                // page to update.
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                // A nonzero code only stops the loader. On code 0, any open image-code dialog is
                // closed and the countdown starts.
                if (responseEntity.getCode() == 0) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    String action = responseEntity.getMessage().getAction();
                    if ("toast".equals(action)) {
                        Toast.makeText(getActivity(), responseEntity.getMessage().getText(), Toast.LENGTH_LONG).show();
                    }
                    initTime();
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                // When there is a body, the error is read twice, once as SmsErrBean and once as
                // RedirectUrlBean. When there is no body, only the error name is shown.
                if (!StringUtils.isEmpty(response)) {
                    SmsErrBean smsErrBean = JsonUtils.parseJson(response, SmsErrBean.class);
                    if (smsErrBean != null) {
                        if ("toast".equals(smsErrBean.getMessage().getAction()) && !StringUtils.isEmpty(smsErrBean.getMessage().getText())) {
                            ToastUtils.showShort(smsErrBean.getMessage().getText());
                        }
                        // Either image-code action fetches a new image from the given url and
                        // type, then returns, so no redirect is followed in that case.
                        if (smsErrBean.getResult() != null && ("show_image_verify_code".equals(smsErrBean.getResult().getAction()) || "show_image_verify_code_floating_layer".equals(smsErrBean.getResult().getAction()))) {
                            getPicCode(smsErrBean.getResult().getUrl(), smsErrBean.getResult().getParams().getType());
                            return;
                        }
                    }
                    RedirectUrlBean redirectUrl = JsonUtils.parseJson(response, RedirectUrlBean.class);
                    if (redirectUrl != null && redirectUrl.getResult() != null && !StringUtils.isEmpty(redirectUrl.getResult().getRedirect_url())) {
                        String urlStr = redirectUrl.getResult().getRedirect_url();
                        if (!StringUtils.isEmpty(urlStr) && urlStr.length() > 10) {
                            // 去掉查询参数
                            int queryStart = urlStr.indexOf("?");
                            String url = queryStart >= 0 ? urlStr.substring(0, queryStart) : urlStr;
                            Bundle pBundle = new Bundle();
                            // The bundle carries the mobile argument this fragment received, not
                            // the text now in the phone field. That value is null when no such
                            // argument was given.
                            pBundle.putString("mobile", mobile);
                            if (url.equals("taoo://page/login")) {
                                UIHelper.loginMode();
                            } else if (url.equals("taoo://page/login/password")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD, pBundle);
                            } else if (url.equals("taoo://page/login/verify")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_CAPTCHA, pBundle);
                            } else if (url.equals("taoo://page/login/info")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_SETTING_PERSONAL, pBundle);
                            } else if (url.equals("taoo://page/login/imagecode")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD_PIC, pBundle);
                            }
                            // finishActivity is called after any redirect longer than 10
                            // characters, even one that matches none of the pages above.
                            AppManager.getAppManager().finishActivity();
                        }
                    }
                } else {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }

    /**
     * 获得图形验证码
     */
    public void getPicCode(String url, final String value) {
        loadingAnimator.start();
        RequestApi.getImgCaptcha(url, value, new JsonResponseHandler<ImgCaptchaBean>() {
            @Override
            public void onSuccess(ImgCaptchaBean responseEntity) {
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                if (responseEntity.getCode() == 0) {
                    String code = responseEntity.getResult().getVerify_img().getCode();
                    // value is the type sent by the server. For send_sms the image goes into the
                    // dialog, which is built only if none is showing. The build has to come first,
                    // since it creates ivSmsCaptcha; a dialog that is already showing just gets
                    // the new image.
                    if ("send_sms".equals(value)) {
                        if (dialog == null) {
                            submitPicCode();
                        } else if (!dialog.isShowing()) {
                            submitPicCode();
                        }
                        ivSmsCaptcha.setImageBitmap(BitmapBase64.stringtoBitmap(code));
                    } else {
                        // Any other type closes the dialog and shows the image on the page's own
                        // image-code view.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        ivCaptcha.setImageBitmap(BitmapBase64.stringtoBitmap(responseEntity.getResult().getVerify_img().getCode()));
                    }
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                // A failure that has a body shows nothing beyond stopping the loader.
                if (StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }

    /**
     * 短信验证码登录
     *
     * @param mobile       手机号码
     * @param smsCaptcha   短信验证码
     * @param picCaptcha   图形验证码
     */
    public void loginPicCode(String mobile, String smsCaptcha, String picCaptcha) {
        // The caller starts the loader, and both callbacks stop it.
        RequestApi.loginPicCode(mobile, smsCaptcha, picCaptcha, new JsonResponseHandler<CommonDynamicBean>() {
            @Override
            public void onSuccess(CommonDynamicBean responseEntity) {
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                // On code 0, a user in the result means the login is done: the user is saved,
                // dynamic data is requested and the host ends the login flow. The host must be a
                // LoginActivity for this cast to work. With no user, the person is sent to the
                // personal-info page and this activity is closed.
                if (responseEntity.getCode() == 0) {
                    String action = responseEntity.getMessage().getAction();
                    if ("toast".equals(action) && !StringUtils.isEmpty(responseEntity.getMessage().getText())) {
                        ToastUtils.showShort(responseEntity.getMessage().getText());
                    }
                    TFUser user = responseEntity.getResult().getUser();
                    if (user != null) {
//                        保存用户信息
                        TFApplication.getInstance().saveUserInfo(user);
//                        获取动态数据
                        RequestOnlyUpdate.sendCommonDynamicRequest();
                        LoginActivity loginActivity = (LoginActivity) getActivity();
                        loginActivity.exitLogin();
                    } else {
                        UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_SETTING_PERSONAL, null);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                if (!StringUtils.isEmpty(response)) {
                    SmsErrBean smsErrBean = JsonUtils.parseJson(response, SmsErrBean.class);
                    if (smsErrBean != null) {
                        if ("toast".equals(smsErrBean.getMessage().getAction()) && !StringUtils.isEmpty(smsErrBean.getMessage().getText())) {
                            ToastUtils.showShort(smsErrBean.getMessage().getText());
                        }
                        // Only show_image_verify_code fetches a new image here. It does not
                        // return, so the redirect check below still runs on the same body.
                        if (smsErrBean.getResult() != null && "show_image_verify_code".equals(smsErrBean.getResult().getAction())) {
                            getPicCode(smsErrBean.getResult().getUrl(), smsErrBean.getResult().getParams().getType());
                        }
                    }
                    RedirectUrlBean redirectUrl = JsonUtils.parseJson(response, RedirectUrlBean.class);
                    if (redirectUrl != null && redirectUrl.getResult() != null && redirectUrl.getResult().getRedirect_url() != null) {
                        String urlStr = redirectUrl.getResult().getRedirect_url();
                        // Unlike in getSmsCode, any nonempty redirect counts here and the pages
                        // open with no arguments. The query is still cut off before matching.
                        if (!StringUtils.isEmpty(urlStr)) {
                            // 去掉查询参数
                            int queryStart = urlStr.indexOf("?");
                            String url = queryStart >= 0 ? urlStr.substring(0, queryStart) : urlStr;
                            if (url.equals("taoo://page/login")) {
                                UIHelper.loginMode();
                            } else if (url.equals("taoo://page/login/password")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD, null);
                            } else if (url.equals("taoo://page/login/verify")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_CAPTCHA, null);
                            } else if (url.equals("taoo://page/login/info")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_SETTING_PERSONAL, null);
                            } else if (url.equals("taoo://page/login/imagecode")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD_PIC, null);
                            }
                            AppManager.getAppManager().finishActivity();
                        }
                    }
                } else {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }

    public void submitPicCode() {
        // Each call makes a new dialog and points the three dialog fields at its views.
        dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_submit_piccode, null);
        dialog.setContentView(view);
        etShowPicCaptcha = (ClearEditText) view.findViewById(R.id.etShowPicCaptcha);
        ivSmsCaptcha = (ImageView) view.findViewById(R.id.ivSmsCaptcha);
        btnPicSubmit = (Button) view.findViewById(R.id.btnPicSubmit);
        btnPicSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String captcha = etShowPicCaptcha.getText().toString().trim();
                // An empty code only shakes the field. Otherwise the code goes to getSmsCode,
                // whose success closes this dialog.
                if (captcha.length() == 0) {
                    etShowPicCaptcha.setShakeAnimation();
                    ToastUtils.showShort(ResUtil.getString(R.string.please_enter_your_pic_captcha));
                } else {
                    getSmsCode(captcha);
                }
            }
        });
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The width is 80% of the screen, computed by dividing first: 1080 px gives 108 * 8 = 864,
        // and 1085 px gives the same 864.
        lp.width = width / 10 * 8;
        mWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * 计时器
     *
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Both timer callbacks test tvCaptchaTime because the timer can fire after unbind has
            // cleared the views.
            if (tvCaptchaTime != null) {
                // When time runs out, the resend link is enabled again and the refresh icon that
                // initTime hid comes back.
                llResetGetSms.setClickable(true);
                tvCaptchaTime
                        .setText(ResUtil.getString(R.string.again_sms_captcha));
                ivRefreshCaptcha.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (tvCaptchaTime != null) {
                llResetGetSms.setClickable(false);
                // The label shows whole seconds left, rounded down: 59987 ms shows 59. Each tick
                // also keeps the resend link disabled.
                tvCaptchaTime.setText(String.format(ResUtil.getString(R.string.sms_receiving_time), millisUntilFinished / 1000 + ""));
            }
        }
    }

}
