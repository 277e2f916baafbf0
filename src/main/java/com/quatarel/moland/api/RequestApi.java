/*
 * Static request builders for the app's HTTP API. Each method fills a fresh RequestParams with the
 * form fields for one endpoint. It then hands them, with the caller's typed JsonResponseHandler,
 * to the RequestManager obtained from the application context, so results come back only through
 * the handler's callbacks. The token request and the WeiXin code exchange skip RequestManager and
 * call ApiHttpClient directly, as a post and a get. Mobile numbers and passwords go through
 * EncryptionHelper.encryptText before they are put, and the token call also signs a pipe-joined
 * string. No state is kept apart from a log tag, and getInitInfo chains getInit with storing its
 * result in the application.
 */
package com.quatarel.moland.api;

import android.graphics.Bitmap;

import com.loopj.android.http.RequestParams;
import com.quatarel.moland.api.bean.ApiTokenBean;
import com.quatarel.moland.api.bean.BrandListBean;
import com.quatarel.moland.api.bean.CategoryListBean;
import com.quatarel.moland.api.bean.CommonDynamicBean;
import com.quatarel.moland.api.bean.CreateAreaBean;
import com.quatarel.moland.api.bean.CreateBrandBean;
import com.quatarel.moland.api.bean.CreateNoteBean;
import com.quatarel.moland.api.bean.DeleteNoteBean;
import com.quatarel.moland.api.bean.DistrictSearchBean;
import com.quatarel.moland.api.bean.ImageListBean;
import com.quatarel.moland.api.bean.ImgCaptchaBean;
import com.quatarel.moland.api.bean.InitBean;
import com.quatarel.moland.api.bean.LogOutBean;
import com.quatarel.moland.api.bean.LoginUserBean;
import com.quatarel.moland.api.bean.PurchasePlaceBean;
import com.quatarel.moland.api.bean.StickerListBean;
import com.quatarel.moland.api.bean.UploadAvatarBean;
import com.quatarel.moland.api.bean.part.ApiToken;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.api.bean.part.SnsAuthRequest;
import com.quatarel.moland.api.bean.part.WeiXinAuth;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.data.RequestManager;
import com.quatarel.moland.data.TFAppInfo;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.model.NoteBaseData;
import com.quatarel.moland.ui.AppManager;
import com.quatarel.moland.util.BitmapBase64;
import com.quatarel.moland.util.EncryptionHelper;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * Every member is static and the class keeps no per-call state, so callers may invoke any request
 * in any order.
 */
public class RequestApi {

    /**
     * Log tag for the exceptions that the encryption and image-encoding steps below catch and log
     * instead of rethrowing.
     */
    private static final String TAG = RequestApi.class.getSimpleName();

    // 获取init
    public static void getInit(JsonResponseHandler<InitBean> handler) {
        // A new RequestParams is built on every call, so fields never carry over between requests;
        // getInit sends no fields at all.
        RequestParams mParams = new RequestParams();
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.COMMON_INIT, mParams, handler);
    }

    // 获取各种动态开关
    public static void getCommonDynamic(JsonResponseHandler<CommonDynamicBean> handler) {
        RequestParams mParams = new RequestParams();
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.COMMON_DYNAMIC, mParams, handler);
    }

    // 获取贴纸数据
    public static void getStickerList(JsonResponseHandler<StickerListBean> handler) {
        RequestParams mParams = new RequestParams();
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.GET_STICKER_LIST, mParams, handler);
    }

    // 获取类目数据
    public static void getCategoryList(JsonResponseHandler<CategoryListBean> handler) {
        RequestParams mParams = new RequestParams();
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.GET_CATEGORY_LIST, mParams, handler);
    }

    // 获取品牌数据
    public static void getBrandList(String name, JsonResponseHandler<BrandListBean> handler) {
        RequestParams mParams = new RequestParams();
        // The search text is sent as typed under name; nothing here checks it for emptiness.
        mParams.put("name", name);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.GET_BRAND_LIST, mParams, handler);
    }

    // 新建品牌数据
    public static void createBrand(String name, JsonResponseHandler<CreateBrandBean> handler) {
        RequestParams mParams = new RequestParams();
        // Same single name field as getBrandList, but sent to CREATE_BRAND.
        mParams.put("name", name);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.CREATE_BRAND, mParams, handler);
    }

    // 获取国籍列表
    public static void getNationalCityList(String name, JsonResponseHandler<DistrictSearchBean> handler) {
        RequestParams mParams = new RequestParams();
        // The caller's name argument goes out under the field keyword, not name.
        mParams.put("keyword", name);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.SEARCH_AREA_DISTRICT_LIST, mParams, handler);
    }

    // 获取购买地址列表
    public static void getPurchasePlaceList(String name, String parent, JsonResponseHandler<PurchasePlaceBean> handler) {
        RequestParams mParams = new RequestParams();
        mParams.put("keyword", name);
        // parent is sent next to keyword without any emptiness check, unlike the optional fields
        // in createNationalCityList.
        mParams.put("parent", parent);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.SEARCH_AREA_LOCATION_LIST, mParams, handler);
    }

    // 创建地点
    public static void createNationalCityList(String area_id, String area_name, String location_name, String location_id, JsonResponseHandler<CreateAreaBean> handler) {
        RequestParams mParams = new RequestParams();
        // Each of the four values is put only when non-empty, so the caller passes just the ones
        // it has and the rest are absent from the request rather than sent as empty fields.
        if (!StringUtils.isEmpty(area_id)) {
            mParams.put("area_id", area_id);
        }
        if (!StringUtils.isEmpty(area_name)) {
            mParams.put("area_name", area_name);
        }
        if (!StringUtils.isEmpty(location_name)) {
            mParams.put("location_name", location_name);
        }
        if (!StringUtils.isEmpty(location_id)) {
            mParams.put("location_id", location_id);
        }
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.CREATE_AREA, mParams, handler);
    }

    // 退出登录
    public static void getLogout(JsonResponseHandler<LogOutBean> handler) {
        RequestParams mParams = new RequestParams();
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.LOGOUT, mParams, handler);
    }

    // 登录or刷新token
    public static void getToken(String tokenType, JsonResponseHandler<ApiTokenBean> handler) {

        RequestParams mParams = new RequestParams();
        // Read before branching; it may be null when no token is stored, which the refresh branch
        // checks.
        ApiToken apiToken = TFBaseApplication.getInstance().getAuthInfo();
        mParams.put("grant_type", tokenType);
        // 刷新token
        if ("refresh_token".equals(tokenType)) {
            // The refresh token is attached only when the grant type is refresh_token and a stored
            // token with a non-empty refresh token exists; otherwise the request still goes out,
            // carrying grant_type but no refresh_token.
            if (apiToken != null && !StringUtils.isEmpty(apiToken.getRefresh_token())) {
                mParams.put("refresh_token", apiToken.getRefresh_token());
            }
        }
        // These values feed only the signature; of them, only ts is also sent as its own field.
        String appID = "YOUR_APP_ID";
        String platform = "android";
        String client_v = TFAppInfo.clientVersion;
        String device_id = TFAppInfo.getDeviceId();
        // The same ts string is both put as a field and embedded in the sign, so the two always
        // match within one request.
        String ts = String.valueOf(TFAppInfo.timestampDifferentialLocalSaving());
        mParams.put("ts", ts);
        // Fields are joined with pipes in fixed order, e.g. grant type refresh_token and ts 12345
        // give "refresh_token|<appID>|android|<client_v>|<device_id>|12345" before encryption.
        String sign = tokenType + "|" + appID + "|" + platform + "|" + client_v + "|" + device_id + "|" + ts;
        String encryptedSign = null;
        try {
            // If encryption throws, the message is logged and encryptedSign stays null, so the
            // check below sends the request without a sign field.
            encryptedSign = EncryptionHelper.encryptText(sign);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        if (encryptedSign != null) {
            mParams.put("sign", encryptedSign);
        }
        // Posted straight through ApiHttpClient to AUTH_TOKEN instead of going through
        // RequestManager like most other calls here.
        ApiHttpClient.post(TFApi.AUTH_TOKEN, mParams, handler);
    }

    // 获取验证码
    public static void getSmsCode(String mobile, String imageCode, JsonResponseHandler<LoginUserBean> handler) {
        // Logs an analytics event against the activity that AppManager reports as current, before
        // any request is built.
        MobclickAgent.onEvent(AppManager.getAppManager().currentActivity(), "login_AcquireSecurityCode");
        RequestParams mParams = new RequestParams();
        try {
            // verify_type and country_code are put before the encrypted mobile, so they survive if
            // encryptText throws; the mobile and image_code puts are then skipped, but the request
            // at the end is still sent.
            mParams.put("verify_type", "login");
            mParams.put("country_code", "86");
            mParams.put("mobile", EncryptionHelper.encryptText(mobile));
            if (!StringUtils.isEmpty(imageCode)){

            }
            // image_code is put whether or not the check above found it empty.
            mParams.put("image_code", imageCode);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.GET_SMS, mParams, handler);
    }

    // 登录
    public static void loginSmsCode(String mobile, String captcha, JsonResponseHandler<CommonDynamicBean> handler) {
        RequestParams mParams = new RequestParams();
        try {
            mParams.put("login_method", "sms_code");
            mParams.put("country_code", "86");
            // If encrypting the mobile throws, sms_code is never put, yet the LOGIN request is
            // still queued with login_method and country_code only.
            mParams.put("mobile", EncryptionHelper.encryptText(mobile));
            mParams.put("sms_code", captcha);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.LOGIN, mParams, handler);
    }

    // 登录（图形验证码）
    public static void loginPicCode(String mobile, String captcha, String image_code, JsonResponseHandler<CommonDynamicBean> handler) {
        RequestParams mParams = new RequestParams();
        try {
            // Same fields as loginSmsCode plus verify_type and image_code, sent to the same LOGIN
            // endpoint.
            mParams.put("verify_type", "login");
            mParams.put("login_method", "sms_code");
            mParams.put("country_code", "86");
            mParams.put("mobile", EncryptionHelper.encryptText(mobile));
            mParams.put("sms_code", captcha);
            mParams.put("image_code", image_code);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.LOGIN, mParams, handler);
    }

    // 登录
    public static void loginPwd(String loginMethod, String mobile, String captcha, String password, String imageCode, JsonResponseHandler<CommonDynamicBean> handler) {
        RequestParams mParams = new RequestParams();
        try {
            // Every field is sent whatever login method the caller names. The mobile and the
            // password are both encrypted before sms_code, so a failure in either one drops
            // sms_code and image_code from the request.
            mParams.put("login_method", loginMethod);
            mParams.put("country_code", "86");
            mParams.put("mobile", EncryptionHelper.encryptText(mobile));
            mParams.put("password", EncryptionHelper.encryptText(password));
            mParams.put("sms_code", captcha);
            mParams.put("image_code", imageCode);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.LOGIN, mParams, handler);
    }

    // 头像上传
    public static void uploadAvatar(Bitmap bitmap, JsonResponseHandler<UploadAvatarBean> handler) {
        RequestParams mParams = new RequestParams();
        try {
            // The bitmap is turned into a string by BitmapBase64 and sent as a form field; if that
            // conversion throws, the request is sent with no image field.
            mParams.put("image", BitmapBase64.bitmaptoString(bitmap));
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.UPLOAD_AVATAR, mParams, handler);
    }

    // 手机用户注册之填写昵称
    public static void registUserInfo(String nick, String avatar, String sex, String nationality, String password, JsonResponseHandler<BaseData> handler) {
        RequestParams mParams = new RequestParams();
        try {
            mParams.put("nick", nick);
            mParams.put("avatar", avatar);
            mParams.put("sex", sex);
            mParams.put("nationality", nationality);
            // The same password is encrypted twice to fill both password and confirm_password. If
            // the first encryption throws, neither is put, while nick, avatar, sex and nationality
            // are already present.
            mParams.put("password", EncryptionHelper.encryptText(password));
            mParams.put("confirm_password", EncryptionHelper.encryptText(password));
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.REGIST_USER_INFO, mParams, handler);
    }

    // 获取图形验证码
    public static void getImgCaptcha(String url, String value, JsonResponseHandler<ImgCaptchaBean> handler) {
        RequestParams mParams = new RequestParams();
        mParams.put("type", value);
        // The endpoint comes from the caller instead of a TFApi constant, and value is sent under
        // the field type.
        RequestManager.getInstance(TFApplication.getContext()).addRequest(url, mParams, handler);
    }

    // 用微信授权码换取access_token
    public static void weixinAuth(String appid, String secret, String code, JsonResponseHandler<WeiXinAuth> handler) {
        RequestParams mParams = new RequestParams();
        mParams.put("appid", appid);
        mParams.put("secret", secret);
        mParams.put("code", code);
        mParams.put("grant_type", "authorization_code");
        // Sent as a GET through ApiHttpClient to WEIXIN_AUTH, with grant_type fixed to
        // authorization_code.
        ApiHttpClient.get(TFApi.WEIXIN_AUTH, mParams, handler);
    }

    // 笔记详情
    public static void getNoteDetail(String note_id, JsonResponseHandler<NoteBaseData> handler) {
        RequestParams mParams = new RequestParams();
        mParams.put("note_id", note_id);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.GET_NOTE_DETAIL, mParams, handler);
    }


    // 获取笔记原图
    public static void getNoteSrcPic(String note_id, List<String> imagesId, JsonResponseHandler<ImageListBean> handler) {
        RequestParams mParams = new RequestParams();
        mParams.put("note_id", note_id);
        // The list of image ids is serialized by JsonUtils into one JSON string carried by the
        // single images field.
        mParams.put("images", JsonUtils.toJson(imagesId));
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.GET_NOTE_SRC_PIC, mParams, handler);
    }

    // 删除笔记
    public static void deleteNote(String note_id, JsonResponseHandler<DeleteNoteBean> handler) {
        RequestParams mParams = new RequestParams();
        mParams.put("note_id", note_id);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.DELETE_NOTE_INFO, mParams, handler);
    }

    // 第三方登陆
    public static void snsAuth(String platform, String openid, String secret, String token, String platform_name, String username, JsonResponseHandler<CommonDynamicBean> handler) {
        RequestParams mParams = new RequestParams();
        // Only non-empty values are set on the SnsAuthRequest, so the other properties keep the
        // bean's defaults when it is serialized below.
        SnsAuthRequest snsAuthRequest = new SnsAuthRequest();
        if (!StringUtils.isEmpty(openid)) {
            snsAuthRequest.setOpenid(openid);
        }
        if (!StringUtils.isEmpty(secret)) {
            snsAuthRequest.setSecret(secret);
        }
        if (!StringUtils.isEmpty(token)) {
            snsAuthRequest.setToken(token);
        }
        if (!StringUtils.isEmpty(platform_name)) {
            snsAuthRequest.setPlatform_name(platform_name);
        }
        if (!StringUtils.isEmpty(username)) {
            snsAuthRequest.setUsername(username);
        }
        // The whole bean becomes one JSON string sent as ext_info, beside the plain platform
        // field.
        String extInfo = JsonUtils.toJson(snsAuthRequest);
        mParams.put("platform", platform);
        mParams.put("ext_info", extInfo);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.SNS_AUTH, mParams, handler);
    }

    // 个人信息更改
    public static void saveUserInfo(String key, String value, JsonResponseHandler<BaseData> handler) {
        RequestParams mParams = new RequestParams();
        // The field name comes from the caller, so each call changes exactly one field; e.g. key
        // nick with value x sends nick=x to SAVE_USER_INFO.
        mParams.put(key, value);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.SAVE_USER_INFO, mParams, handler);
    }


    // 图片上传
    public static void uploadImage(Bitmap bitmap, File file, JsonResponseHandler<UploadAvatarBean> handler) {
        RequestParams mParams = new RequestParams();
        try {
            mParams.put("image", BitmapBase64.bitmaptoString(bitmap));
            // Sends the encoded bitmap and the file together. Loopj's put with a File throws
            // FileNotFoundException for a missing file; that is caught and logged, and the request
            // is then sent with only the image field.
            mParams.put("uploadFile", file);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.UPLOAD_IMAGE, mParams, handler);
    }

    // 新建笔记
    public static void createNote(String images, String content, String content_type, String info, String content_tags, String collection_id, String buy_link_tags, JsonResponseHandler<CreateNoteBean> handler) {
        RequestParams mParams = new RequestParams();
        mParams.put("images", images);
        mParams.put("content", content);
        mParams.put("content_type", content_type);
        mParams.put("info", info);
        mParams.put("content_tags", content_tags);
        // Only collection_id is skipped when empty; every other field is put as passed.
        if (!StringUtils.isEmpty(collection_id)) {
            mParams.put("collection_id", collection_id);
        }
        mParams.put("buy_link_tags", buy_link_tags);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.CREATE_NOTE, mParams, handler);
    }

    // 更新笔记
    public static void saveNote(String note_id, String images, String content, String content_type, String info, String content_tags, String collection_id, String buy_link_tags, JsonResponseHandler<CreateNoteBean> handler) {
        RequestParams mParams = new RequestParams();
        // Same field set as createNote plus note_id, sent to SAVE_NOTE instead of CREATE_NOTE.
        mParams.put("note_id", note_id);
        mParams.put("images", images);
        mParams.put("content", content);
        mParams.put("content_type", content_type);
        mParams.put("info", info);
        mParams.put("content_tags", content_tags);
        if (!StringUtils.isEmpty(collection_id)) {
            mParams.put("collection_id", collection_id);
        }
        mParams.put("buy_link_tags", buy_link_tags);
        RequestManager.getInstance(TFApplication.getContext()).addRequest(TFApi.SAVE_NOTE, mParams, handler);
    }

    /**
     * Starts the init request and returns at once; the result is applied later inside the handler.
     */
    public static void getInitInfo() {
        RequestApi.getInit(new JsonResponseHandler<InitBean>() {
            @Override
            public void onSuccess(InitBean responseEntity) {
                // Only a response with code 0 is stored through setInitInfo; any other code leaves
                // the application's init info unchanged.
                if (responseEntity.getCode() == 0) {
                    Init init = responseEntity.getResult();
                    TFApplication.getInstance().setInitInfo(init);
                }
            }

            // Failures are ignored, so on error the application keeps whatever init info it
            // already had, possibly none.
            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {

            }
        });
    }
}
