/*
 * Extends the base application with startup work and app-wide data that outlives single screens.
 * onCreate empties the request manager's list, zeroes the API counter, sets up the Twitter,
 * Facebook and WeChat clients, sends the common init request at once and schedules the sticker,
 * category and dynamic requests for later on the main thread. The remaining methods pair an
 * in-memory field with a JSON string kept through getBean/setBean. Each getter reloads its field
 * from storage whenever a non-empty string is saved, and each setter writes JSON back, so the
 * stored copy decides what the next read returns. Screen metrics are fetched lazily on first use
 * and then kept.
 */
package com.quatarel.moland.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestOnlyUpdate;
import com.quatarel.moland.api.bean.part.Brand;
import com.quatarel.moland.api.bean.part.CategoryColorList;
import com.quatarel.moland.api.bean.part.CategoryStyleList;
import com.quatarel.moland.api.bean.part.Sticker;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.data.RequestManager;
import com.quatarel.moland.model.AreaPlace;
import com.quatarel.moland.model.NoteFailInfo;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.StringUtils;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TFApplication extends TFBaseApplication {
    private static final String TAG = TFApplication.class.getSimpleName();
    /**
     * Set in onCreate and null before it; this static hides the base class's own instance, so
     * TFApplication.getInstance() returns the subclass type.
     */
    private static TFApplication instance;
    private static Context mContext;

    private TFUser mUserInfo;
    private List<Sticker> stickerList = new ArrayList<Sticker>();
    private List<CategoryColorList> categoryColorList = new ArrayList<CategoryColorList>();
    private List<CategoryStyleList> categoryStyleList = new ArrayList<CategoryStyleList>();

    private String lastNoteContent;
    private Bitmap bitmap;
    private List<NoteFailInfo> noteFailList = new ArrayList<NoteFailInfo>();
    public boolean isIntercept = false;

    /**
     * Null until the first screen getter or setDisplayMetrics fills it; after that the same
     * metrics are returned even if the display changes, unless setDisplayMetrics is called again.
     */
    private DisplayMetrics displayMetrics = null;

    // 品牌列表搜索过的品牌
    private LinkedList<Brand> brandList = new LinkedList<Brand>();
    // 全国城市最近浏览
    private LinkedList<AreaPlace> districtList = new LinkedList<AreaPlace>();
    // 购买地提示
    private LinkedList<AreaPlace> purchasePlaceList = new LinkedList<AreaPlace>();

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Both resets happen before sendInitializeRequests, so the request list and the API count
        // start from the startup requests sent below.
        RequestManager.getInstance(this).requestList.clear();
        // 重置api访问次数
        JsonResponseHandler.apiCount = 0;

        // Third-party clients are set up before any request is sent.
        initThird();
        sendInitializeRequests();
    }

    public static TFApplication getInstance() {
        return instance;
    }

    /**
     * WeChat client handle; null until initThird has run.
     */
    public IWXAPI api;

    public void initThird() {
        // 初始化推特的配置
        setupTwitter(this);
        // 初始化Facebook的配置
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        // 微信分享初始化
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化推特的配置
     */
    private static void setupTwitter(Context context) {
        // Builds the Twitter key/secret config and starts it as a Fabric kit bound to the given
        // context.
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_KEY",
                "YOUR_TWITTER_SECRET");
        Fabric.with(context, new Twitter(authConfig));
    }

    /**
     * Only the common init request goes out immediately; the Handler is created on the thread
     * running onCreate, so the other three requests run on the main thread 1000 * 5 = 5000 ms
     * later.
     */
    private void sendInitializeRequests() {
        // 获取基础数据
        RequestOnlyUpdate.sendCommonInitRequest();
        /**
         * 5 秒后获取贴纸、分类和动态
         */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                RequestOnlyUpdate.getStickerList();
                RequestOnlyUpdate.getCategoryList();
                // 启动时应该加载动态
                RequestOnlyUpdate.sendCommonDynamicRequest();
            }
        }, 1000 * 5);
    }

    /**
     * 方法描述：记录搜索的最近品牌
     */
    public void setBrandHistory(Brand b) {
        // Reloads the saved list first so edits apply to the stored history. b and its brand id
        // must be non-null.
        brandList = getBrandHistory();

        // With 10 stored entries the oldest (last) one is dropped before adding, keeping the size
        // at 10. This runs before the duplicate check, so re-adding a brand already in a full list
        // drops the last entry and the old copy, leaving 9.
        if (brandList.size() > 9) {
            brandList.removeLast();// 做多保存10条历史记录
        }

        for (int i = 0; i < brandList.size(); i++) { // 除去已经存在于list中的历史记录
            if (b.getBrand_id().equals(brandList.get(i).getBrand_id())) {
                brandList.remove(i);
            }
        }
        // Newest entry goes to the front, then the whole list is written back as JSON.
        brandList.addFirst(b);
        setBean("SP_KEY_BRAND_HISTORY", JsonUtils.toJson(brandList));
    }

    /**
     * 方法描述：获取保存的品牌历史
     */
    public LinkedList<Brand> getBrandHistory() {
        // When nothing is stored, the current field is returned as is (an empty list at first).
        // The returned list is the field itself, so callers share it with setBrandHistory.
        String brandStr = getBean("SP_KEY_BRAND_HISTORY", "");
        if (!StringUtils.isEmpty(brandStr)) {
            brandList = JsonUtils.parseLinkedList(brandStr, Brand.class);
        }

        // 不够造的数据，内存节省
        if (brandList.size() > 10) {
            for (int j = 10; j < brandList.size() - 1; j++) {
                brandList.remove(j);
            }
        }

        return brandList;
    }

    /**
     * 方法描述：记录全国各城市最近浏览
     */
    public void setNationalCityHistory(AreaPlace district) {
        // This follows the same rules as setBrandHistory, but matches entries by getId(). district
        // and its id must be non-null.
        districtList = getNationalCityHistory();

        if (districtList.size() > 9) {
            districtList.removeLast();// 做多保存10条历史记录
        }

        for (int i = 0; i < districtList.size(); i++) { // 除去已经存在于list中的历史记录
            if (district.getId().equals(districtList.get(i).getId())) {
                districtList.remove(i);
            }
        }
        districtList.addFirst(district);
        setBean("SP_KEY_DISTRICT_HISTORY", JsonUtils.toJson(districtList));
    }

    /**
     * 方法描述：获取保存的市区历史
     */
    public LinkedList<AreaPlace> getNationalCityHistory() {
        String districtStr = getBean("SP_KEY_DISTRICT_HISTORY", "");

        if (!StringUtils.isEmpty(districtStr)) {
            districtList = JsonUtils.parseLinkedList(districtStr, AreaPlace.class);
        }

        // 不够造的数据，内存节省
        if (districtList.size() > 10) {
            for (int j = 10; j < districtList.size() - 1; j++) {
                districtList.remove(j);
            }
        }
        return districtList;
    }

    /**
     * 方法描述：记录购买地提示
     */
    public void setPurchasePlaceHistory(AreaPlace marketBean) {
        // Unlike the brand and city histories, no entry is removed for matching ids, so the same
        // place can appear more than once.
        purchasePlaceList = getPurchasePlaceHistory();

        if (purchasePlaceList.size() > 9) {
            purchasePlaceList.removeLast();// 做多保存10条历史记录
        }

        purchasePlaceList.addFirst(marketBean);
        setBean("SP_KEY_PURCHACE_PLACE_HISTORY", JsonUtils.toJson(purchasePlaceList));
    }

    /**
     * 方法描述：获取保存的购买地历史
     */
    public LinkedList<AreaPlace> getPurchasePlaceHistory() {
        String marketStr = getBean("SP_KEY_PURCHACE_PLACE_HISTORY", "");

        if (!StringUtils.isEmpty(marketStr)) {
            purchasePlaceList = JsonUtils.parseLinkedList(marketStr, AreaPlace.class);
        }

        // 不够造的数据，内存节省
        if (purchasePlaceList.size() > 10) {
            for (int j = 10; j < purchasePlaceList.size() - 1; j++) {
                purchasePlaceList.remove(j);
            }
        }
        return purchasePlaceList;
    }

    /**
     * Overrides the base method, which also returns an empty string.
     */
    @Override
    public String getImgCachePath() {
        return "";
    }

    @Override
    public void onTerminate() {
        LogUtil.d(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        LogUtil.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.d(TAG, "onTrimMemory");
        super.onTrimMemory(level);
    }

    /*************************************屏幕相关************************************/
    public float getScreenDensity() {
        // Each screen getter loads the metrics from resources only when none are cached.
        if (null == displayMetrics) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.density;
    }

    public int getScreenHeight() {
        if (null == displayMetrics) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        if (null == displayMetrics) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }

    public void setDisplayMetrics(DisplayMetrics DisplayMetrics) {
        displayMetrics = DisplayMetrics;
    }

    /**
     * dp转px
     */
    public int dp2px(float value) {
        // Adds 0.5 before the int cast to round. With density 2.75, 10 dp gives 27.5 + 0.5 = 28.0,
        // so 28 px.
        return (int) (getScreenDensity() * value + 0.5f);
    }

    /**
     * px转dp
     */
    public int px2dp(float value) {
        // Same rounding in reverse. With density 2.75, 100 px gives 36.36 + 0.5 = 36.86, so 36 dp.
        return (int) (value / getScreenDensity() + 0.5f);
    }

    /**************************************文件目录************************************/
    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<Sticker> getStickerList() {
        // If no list is stored, the last list set in memory is returned, which may be null after
        // setStickerList(null).
        String string = getBean("SP_KEY_STICKER_LIST", "");
        if (!StringUtils.isEmpty(string)) {
            stickerList = JsonUtils.parseArray(string, Sticker.class);
        }
        return stickerList;
    }

    /**
     * Reorders the caller's own list in place: stickers of type "activity" come first and the rest
     * after, each group in its original order. For example A(normal), B(activity), C(normal)
     * becomes B, A, C. A null argument only nulls the field; the stored list stays, and the next
     * getStickerList returns it.
     */
    public void setStickerList(List<Sticker> stickerList) {
        if (stickerList != null) {
            List<Sticker> acticityList = new ArrayList<Sticker>();// 活动的贴图集合
            List<Sticker> normalList = new ArrayList<Sticker>();// 其它的集合
            Sticker sticker;
            for (int i = 0; i < stickerList.size(); i++) {
                sticker = stickerList.get(i);
                if ("activity".equals(sticker.getType())) {
                    acticityList.add(sticker);
                } else {
                    normalList.add(sticker);
                }
            }
            stickerList.clear();
            stickerList.addAll(acticityList);
            stickerList.addAll(normalList);

            setBean("SP_KEY_STICKER_LIST", JsonUtils.toJson(stickerList));
        }
        this.stickerList = stickerList;
    }

    public List<CategoryColorList> getCategoryColorList() {
        String string = getBean("SP_KEY_TAGA_COLOR_LIST", "");
        if (!StringUtils.isEmpty(string)) {
            categoryColorList = JsonUtils.parseArray(string, CategoryColorList.class);
        }
        return categoryColorList;
    }

    /**
     * As with stickers, passing null leaves the stored JSON in place, so the next getter call
     * reloads the old list.
     */
    public void setCategoryColorList(List<CategoryColorList> categoryColorList) {
        if (categoryColorList != null) {
            setBean("SP_KEY_TAGA_COLOR_LIST", JsonUtils.toJson(categoryColorList));
        }
        this.categoryColorList = categoryColorList;
    }

    public List<CategoryStyleList> getCategoryStyleList() {
        String string = getBean("SP_KEY_TAGA_STYLE_LIST", "");
        if (!StringUtils.isEmpty(string)) {
            categoryStyleList = JsonUtils.parseArray(string, CategoryStyleList.class);
        }
        return categoryStyleList;
    }

    public void setCategoryStyleList(List<CategoryStyleList> categoryStyleList) {
        if (categoryStyleList != null) {
            setBean("SP_KEY_TAGA_STYLE_LIST", JsonUtils.toJson(categoryStyleList));
        }
        this.categoryStyleList = categoryStyleList;
    }

    /**
     * 记录上次日记内容
     */
    public void setLastNoteContent(String lastNoteContent) {
        set("SP_KEY_LAST_NOTE_CONTENT", lastNoteContent);
        this.lastNoteContent = lastNoteContent;
    }

    /**
     * 获取上次日记内容
     */
    public String getLastNoteContent() {
        // Always rereads storage, so the field only mirrors the last read or write.
        lastNoteContent = get("SP_KEY_LAST_NOTE_CONTENT", "");
        return lastNoteContent;
    }

    public List<NoteFailInfo> getNoteFailList() {
        String string = getBean("SP_KEY_NOTE_FAIL_LIST", "");
        if (!StringUtils.isEmpty(string)) {
            noteFailList = JsonUtils.parseArray(string, NoteFailInfo.class);
        }
        return noteFailList;
    }

    /**
     * Appends one entry to the stored list instead of replacing it; nothing stops the same info
     * from being added twice.
     */
    public void setNoteFailList(NoteFailInfo noteFailInfo) {
        noteFailList = getNoteFailList();
        noteFailList.add(noteFailInfo);

        setBean("SP_KEY_NOTE_FAIL_LIST", JsonUtils.toJson(noteFailList));
    }

    /**
     * Removes every stored entry whose note content equals the given one, using the iterator's
     * remove so deletion is safe during traversal. The stored entries' content and the argument
     * must be non-null for equals to run.
     */
    public void removeNote(NoteFailInfo noteFailInfo) {
        noteFailList = getNoteFailList();
        if (noteFailList != null) {
            Iterator<NoteFailInfo> iterator = noteFailList.iterator();
            while (iterator.hasNext()) {
                NoteFailInfo failInfo = iterator.next();
                // 根据日记内容比对
                if (failInfo.getNoteContent().equals(noteFailInfo.getNoteContent())) {
                    iterator.remove();
                }
            }
        }

        setBean("SP_KEY_NOTE_FAIL_LIST", JsonUtils.toJson(noteFailList));
    }
}
