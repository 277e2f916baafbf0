/*
 * Second step of phone login: takes the mobile number passed in the arguments, requests an SMS
 * code as soon as the view is built, and submits the code the user types. getSmsCode and
 * loginSmsCode share one failure path. There the server's reply can ask for an image code, which
 * getPicCode fetches and shows in a dialog built by submitPicCode, or it can redirect to another
 * login page. A 60-second TimeCount drives the resend text. Every network callback first checks
 * loadingAnimator, which ButterKnife.unbind nulls in onDestroyView, so replies that arrive after
 * the view is gone are dropped.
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

import java.util.HashMap;
import java.util.Map;

/**
 * Clicks arrive by two routes: the generated binder sends rvNextBtn and llResetGetSms clicks to
 * onClick, while the actual login submit runs when the rvNextBtn ripple finishes.
 */
public class LoginCaptchaFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.etCaptcha)
    ClearEditText etCaptcha;

    @Bind(R.id.tvCaptchaTime)
    TextView tvCaptchaTime;
    @Bind(R.id.ivRefreshCaptcha)
    ImageView ivRefreshCaptcha;
    @Bind(R.id.loadingAnimator)
    LoadingAnimator loadingAnimator;
    @Bind(R.id.rvNextBtn)
    RippleView rvNextBtn;
    @Bind(R.id.llResetGetSms)
    LinearLayout llResetGetSms;
    @Bind(R.id.tvPhone)
    TextView tvPhone;
    /**
     * The running resend countdown, or null once the view is destroyed; initTime replaces it on
     * each successful send.
     */
    private TimeCount time;
    /**
     * Image-code dialog; submitPicCode sets it and a later reply resets it to null after
     * dismissing it, so getPicCode builds a new one only when none is showing.
     */
    private Dialog dialog;
    private Button btnPicSubmit;
    private ClearEditText etShowPicCaptcha;
    /**
     * Image view inside the current dialog; getPicCode writes the decoded image here, so it is set
     * only after submitPicCode has run at least once.
     */
    private ImageView ivSmsCaptcha;
    /**
     * Number from the "mobile" argument; stays null when the argument is absent, which sends the
     * user back to phone entry.
     */
    private String mobile = null;

    private static final String TAG = LoginCaptchaFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_captcha_fragment, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Shown with the fixed +86 prefix; the raw number is what every request sends.
        if (bundle != null && bundle.containsKey("mobile")) {
            mobile = bundle.getString("mobile");
            tvPhone.setText("+86 " + mobile);
        }
        llResetGetSms.setClickable(true);
        tvCaptchaTime.setText(ResUtil.getString(R.string.again_sms_captcha));
        initRippleView();
        // Without a number there is nothing to send a code to, so the phone-entry page opens
        // instead; otherwise the first SMS is requested at once with an empty image code.
        if(StringUtils.isEmpty(mobile)) {
            UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PHONE, null);
        } else {
            getSmsCode("");
        }
        return view;
    }

    public void initRippleView() {
        //點擊next按鈕
        rvNextBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Assumes the host is LoginActivity; its privacy checkbox state gates the submit.
                LoginActivity activity = (LoginActivity) getActivity();
                if (! activity.isCbSelect) {
                    ToastUtils.showShort(ResUtil.getString(R.string.only_with_the_consent_of_the_privacy_policy_can_continue));
                } else {
                    String captcha = etCaptcha.getText().toString().trim();
                    // Input is trimmed first, so a field holding only spaces counts as empty and
                    // shakes instead of sending.
                    if (captcha.length() == 0) {
                        etCaptcha.setShakeAnimation();
                        ToastUtils.showShort(ResUtil.getString(R.string.please_enter_your_sms_captcha));
                    } else {
                        // The spinner started here is stopped in whichever loginSmsCode callback
                        // runs.
                        loadingAnimator.start();
                        loginSmsCode(captcha);
                    }
                }
            }
        });
    }

    public void initTime() {
        // Counts down 60 s, ticking once per second. The refresh icon stays hidden until onFinish
        // shows it again. A countdown still running from an earlier send is cancelled first.
        if (time != null) {
            time.cancel();
        }
        time = new TimeCount(60000L, 1000L);
        time.start();
        ivRefreshCaptcha.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page start here and page end in onStop bracket the analytics duration for this screen;
        // the event is counted once per start.
        MobclickAgent.onPageStart("pageviewOfInputSecurityNumber");
        MobclickAgent.onEvent(getActivity(), "pageviewOfInputSecurityNumber");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd("pageviewOfInputSecurityNumber");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbind because unbind sets loadingAnimator to null.
        loadingAnimator.destroyView();
        // After this the bound fields are null, which the network callbacks and TimeCount check so
        // they skip their work.
        ButterKnife.unbind(this);
        // Cancelling stops further onTick and onFinish calls against the unbound views.
        if (time != null) {
            time.cancel();
            time = null;
        }
        // The image-code dialog would outlive its window otherwise.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @OnClick({R.id.llResetGetSms, R.id.rvNextBtn})
    @Override
    public void onClick(View view) {
        // Only llResetGetSms acts here, resending without an image code; an rvNextBtn click
        // matches no case, because its submit runs from the ripple listener.
        switch (view.getId()) {
            case R.id.llResetGetSms:
                getSmsCode("");
                break;
        }
    }

    /**
     * url and value come from a failed SMS or login reply. The value "send_sms" shows or refreshes
     * the image-code dialog so the user can retry the SMS request; any other value hands the image
     * to the picture-password page.
     */
    public void getPicCode(String url, final String value) {
        loadingAnimator.start();
        RequestApi.getImgCaptcha(url, value, new JsonResponseHandler<ImgCaptchaBean>() {
            @Override
            public void onSuccess(ImgCaptchaBean responseEntity) {
                // After onDestroyView the views are unbound (null): a reply that comes later has no
                // page to update.
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                if (responseEntity.getCode() == 0) {
                    String code = responseEntity.getResult().getVerify_img().getCode();
                    if ("send_sms".equals(value)) {
                        // An open dialog is reused so the new image replaces the old one in place;
                        // a missing or closed dialog is rebuilt first, which also sets
                        // ivSmsCaptcha before it is written.
                        if (dialog == null) {
                            submitPicCode();
                        } else if (! dialog.isShowing()) {
                            submitPicCode();
                        }
                        ivSmsCaptcha.setImageBitmap(BitmapBase64.stringtoBitmap(code));
                    } else {
                        // Leaves the screen: the dialog is closed, the mobile and image data
                        // travel in the bundle, and this activity is finished.
                        if ((dialog != null) && (dialog.isShowing())) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        bundle.putString("picCode", responseEntity.getResult().getVerify_img().getCode());
                        UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD_PIC, bundle);
                        AppManager.getAppManager().finishActivity();
                    }
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                // A failure with a non-empty body shows nothing here; only a failure without a
                // body shows the error name.
                if (StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }

    /**
     * Submits the typed SMS code. A reply that carries a user logs in and leaves the login flow; a
     * reply without one opens the personal-info settings page.
     */
    public void loginSmsCode(String captcha) {
        RequestApi.loginSmsCode(mobile, captcha, new JsonResponseHandler<CommonDynamicBean>() {
            @Override
            public void onSuccess(CommonDynamicBean responseEntity) {
                if (loadingAnimator == null) {
                    return;
                }
                // The success event is logged for every onSuccess call, before the result code is
                // checked.
                Map<String, String> paramsMap=new HashMap<>();
                paramsMap.put("success","1");
                MobclickAgent.onEvent(getActivity(), "submitSecurityCode", paramsMap);
                loadingAnimator.stop();
                // A non-zero code ends here with only the spinner stopped.
                if (responseEntity.getCode() == 0) {
                    if ("toast".equals(responseEntity.getMessage().getAction()) && (! StringUtils.isEmpty(responseEntity.getMessage().getText()))) {
                        ToastUtils.showShort(responseEntity.getMessage().getText());
                    }
                    TFUser user = responseEntity.getResult().getUser();
                    if (user != null) {
                        // The user is saved first, then the common dynamic request is sent and the
                        // login activity is left through exitLogin.
                        TFApplication.getInstance().saveUserInfo(user);
                        RequestOnlyUpdate.sendCommonDynamicRequest();
                        LoginActivity activity = (LoginActivity) getActivity();
                        activity.exitLogin();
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
                // A failure body is handled in stages: the SmsErrBean toast and image-code action,
                // then a redirect, then the failure analytics event.
                if (!StringUtils.isEmpty(response)) {
                    SmsErrBean smsErrBean=JsonUtils.parseJson(response,SmsErrBean.class);
                    if(smsErrBean != null) {
                        if ("toast".equals(smsErrBean.getMessage().getAction()) && (!StringUtils.isEmpty(smsErrBean.getMessage().getText()))) {
                            ToastUtils.showShort(smsErrBean.getMessage().getText());
                        }
                        if((smsErrBean.getResult() != null) && (!StringUtils.isEmpty(smsErrBean.getResult().getAction()))) {
                            // The plain image-code action still falls through to the redirect and
                            // analytics handling below; the floating-layer variant returns right
                            // after fetching the image.
                            if (("show_image_verify_code").equals(smsErrBean.getResult().getAction())) {
                                getPicCode(smsErrBean.getResult().getUrl(),smsErrBean.getResult().getParams().getType());
                            } else if (("show_image_verify_code_floating_layer").equals(smsErrBean.getResult().getAction())) {
                                getPicCode(smsErrBean.getResult().getUrl(),smsErrBean.getResult().getParams().getType());
                                return;
                            }
                        }
                    }
                    RedirectUrlBean redirectUrl= JsonUtils.parseJson(response, RedirectUrlBean.class);
                    if(redirectUrl != null && redirectUrl.getResult() != null) {
                        String urlStr = redirectUrl.getResult().getRedirect_url();
                        // Only URLs longer than 10 characters are routed; shorter ones skip
                        // navigation but still log the failure event.
                        if (!StringUtils.isEmpty(urlStr) && urlStr.length() > 10) {
                            // Strip the query part, if any
                            int queryIndex = urlStr.indexOf("?");
                            String url = queryIndex >= 0 ? urlStr.substring(0, queryIndex) : urlStr;
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile", mobile);
                            if (url.equals("taoo://page/login")) {
                                UIHelper.loginMode();
                            } else if (url.equals("taoo://page/login/password")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD, bundle);
                            } else if (url.equals("taoo://page/login/verify")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_CAPTCHA, bundle);
                            } else if (url.equals("taoo://page/login/info")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_SETTING_PERSONAL, bundle);
                            } else if(url.equals("taoo://page/login/imagecode")) {
                                UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD_PIC, bundle);
                            }
                            // Runs for every routed URL, even one that matched none of the pages
                            // above.
                            AppManager.getAppManager().finishActivity();
                        }
                        Map<String, String> paramsMap=new HashMap<>();
                        // The failure reason defaults to the handler's error name; the server's
                        // toast text replaces it when one is given.
                        String message = errorName;
                        if("toast".equals(redirectUrl.getMessage().getAction())&&(! StringUtils.isEmpty(redirectUrl.getMessage().getText()))){
                            message = redirectUrl.getMessage().getText();
                        }
                        paramsMap.put("failure", message);
                        MobclickAgent.onEvent(getActivity(), "submitSecurityCode", paramsMap);
                    }
                } else {
                    // There is no body to parse, so the error name is the only message shown and
                    // no analytics event is logged.
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }

    /**
     * imageCode is empty for a plain send and holds the typed image code when the dialog resends.
     */
    public void getSmsCode(String imageCode) {
        loadingAnimator.start();
        RequestApi.getSmsCode(mobile, imageCode, new JsonResponseHandler<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean responseEntity) {
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                if (responseEntity.getCode() == 0) {
                    // A send that needed an image code has now gone through, so the dialog is
                    // closed and dropped.
                    if ((dialog != null) && (dialog.isShowing())) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if ("toast".equals(responseEntity.getMessage().getAction()) && (! StringUtils.isEmpty(responseEntity.getMessage().getText()))) {
                        ToastUtils.showShort(responseEntity.getMessage().getText());
                    }
                    // Each successful send restarts the 60-second countdown, which keeps the
                    // resend row unclickable until it ends.
                    initTime();
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                if (! StringUtils.isEmpty(response)) {
                    SmsErrBean smsErrBean=JsonUtils.parseJson(response,SmsErrBean.class);
                    if(smsErrBean != null) {
                        if ("toast".equals(smsErrBean.getMessage().getAction()) && (! StringUtils.isEmpty(smsErrBean.getMessage().getText()))) {
                            ToastUtils.showShort(smsErrBean.getMessage().getText());
                        }
                        // Unlike loginSmsCode, both image-code actions return here, so no redirect
                        // is tried after an image is requested.
                        if((smsErrBean.getResult() != null) && (("show_image_verify_code").equals(smsErrBean.getResult().getAction())
                                || ("show_image_verify_code_floating_layer").equals(smsErrBean.getResult().getAction())))  {
                            getPicCode(smsErrBean.getResult().getUrl(),smsErrBean.getResult().getParams().getType());
                            return;
                        }
                    }
                    RedirectUrlBean redirectUrl= JsonUtils.parseJson(response, RedirectUrlBean.class);
                    if (redirectUrl != null) {
                        if(redirectUrl.getResult() != null) {
                            String urlStr = redirectUrl.getResult().getRedirect_url();
                            // Same routing as loginSmsCode, but with no failure analytics event.
                            if (!StringUtils.isEmpty(urlStr) && urlStr.length() > 10) {
                                // Strip the query part, if any
                                int queryIndex = urlStr.indexOf("?");
                                String url = queryIndex >= 0 ? urlStr.substring(0, queryIndex) : urlStr;
                                Bundle bundle = new Bundle();
                                bundle.putString("mobile", mobile);
                                if (url.equals("taoo://page/login")) {
                                    UIHelper.loginMode();
                                } else if (url.equals("taoo://page/login/password")) {
                                    UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD, bundle);
                                } else if (url.equals("taoo://page/login/verify")) {
                                    UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_CAPTCHA, bundle);
                                } else if (url.equals("taoo://page/login/info")) {
                                    UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_SETTING_PERSONAL, bundle);
                                } else if(url.equals("taoo://page/login/imagecode")) {
                                    UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_PASSWD_PIC, bundle);
                                }
                                // Finishes the activity for any routed URL, whether it matched a
                                // page or not.
                                AppManager.getAppManager().finishActivity();
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }

    /**
     * Builds a fresh dialog on each call, so etShowPicCaptcha, ivSmsCaptcha and btnPicSubmit
     * always point at the newest one; submitting sends the SMS request again with the typed image
     * code.
     */
    public void submitPicCode() {
        dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_submit_piccode, null);
        dialog.setContentView(view);
        etShowPicCaptcha = (ClearEditText) view.findViewById(R.id.etShowPicCaptcha);
        ivSmsCaptcha = (ImageView) view.findViewById(R.id.ivSmsCaptcha);
        btnPicSubmit = (Button) view.findViewById(R.id.btnPicSubmit);
        btnPicSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String captcha = etShowPicCaptcha.getText().toString().trim();
                // Trimmed empty input shakes the field and sends nothing.
                if(captcha.length()==0){
                    etShowPicCaptcha.setShakeAnimation();
                    ToastUtils.showShort(ResUtil.getString(R.string.please_enter_your_pic_captcha));
                }else{
                    getSmsCode(captcha);
                }
            }
        });
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Dialog width is 80% of the screen, divided before multiplying: 1080 px gives 108 * 8 =
        // 864, and 1085 px also gives 864.
        lp.width=width / 10 * 8;
        mWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Countdown tied to this fragment's views; each callback checks tvCaptchaTime because the
     * views are null after onDestroyView unbinds them.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (tvCaptchaTime != null) {
                // Resending is enabled again, and the refresh icon that initTime hid reappears.
                llResetGetSms.setClickable(true);
                tvCaptchaTime.setText(ResUtil.getString(R.string.again_sms_captcha));
                ivRefreshCaptcha.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvCaptchaTime != null) {
                // Set on every tick to keep the resend row unclickable during the countdown.
                llResetGetSms.setClickable(false);
                // Whole seconds left, truncated: with 59400 ms left it shows 59.
                tvCaptchaTime.setText(String.format(ResUtil.getString(R.string.sms_receiving_time), millisUntilFinished / 1000 + ""));
            }
        }
    }
}
