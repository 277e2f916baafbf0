/*
 * Lets the logged-in user change the nickname. The field is filled from the stored login user, and
 * a confirm tap sends the trimmed text through update. A reply with code 0 shows any server toast,
 * stores the nickname on the local user and closes the screen. If the request fails and the reply
 * has an error body, the screen closes as well. If it fails with no body, the screen stays open
 * and shows the transport message.
 */
package com.quatarel.moland.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.view.ClearEditText;
import com.quatarel.moland.view.LoadingAnimator;

public class ModifyNickActivity extends BaseActivity {
    private static final String TAG = ModifyNickActivity.class.getSimpleName();
    @Bind(R.id.rlBack)
    RelativeLayout rlBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvConfirm)
    TextView tvConfirm;
    @Bind(R.id.etNickName)
    ClearEditText etNickName;
    @Bind(R.id.loadingAnimator)
    LoadingAnimator loadingAnimator;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        ButterKnife.bind(this);
        // The field is filled only if there is a login user whose nickname is not empty.
        TFUser user = TFApplication.getInstance().getLoginUser();
        if (user != null && !StringUtils.isEmpty(user.getNick())) {
            etNickName.setText(user.getNick());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The request runs asynchronously; type is the server-side field key, and onClick passes
     * "nick" as the key.
     */
    public void update(String type, String typeValue) {
        RequestApi.saveUserInfo(type, typeValue, new JsonResponseHandler<BaseData>() {

            @Override
            public void onSuccess(BaseData responseEntity) {
                // loadingAnimator is null when the reply comes after onDestroy unbound the views.
                if (loadingAnimator != null) {
                    loadingAnimator.stop();
                }

                // The server toast is shown only inside the code-0 branch, so a non-zero code
                // stops the animator and leaves the screen open without any message.
                if (responseEntity.getCode() == 0) {
                    if ("toast".equals(responseEntity.getMessage().getAction()) && !StringUtils.isEmpty(responseEntity.getMessage().getText())) {
                        ToastUtils.showShort(responseEntity.getMessage().getText());
                    }
                    TFUser user = TFApplication.getInstance().getLoginUser();
                    // The nickname saved locally is the value that was sent, not the field as it
                    // reads when the response arrives.
                    user.setNick(typeValue);
                    TFApplication.getInstance().saveUserInfo(user);
                    finish();
                }
            }

            @Override
            public void onFailure(String message, Throwable throwable, String responseText) {
                if (loadingAnimator != null) {
                    loadingAnimator.stop();
                }
                if (!StringUtils.isEmpty(responseText)) {
                    BaseData baseData = JsonUtils.parseJson(responseText, BaseData.class);
                    if (baseData != null && baseData.getMessage() != null
                            && "toast".equals(baseData.getMessage().getAction()) && !StringUtils.isEmpty(baseData.getMessage().getText())) {
                        ToastUtils.showShort(baseData.getMessage().getText());
                    }
                    // Any error body closes the screen, even when it did not parse to BaseData and
                    // so showed no toast.
                    defaultRightFinish();
                } else {
                    // Only failures with an empty body keep the screen open, showing the transport
                    // message.
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped before unbind, because unbind sets loadingAnimator to null.
        loadingAnimator.destroyView();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.rlBack, R.id.tvConfirm})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rlBack:
                defaultRightFinish();
                break;
            case R.id.tvConfirm:
                // Input such as "  Ann " is sent as "Ann", and a field holding only spaces is
                // treated as empty.
                String nickname = etNickName.getText().toString().trim();
                if (nickname.length()>0){
                    // Started before the request and stopped in either callback.
                    loadingAnimator.start();
                    update("nick",nickname);
                }else {
                    ToastUtils.showShort(ResUtil.getString(R.string.please_enter_content));
                }
                break;
            default:
                break;
        }
    }
}
