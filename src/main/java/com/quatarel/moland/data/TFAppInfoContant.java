/*
 * Holds shared constants used across the client: request codes and post types, keys for values
 * kept in local storage, client and third-party credential fields, social platform identifiers,
 * and analytics event names. Nothing here is computed. Each value is a literal that other code
 * looks up by name, so changing a value changes what is stored or recorded, while renaming a
 * constant changes only the Java side.
 */
package com.quatarel.moland.data;

public class TFAppInfoContant {
    /**
     * The two action codes hold different values, so a comparison against one never matches the
     * other.
     */
    public final static int ACTION_EDIT_LABEL = 8080;
    public final static int ACTION_EDIT_LABEL_POI = 9090;
    public static final int POST_TYPE_TAG = 0;
    public static final int POST_TYPE_POI = 1;
    /**
     * POST_TYPE_DEFAULT equals POST_TYPE_TAG, so a default post type cannot be told apart from the
     * tag type at run time.
     */
    public static final int POST_TYPE_DEFAULT = 0;
    public static final String PARAM_EDIT_TEXT = "PARAM_EDIT_TEXT";
    public static final String PARAM_MAX_SIZE = "PARAM_MAX_SIZE";

    /**
     * 用户信息
     */
    public final static String KEY_LOGIN_USER = "KEY_LOGIN_USER"; //用户信息
    /**
     * KEY_COOKIES and SP_KEY_COOKIES_INFO hold different strings, so they name separate entries
     * even though both are labelled as cookie data.
     */
    public final static String KEY_COOKIES = "KEY_COOKIES"; // cookies信息

    public final static float DEFAULT_PIXEL = 1242f;

    /**
     * sp文件
     */
    public final static String SP_KEY_AUTH_INFO = "SP_KEY_AUTH_INFO"; //ApiToken对象信息
    public final static String SP_KEY_COOKIES_INFO = "SP_KEY_COOKIES_INFO"; // cookies信息
    public final static String SP_KEY_INIT_INFO = "SP_KEY_INIT_INFO"; // 初始化基本信息

    /**
     * Each storage key string must stay unique among these keys, or two stored values would
     * overwrite each other.
     */
    public final static String SP_KEY_USER_INFO = "SP_KEY_USER_INFO"; //TFUserAccount对象信息
    /**
     * The list and history keys below follow the same rule: each string names one stored entry,
     * and changing it loses access to whatever was saved under the old string.
     */
    public static final String SP_KEY_LAST_NOTE_CONTENT = "SP_KEY_LAST_NOTE_CONTENT";
    public static final String SP_KEY_STICKER_LIST = "SP_KEY_STICKER_LIST";
    public static final String SP_KEY_NOTE_FAIL_LIST = "SP_KEY_NOTE_FAIL_LIST";
    public static final String SP_KEY_TAGA_COLOR_LIST = "SP_KEY_TAGA_COLOR_LIST";
    public static final String SP_KEY_TAGA_STYLE_LIST = "SP_KEY_TAGA_STYLE_LIST";
    public static final String SP_KEY_BRAND_HISTORY = "SP_KEY_BRAND_HISTORY";
    public static final String SP_KEY_DISTRICT_HISTORY = "SP_KEY_DISTRICT_HISTORY";
    public static final String SP_KEY_PURCHACE_PLACE_HISTORY = "SP_KEY_PURCHACE_PLACE_HISTORY";

    /////client 中的Key信息
    public final static String TFAppID_KEY = "appid";
    /**
     * TFAppID_KEY holds the field name, and TFAppID the value paired with it by name.
     */
    public final static String TFAppID = "YOUR_APP_ID";
    public final static String TFAppSecret = "YOUR_APP_SECRET";
    public final static String TFAppInitVec = "init Vec";
    /**
     * TFAppInfo uses this key to store the millisecond gap between the local clock and server
     * time, so the string must match on both the saving and the reading side.
     */
    public final static String TFAppInfoTimestampDifferentialLocalSavingKey = "TFAppInfoTimestampDifferentialLocalSavingKey";
    public final static String TFAppInfoAccessTokenExpiresInKey = "TFAppInfoAccessTokenExpiresInKey";
    public final static String TFAppInfoRefreshTokenKey = "TFAppInfoRefreshTokenKey";
    public final static String TFAppInfoAccessTokenKey = "TFAppInfoAccessTokenKey";
    public final static String TFAppInfoDeviceIDKey = "TFAppInfoDeviceIDKey";

    public static final String TF_WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String TF_WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    public static final String TF_TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TF_TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    /**
     * Lowercase identifiers for three social platforms, kept apart from the per-platform
     * credential constants above.
     */
    public static final String TF_SNS_FACEBOOK = "facebook";
    public static final String TF_SNS_WECHAT = "wechat";
    public static final String TF_SNS_TWITTER = "twitter";


    /*umeng 统计*/
    public static final String LOGIN_TYPE = "login_login_method_tap";
    /**
     * For analytics events, the string and not the constant name identifies the event, and some
     * names do not mirror their values: Main_PAGE_HOME_TAB maps to TabOfHomepage_tap.
     */
    public static final String LOGIN_THIRD_TYPE = "thirdPlatformOfLogin_tap";
    public static final String Main_PAGE_HOME_TAB = "TabOfHomepage_tap";
    public static final String MAIN_PAGE_DISCOVERY_TAB = "TabOfDiscovery_tap";
    public static final String MAIN_PAGE_FEEDBACK_TAB = "homepage_feedback_tap";
    public static final String MAIN_PAGE_ME_TAB = "TabOfMe_tap";
    public static final String PUBLISH_BUTTON = "TabOfPost_tap";
    /**
     * The phone and third-platform variants of the same screen differ only by a suffix on the
     * value, so the two flows are counted as separate events.
     */
    public static final String LOGIN_PHONE_PERSONAL = "pageviewOfInitiatePersonalInfo";
    public static final String LOGIN_THIRD_PERSONAL = "pageviewOfInitiatePersonalInfo_ThirdPlatform_Register";
    public static final String MAIN_PAGE_BOTTOM_TAB_COUNT = "homepage_naviTab_tap";
    public static final String LOGIN_SUBMIT_PHONE = "pageviewOfLoginWithPhonenumber";
    public static final String LOGIN_CAPTCHAFRAGMENT = "pageviewOfInputSecurityNumber";

    //setting
    public static final String SETTING_CLICK_COUNT = "me_SettingsButton_tap";
    public static final String SETTING_PERSONAL_NICKNAME_CLICK_COUNT = "me_NicknameEdit_tap";
    public static final String SETTING_PERSONAL_AVATAR_CAMERA = "me_AvatarEditUseCamera_tap";
    public static final String SETTING_PERSONAL_AVATAR_PHOTOS = "me_AvatarEditUsePhotos_tap";
    public static final String SETTING_PERSONAL_SEX = "me_GenderSetting_tap";
    public static final String SETTING_PERSONAL_AREA = "me_CountryAndRegionEdit_tap";
    public static final String SETTING_PERSONAL_DESC = "me_MyIntroductionSetting_tap";
    public static final String SETTING_PERSONAL_LOGOUT = "me_LogOut_tap";
    public static final String SETTING_ABOUT = "me_AboutUs_tap";
    public static final String SETTING_FEEDBACK = "me_feedback_tap";
    /**
     * Values beginning with PV_ or pageviewOf name screens being viewed, while values ending in
     * _tap name taps, as in these setting entries.
     */
    public static final String SETTING_VIEW_COUNT = "PV_userCenter_settings";
    public static final String SETTING_ITEM_PERSONAL = "me_MyProfile_tap";
    public static final String LOGIN_SET_AVATAR = "login_SettingOfAvatar_tap";
    public static final String LOGIN_SET_NICKNAME = "login_SettingOfAlias_tap";
    public static final String LOGIN_SUBMIT_PERSONAL_PHONE = "submitPersonalInfo_tap";
    public static final String LOGIN_SUBMIT_PERSONAL_THIRD = "submitPersonalInfo_tap_ThirdPlatform_Register";

    //note
    public static final String PUBLISH_NOTE_EDIT_TAP = "note_Edit_tap";
    public static final String PUBLISH_NOTE_DELETE_TAP = "note_Delete_tap";

    //post
    public static final String PUBLISH_POST_FIRSTSTEP_CANCEL_TAP = "post_FirstStep_Cancel_tap";
    /**
     * Post events carry their step of the publishing flow inside the value, such as
     * post_FirstStep_ or post_SecondStep_, so grouping them by step depends on that prefix.
     */
    public static final String PUBLISH_POST_FIRSTSTEP_NEXTSTEP_TAP = "post_FirstStep_NextStep_tap";
    public static final String PUBLISH_POST_FIRSTSTEP_ROTATE_TAP = "post_FirstStep_Rotate_tap";

    public static final String PUBLISH_POST_SECONDSTEP_TABOFTAG_TAP = "post_SecondStep_TabOfTag_tap";
    public static final String PUBLISH_POST_SECONDSTEP_TABOFSTICKERS_TAP = "post_SecondStep_TabOfStickers_tap";
    public static final String PUBLISH_POST_SECONDSTEP_EDITBRANDTAG_TAP = "post_SecondStep_EditBrandTag_tap";
    public static final String PUBLISH_POST_SECONDSTEP_EDITCOUNTRYTAG_TAP = "post_SecondStep_EditCountryTag_tap";
    public static final String PUBLISH_POST_SECONDSTEP_EDITPRICETAG_TAP = "post_SecondStep_EditPriceTag_tap";
    public static final String PUBLISH_POST_SECONDSTEP_EDITFEATURETAG_TAP = "post_SecondStep_EditFeatureTag_tap";
    public static final String PUBLISH_POST_SECONDSTEP_EDITPURCHASEPLACETAG_TAP = "post_SecondStep_EditPurchasePlaceTag_tap";
    public static final String PUBLISH_POST_SECONDSTEP_STICKERS_TAP = "post_SecondStep_stickers_tap";
    public static final String PUBLISH_POST_SECONDSTEP_FOLDEROFSTICKERS_TAP = "post_SecondStep_folderOfstickers_tap";
    public static final String PUBLISH_POST_SECONDSTEP_STICKERUSERIGHTNOW_TAP = "post_SecondStep_StickerUseRightNow_tap";
    public static final String PUBLISH_POST_SECONDSTEP_CUSTOMBRANDADD_TAP = "post_SecondStep_CustomBrandAdd_tap";
    public static final String PUBLISH_POST_SECONDSTEP_BACK_TAP = "post_SecondStep_Back_tap";
    public static final String PUBLISH_POST_SECONDSTEPNEXTSTEP_TAP = "post_SecondStepNextStep_tap";
    public static final String PUBLISH_POST_THIRDSTEP_POSTBUTTON_TAP = "post_ThirdStep_PostButton_tap";
    public static final String PUBLISH_POST_THIRDSTEP_BACK_TAP = "post_ThirdStep_Back_tap";

    /**
     * Success and failure of the last step are two separate events, not one event with a result
     * field.
     */
    public static final String PUBLISH_POST_LASTSTEP_PROGRESSBAR_SUCCESS = "post_LastStep_ProgressBar_success";
    public static final String PUBLISH_POST_LASTSTEP_PROGRESSBAR_FAILED = "post_LastStep_ProgressBar_failed";

    //post 页面统计
    public static final String PUBLISH_PV_POST_FIRSTSTEP = "PV_post_firstStep";
    /**
     * Page-view counterparts of the step events above, plus one for note writing.
     */
    public static final String PUBLISH_PV_POST_SECONDSTEP = "PV_post_secondStep";
    public static final String PUBLISH_PV_POST_THIRDSTEP = "PV_post_thirdStep";
    public static final String PUBLISH_PV_WRITTINGNOTES = "PV_writtingNotes";

    //login
    public static final String LOGIN_GET_SMS_CODE ="login_AcquireSecurityCode";
    /**
     * Login events mix styles: only the password one ends in _tap, and the other two record the
     * action name alone.
     */
    public static final String LOGIN_SET_PASSWD ="login_SettingOfPassword_tap";
    public static final String LOGIN_SUBMIT_PHOME_SMS ="submitSecurityCode";
}
