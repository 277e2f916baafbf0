package com.quatarel.moland.api;

/***********************************************
 * 常量设置在API类
 ***********************************************/
public class TFApi {
    /**
     * TODO 发布版本时需要修改
     */
    //定义开发者模式，便于设置测试服务器
    public static final boolean IS_DEVELOPER_MODE = false;
    //是否开启离线模式 true：断网 false 正常处理
    public static final boolean IS_OFFLINE = false;
    //是否开启umeng统计
    public static final boolean IS_STATISTICS_UMENG = true;
    //生产环境地址
    public static String DOMAIN = System.getProperty("moland.domain", "http://api.app-service.example");
    public static String H5_DOMAIN = System.getProperty("moland.h5domain", "http://h5.app-service.example/");
    //版本号测试URL
    public static final String URL_REQUEST_API_VERSION_TEST_ENV = "v1";

    public static String HOST = DOMAIN;

    //初始化HOST地址
    static {
        HOST = DOMAIN + "/" + URL_REQUEST_API_VERSION_TEST_ENV;
    }

    /**
     * 微信鉴权
     * POST
     * https://api.weixin.qq.com/sns/oauth2/access_token
     * https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&code=CODE&grant_type=authorization_code
     */
    public static final String WEIXIN_AUTH = System.getProperty("moland.weixin_auth", "https://api.weixin.qq.com/sns/oauth2/access_token");

    /**
     * 公用数据初始化
     * GET
     * common/init
     */
    public static final String COMMON_INIT = HOST + "/common/init";

    /**
     * 用户公共状态信息 工单数量 钱包数量等
     * 非公共动态信息
     * GET
     * common/dynamic
     */
    public static final String COMMON_DYNAMIC = HOST + "/common/dynamic";

    /**
     * 获取token
     * access_token/session 都由本接口获得
     * GET
     * auth/token
     */
    public static final String AUTH_TOKEN = HOST + "/auth/token";

    /**
     * 获取短信验证码
     * GET
     * verify/get_sms
     */
    public static final String GET_SMS = HOST + "/verify/get_sms";

    /**
     * 获取图像验证码
     * GET
     * verify/get_img
     */
    public static final String GET_IMG = HOST + "/verify/get_img";

    /**
     * 用户登陆
     * 有用户活动性
     */
    public static final String LOGIN = HOST + "/user/login";

    /**
     * 注销
     * 有用户活动性
     * POST
     * user/logout
     */
    public static final String LOGOUT = HOST + "/user/logout";

    /**
     * 上传头像，拍照后直接上传，不用再点击部分
     * POST
     * upload/avatar
     */
    public static final String UPLOAD_AVATAR = HOST + "/upload/avatar";

    /**
     * 注册用户信息，注册用户信息 前获取token,可以不带用户信息
     * POST
     * user/regist_user_info
     */
    public static final String REGIST_USER_INFO = HOST + "/user/regist_user_info";

    /**
     * 第三方登陆接口
     * POST
     * user/union_login
     */
    public static final String SNS_AUTH = HOST + "/user/union_login";

    /**
     * 更新用户信息
     * 不需要有头像的url、但是要有男女性别
     * POST
     * user/save_user_info
     */
    public static final String SAVE_USER_INFO = HOST + "/user/save_user_info";

    /**
     * 贴纸信息  包含全部风格信息
     * GET
     * sticker/get_list
     */
    public static final String GET_STICKER_LIST = HOST + "/sticker/get_list";

    /**
     * 品类分类
     * GET
     * category/get_list
     */
    public static final String GET_CATEGORY_LIST = HOST + "/category/get_list";

    /**
     * 品牌列表
     * 只能是默认列表，不能区分搜索
     * GET
     * brand/get_list
     */
    public static final String GET_BRAND_LIST = HOST + "/brand/get_list";

    /**
     * 品牌创建
     * POST
     * brand/create
     */
    public static final String CREATE_BRAND = HOST + "/brand/create";

    /**
     * area/district_search
     * 行政区域查询
     * GET
     * area/district_search
     */
    public static final String SEARCH_AREA_DISTRICT_LIST = HOST + "/area/district_search";

    /**
     * area/location_search
     * 行政区域查询
     * GET
     * area/location_search
     */
    public static final String SEARCH_AREA_LOCATION_LIST = HOST + "/area/location_search";

    /**
     * 新建area
     * POST
     * area/create
     */
    public static final String CREATE_AREA = HOST + "/area/create";

    /**
     * 上传图像
     * POST
     * upload/image
     */
    public static final String UPLOAD_IMAGE = HOST + "/upload/image";

    /**
     * 创建心得
     * 需要有用户信息
     * 创建心得 编辑的时候需要获取详情 更新操作为创建
     * POST
     * note/create
     */
    public static final String CREATE_NOTE = HOST + "/note/create";

    /**
     * 获取详情信息
     * GET
     * note/get_note_detail
     */
    public static final String GET_NOTE_DETAIL = HOST + "/note/get_note_detail";

    /**
     * 获取已经上传的原图列表
     * POST
     * note/get_image_list
     */
    public static final String GET_NOTE_SRC_PIC = HOST + "/note/get_image_list";

    /**
     * 删除心得
     * GET
     * note/del_note_info
     */
    public static final String DELETE_NOTE_INFO = HOST + "/note/del_note_info";

    /**
     * 保存心得
     * POST
     * note/save
     */
    public static final String SAVE_NOTE = HOST + "/note/save";

    /************ H5 url ********/

    /**
     * H5首页
     */
    public static final String H5_RECOMMEND = H5_DOMAIN + "mobile/touch/recommend_feed";

    /**
     * H5关注
     */
    public static final String H5_FOLLOW = H5_DOMAIN + "mobile/touch/follow_feed";

    /**
     * H5发现
     */
    public static final String H5_DISCOVERY = H5_DOMAIN + "mobile/touch/discovery";

    /**
     * H5个人中心
     */
    public static final String H5_USER_CENTER = H5_DOMAIN + "mobile/touch/user_center?u_id=";

    /**
     * H5优秀作品的写法 + language
     */
    public static final String H5_HOW_WRITE_GOOD_CONTENT = H5_DOMAIN + "mobile/activity/standard?country=";

}
