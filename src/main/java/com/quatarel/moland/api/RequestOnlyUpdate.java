/*
 * Static helpers that fire API requests through RequestApi and, when the parsed response code is
 * 0, store the result on the application singletons. Init, user, sticker and category results are
 * cached on TFApplication, while token results are merged into the auth info held by
 * TFBaseApplication. After a token update, headers are rebuilt and pending requests are re-issued
 * through RequestManager. The sticker and category handlers then queue a task on EasyTask that
 * posts per-item work to the current activity's UI thread. There, downloadPic fetches each image
 * only when no file of that name exists, and saveBitmapFile writes it as PNG. The failure
 * callbacks of the JSON requests are empty.
 */
package com.quatarel.moland.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quatarel.moland.api.bean.ApiTokenBean;
import com.quatarel.moland.api.bean.CategoryListBean;
import com.quatarel.moland.api.bean.CommonDynamicBean;
import com.quatarel.moland.api.bean.InitBean;
import com.quatarel.moland.api.bean.StickerListBean;
import com.quatarel.moland.api.bean.part.ApiToken;
import com.quatarel.moland.api.bean.part.CategoryList;
import com.quatarel.moland.api.bean.part.CategoryStyleList;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.api.bean.part.Sticker;
import com.quatarel.moland.api.bean.part.StickerList;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.data.RequestManager;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.ui.AppManager;
import com.quatarel.moland.util.EasyTask;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

/**
 * 自动请求或者更新 负责在处理错误返回时，自动启动请求调起
 */
public class RequestOnlyUpdate {
    /**
     * Log tag for the exceptions caught while walking the sticker list, failed image downloads and
     * failed file writes.
     */
    private static final String TAG = RequestOnlyUpdate.class.getSimpleName();

    /**
     * 初始化信息
     */
    public static void sendCommonInitRequest() {
        // Only a code-0 response replaces the stored init info; other codes and failures leave the
        // earlier value in place.
        RequestApi.getInit(new JsonResponseHandler<InitBean>() {

            @Override
            public void onSuccess(InitBean responseEntity) {
                if (responseEntity.getCode() == 0) {
                    Init init = responseEntity.getResult();
                    TFApplication.getInstance().setInitInfo(init);
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {

            }
        });
    }

    /**
     * 非公共动态信息数据
     */
    public static void sendCommonDynamicRequest() {
        RequestApi.getCommonDynamic(new JsonResponseHandler<CommonDynamicBean>() {

            @Override
            public void onSuccess(CommonDynamicBean responseEntity) {
                if (responseEntity.getCode() == 0) {
                    // A code-0 response is expected to carry a result object, because getUser is
                    // read from it without a null check.
                    TFUser user = responseEntity.getResult().getUser();
                    TFApplication.getInstance().saveUserInfo(user);
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {

            }
        });
    }

    /**
     * 获取token信息
     */
    public static void getTokenInfo(final String grantType) {
        // Called with the grant type the server sent for code 60000, or with "refresh_token" for
        // code 60011, from UploadResponseHandler's failure path.
        RequestApi.getToken(grantType, new JsonResponseHandler<ApiTokenBean>() {

            @Override
            public void onSuccess(ApiTokenBean responseEntity) {
                if (responseEntity.getCode() == 0) {
                    ApiToken apiToken = responseEntity.getResult();
                    //若返回信息为空，则说明是清除用户登陆信息
                    if (responseEntity.getResult() != null) {
                        // When auth info already exists, only non-empty strings and positive
                        // numbers from the new token overwrite stored fields. For example, a reply
                        // with just access_token and expires_in 7200 keeps the old refresh_token,
                        // device_id and server_timestamp.
                        ApiToken oldApiToken = TFBaseApplication.getInstance().getAuthInfo();
                        if (oldApiToken != null) {
                            //若用户登陆，则仅仅更新新的信息
                            if (!StringUtils.isEmpty(apiToken.getRefresh_token())) {
                                oldApiToken.setRefresh_token(apiToken.getRefresh_token());
                            }
                            if (!StringUtils.isEmpty(apiToken.getDevice_id())) {
                                oldApiToken.setDevice_id(apiToken.getDevice_id());
                            }
                            if (!StringUtils.isEmpty(apiToken.getAccess_token())) {
                                oldApiToken.setAccess_token(apiToken.getAccess_token());
                            }
                            if (apiToken.getExpires_in() > 0) {
                                oldApiToken.setExpires_in(apiToken.getExpires_in());
                            }
                            if (apiToken.getServer_timestamp() > 0) {
                                oldApiToken.setServer_timestamp(apiToken.getServer_timestamp());
                            }
                            TFBaseApplication.getInstance().setAuthInfo(oldApiToken);
                        } else {
                            // With no stored auth info, the new token is stored as received,
                            // including any empty fields.
                            TFBaseApplication.getInstance().setAuthInfo(apiToken);
                        }
                    } else {
                        TFBaseApplication.getInstance().setAuthInfo(null);
                    }
                    // Both steps run for every code-0 reply, whether the auth info was merged,
                    // replaced or cleared. The header reset comes after the auth store is updated
                    // and before RequestManager re-issues its queued requests.
                    ApiHttpClient.resetHeader();
                    RequestManager.getInstance(TFApplication.getContext()).afreshRequest();
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {

            }
        });
    }

    /**
     * 贴纸信息
     */
    public static void getStickerList() {
        RequestApi.getStickerList(new JsonResponseHandler<StickerListBean>() {
            @Override
            public void onSuccess(StickerListBean responseEntity) {
                // Unlike the init and category handlers, this also requires a non-null result
                // before reading the sticker list.
                if (responseEntity.getCode() == 0 && responseEntity.getResult() != null) {
                    final List<Sticker> stickerList = responseEntity.getResult().getSticker();
                    TFApplication.getInstance().setStickerList(stickerList);
                    //下载贴纸图标、海报和封面到本地
                    EasyTask.addTask(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception thrown while walking the list, such as a null sticker
                            // list, is logged and ends the loop. Code inside the posted runnables
                            // runs later on the UI thread, outside this try.
                            try {
                                // The loop itself runs on the EasyTask worker, but each sticker's
                                // work is posted to the current activity's UI thread. Each
                                // downloadPic call there only checks the file and starts a request
                                // whose result arrives through an AsyncHttpResponseHandler.
                                for (int i = 0; i < stickerList.size(); i++) {
                                    final Sticker sticker = stickerList.get(i);
                                    AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Icon, poster and cover each go to their own
                                            // directory, and an empty URL skips that image only.
                                            if (!StringUtils.isEmpty(sticker.getIcon())) {
                                                downloadPic(sticker.getIcon(), TFAppConfig.DEFAULT_SAVE_FILE_STICKER_ICON_PATH);
                                            }
                                            // getExt_info and getSticker_poster_img are read
                                            // before the emptiness check, so both must be non-null
                                            // for every sticker.
                                            if (!StringUtils.isEmpty(sticker.getExt_info().getSticker_poster_img().getUrl())) {
                                                downloadPic(sticker.getExt_info().getSticker_poster_img().getUrl(), TFAppConfig.DEFAULT_SAVE_FILE_STICKER_POSTER_PATH);
                                            }
                                            // getType_info must likewise be non-null for every
                                            // sticker.
                                            if (!StringUtils.isEmpty(sticker.getType_info().getCover_img())) {
                                                downloadPic(sticker.getType_info().getCover_img(), TFAppConfig.DEFAULT_SAVE_FILE_STICKER_COVER_PATH);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                LogUtil.e(TAG, e.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {

            }
        });
    }

    /**
     * 按照文件修改地址，下载相应的资源文件
     */
    public static void downloadPic(String url, String locationUrl) {
        // locationUrl is used both as a directory and as a plain string prefix, so it must end
        // with a path separator for the file to land inside it.
        File fileDir = new File(locationUrl);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The file name is the last "/" segment of the URL. For example, "img/a.png" with
        // locationUrl "cache/icon/" gives "cache/icon/a.png"; a URL ending in "/" makes split drop
        // the trailing empty part, so the previous segment is used.
        String[] filePathStr = url.split("/");
        //要保存的文件名
        String name = filePathStr[filePathStr.length - 1];
        //生成的文件路径
        final String filePath = locationUrl + name;
        File file = new File(filePath);
        // An existing file with the same name skips the download, so a changed image served under
        // the same name is not fetched again.
        if (!file.exists()) {
            //二进制流
            ApiHttpClient.get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Only a 200 status whose bytes decode to a Bitmap is saved. BitmapFactory
                    // returns null for bodies that are not images, and these are dropped silently.
                    if (statusCode == 200) {
                        BitmapFactory bitmapFactory = new BitmapFactory();
                        //转成Bitmap类型
                        Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                        //若是有下载下来的图片，则保存到本地
                        if (bitmap != null) {
                            saveBitmapFile(bitmap, filePath);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtil.e(TAG, error.getMessage());

                }
            });
        }
    }

    /**
     * 类型信息
     * 包含了颜色，风格等
     */
    public static void getCategoryList() {
        RequestApi.getCategoryList(new JsonResponseHandler<CategoryListBean>() {
            @Override
            public void onSuccess(CategoryListBean responseEntity) {
                // Code 0 is the only check here, so the result must be non-null, and so must the
                // style list read before the task starts.
                if (responseEntity.getCode() == 0) {
                    //只是取第一层级
                    final List<CategoryStyleList> styleList = responseEntity.getResult().getStyle();
                    // The colour and style lists are stored before any download is queued.
                    TFApplication.getInstance().setCategoryColorList(responseEntity.getResult().getColor_list());
                    TFApplication.getInstance().setCategoryStyleList(responseEntity.getResult().getStyle());
                    //下载风格图标及其子风格图标到本地
                    EasyTask.addTask(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < styleList.size(); i++) {
                                final CategoryStyleList style = styleList.get(i);
                                // Only top-level styles and their direct children are visited, and
                                // every icon goes into the single style directory. A parent and a
                                // child icon with the same file name therefore share one file, and
                                // the second is skipped.
                                AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!StringUtils.isEmpty(style.getIcon())) {
                                            String[] filePathStr = style.getIcon().split("/");
                                            String name = filePathStr[filePathStr.length - 1];
                                            downloadPic(style.getIcon(), TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH);
                                        }
                                        // A style without children skips the inner loop; each
                                        // child icon must be non-empty to be fetched.
                                        if (style.getChild() != null) {
                                            for (int j = 0; j < style.getChild().size(); j++) {
                                                CategoryStyleList childStyle = style.getChild().get(j);
                                                if (!StringUtils.isEmpty(childStyle.getIcon())) {
                                                    String[] filePathStr = childStyle.getIcon().split("/");
                                                    String name = filePathStr[filePathStr.length - 1];
                                                    downloadPic(childStyle.getIcon(), TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH);
                                                }
                                            }
                                        }
                                    }
                                });
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {

            }
        });
    }

    /**
     * 根据图像地址保存资源文件
     */
    public static void saveBitmapFile(Bitmap bitmap, String filePath) {
        // Writes the bitmap as PNG at quality 100 (PNG is lossless, so the quality value has no
        // effect). The try-with-resources closes the stream on both success and failure. An
        // IOException, including one from opening the file, is only logged and leaves the caller
        // unaware.
        File file = new File(filePath);

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }
}
