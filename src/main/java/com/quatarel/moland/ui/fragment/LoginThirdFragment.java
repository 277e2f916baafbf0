/*
 * Runs WeChat login in two halves. The button sends an auth request to the WeChat SDK; when the
 * fragment resumes, it picks up the authorization code stored under "wechat", trades it for an
 * openid and access token, and logs in to the app's server with them. A known user is saved and
 * all login pages close, while a new user is sent to the personal-settings page with isThird set.
 * The loading animator runs from the code exchange until either request ends.
 */
package com.quatarel.moland.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatarel.moland.R;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.RequestOnlyUpdate;
import com.quatarel.moland.api.bean.CommonDynamicBean;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.api.bean.part.WeiXinAuth;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.data.TFAppInfoContant;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.ui.LoginActivity;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.SimpleBackPage;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.LoadingAnimator;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

/**
 * 第三方（微信）登录的fragment：WXEntryActivity 把授权码存在 "wechat"，回到本页时换取 token 后登录
 */
public class LoginThirdFragment extends BaseFragment implements View.OnClickListener {

    private LoadingAnimator loadingAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_third_fragment, container, false);
        loadingAnimator = (LoadingAnimator) view.findViewById(R.id.loadingAnimator);
        view.findViewById(R.id.btnWeixinLogin).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnWeixinLogin://微信授权
                MobclickAgent.onEvent(getActivity(), TFAppInfoContant.LOGIN_THIRD_TYPE);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                // The result does not come back to this method; the fragment finds the stored code
                // in onResume once control returns.
                TFApplication.getInstance().api.sendReq(req);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs both on first display and on return from authorization, so an empty value
        // means no new code has arrived.
        String code = TFApplication.getInstance().get("wechat", "");
        if (!StringUtils.isEmpty(code)) {
            // 授权码只用一次
            TFApplication.getInstance().set("wechat", "");
            loadingAnimator.start();
            RequestApi.weixinAuth(TFAppInfoContant.TF_WEIXIN_APP_ID, TFAppInfoContant.TF_WEIXIN_APP_SECRET, code, new JsonResponseHandler<WeiXinAuth>() {
                @Override
                public void onSuccess(WeiXinAuth auth) {
                    // The animator keeps running here; snsAuth stops it when the second request
                    // ends.
                    snsAuth(auth.getOpenid(), auth.getAccess_token());
                }

                @Override
                public void onFailure(String errorName, Throwable throwable, String response) {
                    loadingAnimator.stop();
                    ToastUtils.showShort(errorName);
                }
            });
        }
    }

    public void snsAuth(String openid, String token) {
        RequestApi.snsAuth(TFAppInfoContant.TF_SNS_WECHAT, openid, null, token, null, null, new JsonResponseHandler<CommonDynamicBean>() {
            @Override
            public void onSuccess(CommonDynamicBean responseEntity) {
                loadingAnimator.stop();
                // Only code 0 is acted on; any other code just stops the animator, with no message
                // and no page change.
                if (responseEntity.getCode() == 0) {
                    // A "toast" action with non-empty text shows the server's message.
                    if ("toast".equals(responseEntity.getMessage().getAction()) && (!StringUtils.isEmpty(responseEntity.getMessage().getText()))) {
                        ToastUtils.showShort(responseEntity.getMessage().getText());
                    }
                    TFUser user = responseEntity.getResult().getUser();
                    if (user != null) {
                        TFApplication.getInstance().saveUserInfo(user);
                        RequestOnlyUpdate.sendCommonDynamicRequest();
                        ((LoginActivity) getActivity()).exitLogin();
                    } else {//新用户：完善资料
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isThird", true);
                        // Opens the personal-settings page in a new LoginActivity with isThird
                        // true, then finishes only this activity so that Back does not return to
                        // the WeChat page.
                        UIHelper.showLogin(getActivity(), SimpleBackPage.LOGIN_SETTING_PERSONAL, bundle);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                loadingAnimator.stop();
                // The error body is parsed as BaseData only when it is non-empty; its toast text,
                // when present, is shown instead of the generic error name.
                BaseData data = StringUtils.isEmpty(response) ? null : JsonUtils.parseJson(response, BaseData.class);
                if (data != null && data.getMessage() != null && "toast".equals(data.getMessage().getAction()) && !StringUtils.isEmpty(data.getMessage().getText())) {
                    ToastUtils.showShort(data.getMessage().getText());
                } else {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the animator together with the view that holds it; the field keeps the old
        // instance until onCreateView sets a new one.
        loadingAnimator.destroyView();
    }
}
