// Stand-in for the WeChat SDK (no registry serves it). No WeChat app is on the device: sendReq keeps the request
// in SENT and answers false. WeChat would answer by starting the app's wxapi.WXEntryActivity; handleIntent reads
// what it would put into that intent's extras (the keys below).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "wx_type";          // ConstantsAPI.COMMAND_*
    public static final String EXTRA_ERR_CODE = "wx_err_code";  // BaseResp.errCode
    public static final String EXTRA_CODE = "wx_code";          // SendAuth.Resp.code
    public static final String EXTRA_STATE = "wx_state";        // SendAuth.Req/Resp.state
    /** The requests sent (sendReq). */
    public static final java.util.List<BaseReq> SENT = new java.util.ArrayList<BaseReq>();
    /** The app ids registered with WeChat (registerApp). */
    public static final java.util.Set<String> REGISTERED = new java.util.HashSet<String>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                REGISTERED.add(id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req); // no WeChat app is on the device: nothing takes the request
                return false;
            }


            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                switch (type) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        SendAuth.Resp resp = new SendAuth.Resp();
                        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                        resp.code = intent.getStringExtra(EXTRA_CODE);
                        resp.state = intent.getStringExtra(EXTRA_STATE);
                        handler.onResp(resp);
                        return true;
                    case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                        handler.onReq(new ShowMessageFromWX.Req());
                        return true;
                    case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                        handler.onReq(new BaseReq() {
                            @Override
                            public int getType() {
                                return type;
                            }
                        });
                        return true;
                    default:
                        return false;
                }
            }
        };
    }
}
