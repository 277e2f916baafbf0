/*
 * Receives WeChat SDK callbacks for a login request. On creation, and again for each new intent,
 * it passes the intent to the IWXAPI built in onCreate, with this activity as the handler. A
 * successful response stores the auth code in the application under "wechat", and any response
 * closes the activity.
 */
package com.quatarel.moland.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.ui.BaseActivity;
import com.quatarel.moland.util.LogUtil;

/**
 * 微信登录
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        try{
            // Any exception thrown while dispatching is logged and not rethrown.
            api.handleIntent(intent, this);
        }catch (Exception e){
            LogUtil.e(e.getMessage(),e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getIntent below pass the newest intent to the SDK
        // instead of the launching one.
        setIntent(intent);
        handleIntent(getIntent());
    }
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On ERR_OK the response is read as a SendAuth.Resp to get its code; other error
                // codes store nothing.
                String code = ((SendAuth.Resp) resp).code;
                TFApplication.getInstance().set("wechat", code);
                break;
        }

        // Runs whatever the error code, so the activity always closes after a response.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    private void goToGetMsg() {
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
    }
}
