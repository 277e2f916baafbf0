/*
 * Lets the logged-in user edit the profile description. onCreate fills the text field from the
 * stored login user, and a confirm tap sends the trimmed text to the server through update. A
 * reply with code 0 writes the text to the local user and closes the screen. The loading animator
 * is started before the request and stopped in both callbacks. onDestroy unbinds the views, so
 * those callbacks check the animator for null.
 */
package com.quatarel.moland.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.quatarel.moland.view.LoadingAnimator;

public class ModifyDescActivity extends BaseActivity {
    private static final String TAG = ModifyNickActivity.class.getSimpleName();
    @Bind(R.id.rlBack)
    RelativeLayout rlBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvConfirm)
    TextView tvConfirm;
    @Bind(R.id.editContent)
    EditText editContent;
    @Bind(R.id.loadingAnimator)
    LoadingAnimator loadingAnimator;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_desc);
        ButterKnife.bind(this);
        // With no login user or an empty stored description, the field keeps its layout text.
        TFUser user = TFApplication.getInstance().getLoginUser();
        if (user != null && !StringUtils.isEmpty(user.getDesc())) {
            editContent.setText(user.getDesc());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animator is torn down before unbind because unbind sets this field to null.
        loadingAnimator.destroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * type names the profile field the server changes ("desc" from onClick) and typeValue is its
     * new value; the outcome arrives later in one of the two callbacks below.
     */
    public void update(String type, String typeValue) {
        RequestApi.saveUserInfo(type, typeValue, new JsonResponseHandler<BaseData>() {

            @Override
            public void onSuccess(BaseData responseEntity) {
                // loadingAnimator is null when the reply comes after onDestroy unbound the views.
                if (loadingAnimator != null) {
                    loadingAnimator.stop();
                }
                // The toast check comes before the code check, so a reply with a non-zero code can
                // still show its server text while the screen stays open.
                if ("toast".equals(responseEntity.getMessage().getAction()) && !StringUtils.isEmpty(responseEntity.getMessage().getText())) {
                    ToastUtils.showShort(responseEntity.getMessage().getText());
                }

                // Only code 0 saves and closes; any other code leaves the text in place so the
                // user can edit and confirm again.
                if (responseEntity.getCode() == 0) {
                    TFUser user = TFApplication.getInstance().getLoginUser();
                    // The text saved locally is the one sent (typeValue), not the field as it reads
                    // when the response arrives.
                    user.setDesc(typeValue);
                    TFApplication.getInstance().saveUserInfo(user);
                    // The screen closes without setting a result, so the caller reads the new
                    // value from the saved login user.
                    finish();
                }
            }

            @Override
            public void onFailure(String message, Throwable throwable, String responseText) {
                if (loadingAnimator != null) {
                    loadingAnimator.stop();
                }
                // An empty error body falls back to the transport message. A non-empty body is
                // parsed as BaseData for its toast; one that is not BaseData shows nothing.
                if (!StringUtils.isEmpty(responseText)) {
                    BaseData baseData = JsonUtils.parseJson(responseText, BaseData.class);
                    if (baseData != null && baseData.getMessage() != null
                            && "toast".equals(baseData.getMessage().getAction()) && !StringUtils.isEmpty(baseData.getMessage().getText())) {
                        ToastUtils.showShort(baseData.getMessage().getText());
                    }
                } else {
                    // With no error body, message is the request layer's own error text.
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    @OnClick({R.id.rlBack, R.id.tvConfirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                defaultRightFinish();
                break;
            case R.id.tvConfirm:
                // Trimming makes whitespace-only input count as empty: "   " becomes "" with
                // length 0, so the user gets the prompt toast and no request is sent.
                String desc = editContent.getText().toString().trim();
                if (desc.length()>0){
                    // Started here, before the request, and stopped in onSuccess or onFailure.
                    loadingAnimator.start();
                    update("desc",desc);
                }else {
                    ToastUtils.showShort(ResUtil.getString(R.string.please_enter_content));
                }
                break;
            default:
                break;
        }
    }
}
