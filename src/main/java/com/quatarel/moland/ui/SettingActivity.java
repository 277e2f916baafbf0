/*
 * Settings screen that shows the installed app version and offers rows to close the screen, open
 * the profile screen, open about and feedback web pages, and log out. Views are bound once in
 * onCreate, and every row tap goes through onClick, which picks the action by view id. Logging out
 * asks for confirmation in a dialog, then calls the logout API while the loading animation runs.
 * On a response code of 0 it clears login state, user info and cookies on the application
 * singleton, sends a common request, and closes the screen. Analytics page timing is opened in
 * onResume and closed in onPause.
 */
package com.quatarel.moland.ui;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.RequestOnlyUpdate;
import com.quatarel.moland.api.bean.LogOutBean;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.LoadingAnimator;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity{

    /**
     * Package-private so SettingActivity$$ViewBinder, in the same package, can assign these fields
     * directly.
     */
    @Bind(R.id.ivClose) ImageView ivClose;
    @Bind(R.id.rlClose) RelativeLayout rlClose;
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.rlPersonal) RelativeLayout rlPersonal;
    @Bind(R.id.rlAbout) RelativeLayout rlAbout;
    @Bind(R.id.rlFeedback) RelativeLayout rlFeedback;
    @Bind(R.id.rlExitLogin) RelativeLayout rlExitLogin;
    @Bind(R.id.tvVersion) TextView tvVersion;
    @Bind(R.id.loadingAnimator) LoadingAnimator loadingAnimator;
    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Kept as a field so the confirm and cancel listeners can dismiss it; each call to
     * showLogoutDialog replaces it with a new instance.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because binding looks each id up in the view tree that has
        // just been inflated.
        ButterKnife.bind(this);
        // Shows an empty string if getVersion could not read the package info.
        tvVersion.setText(getVersion());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counts one settings page view each time the activity becomes visible, including when the
        // user returns to it.
        MobclickAgent.onEvent(this, "PV_userCenter_settings");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd and onPause below, so the analytics library can measure time spent
        // on this page.
        MobclickAgent.onPageStart("PV_userCenter_settings");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PV_userCenter_settings");
        MobclickAgent.onPause(this);
    }

    private void showLogoutDialog(){

        dialog = new Dialog(this, R.style.DialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);

        dialog.setContentView(v);

        TextView tvContent = (TextView)v.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView)v.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView)v.findViewById(R.id.tvCancel);

        tvContent.setText(ResUtil.getString(R.string.setting_logout_confirm_alert_title));
        tvConfirm.setText(ResUtil.getString(R.string.confirm));
        tvCancel.setText(ResUtil.getString(R.string.cancel));

        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Integer division runs before the multiply, so the dialog is slightly under 80 percent
        // wide: 1080 px gives 108*8 = 864, and 1079 px gives 107*8 = 856.
        lp.width = width/10*8;
        mWindow.setAttributes(lp);
        dialog.show();

        tvConfirm.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so only the loading animation shows
                // while the logout call is pending.
                dialog.dismiss();
                loadingAnimator.start();
                RequestApi.getLogout(new JsonResponseHandler<LogOutBean>(){

                    @Override
                    public void onSuccess(LogOutBean responseEntity) {
                        loadingAnimator.stop();
                        // With any non-zero code, the only effect is that the animation stops; the
                        // user stays logged in and no message is shown.
                        if(responseEntity.getCode()==0){
                            // A toast appears only when the server asks for one with the action
                            // "toast" and sends non-empty text.
                            if("toast".equals(responseEntity.getMessage().getAction())&&!StringUtils.isEmpty(responseEntity.getMessage().getText())){
                                ToastUtils.showShort(responseEntity.getMessage().getText());
                            }
                            // Local session state is cleared in order: the login flag, the saved
                            // user info, and then the cookies. Only after that is the common
                            // request sent and the screen closed.
                            TFBaseApplication.getInstance().mIsUserLogin = false;
                            TFBaseApplication.getInstance().saveUserInfo(null);
                            TFBaseApplication.getInstance().setCookiesInfo("");
                            RequestOnlyUpdate.sendCommonDynamicRequest();
                            defaultRightFinish();
                        }
                    }

                    @Override
                    public void onFailure(String errorName,Throwable throwable, String response) {
                        loadingAnimator.stop();
                        // A non-empty body is parsed as BaseData and shown only if it asks for a
                        // toast with text. If parsing returns null, no toast appears. An empty
                        // body falls back to showing errorName.
                        if(!StringUtils.isEmpty(response)){
                            BaseData baseData = JsonUtils.parseJson(response, BaseData.class);
                            if(baseData!=null&&baseData.getMessage()!=null&&"toast".equals(baseData.getMessage().getAction())&&!StringUtils.isEmpty(baseData.getMessage().getText())){
                                ToastUtils.showShort(baseData.getMessage().getText());
                            }

                        }else{
                            ToastUtils.showShort(errorName);
                        }
                    }


                });

            }

        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

    }


    @OnClick({R.id.rlClose, R.id.rlPersonal, R.id.rlAbout, R.id.rlFeedback, R.id.rlExitLogin})
    public void onClick(View view){
        // Read on every tap, although only the about and feedback rows use it. When it is null,
        // those two taps log their event and do nothing else.
        Init initData = TFBaseApplication.getInstance().getInitInfo();
        switch(view.getId()){
            case R.id.rlClose:
                defaultRightFinish();
                break;
            case R.id.rlPersonal:
                MobclickAgent.onEvent(this,"me_MyProfile_tap");
                UIHelper.showActivity(this,
                        PersonalActivity.class);
                break;
            case R.id.rlAbout:
                MobclickAgent.onEvent(this, "me_AboutUs_tap");
                if(initData!=null){
                    String about_usUrl = initData.getUrl_setting().getAbout_us();
                    UIHelper.showWebView(this, about_usUrl, ResUtil.getString(R.string.about));
                }
                break;
            case R.id.rlFeedback:
                MobclickAgent.onEvent(this, "me_feedback_tap");
                if(initData!=null){
                    String feedbackUrl = initData.getUrl_setting().getFeedback();
                    UIHelper.showWebView(this, feedbackUrl, ResUtil.getString(R.string.feedback));
                }
                break;
            case R.id.rlExitLogin:
                MobclickAgent.onEvent(this, "me_LogOut_tap");
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Reads versionName for this package with flag 0. If the lookup throws, it returns an empty
     * string.
     */
    public String getVersion(){
        String s = "";
        try{
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            s = info.versionName;
        }catch(Exception e){
            //版本获取错误，没有版本信息
        }
        return s;
    }

}
