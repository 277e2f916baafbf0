/*
 * Places tags and stickers on the editing overlay and renders them into the saved image. Tags
 * become child views of a container and are registered in the overlay's labels list, so the
 * overlay hit-tests and drags them. Stickers are decoded from a cached file or downloaded, wrapped
 * in MyHighlightView and added to the overlay's highlights. They are also recorded in the static
 * tempList until their delete button removes them. applyOnSave draws the stickers first and the
 * visible tags on top. The static lists live for the whole process, so clear() empties both.
 */
package com.quatarel.moland.util.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quatarel.moland.api.ApiHttpClient;
import com.quatarel.moland.api.bean.part.Sticker;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.view.TagView;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸与标签编辑的入口：把标签放进容器并交给编辑层，把贴纸放上编辑层，保存时把两者画到图片上。
 */
public class EffectUtil {
    private static final String TAG = EffectUtil.class.getSimpleName();

    /** 贴纸栏当前显示的贴纸，与适配器列表按下标一一对应 */
    public static List<Sticker> addonList = new ArrayList<>();
    /** 已贴到图片上的贴纸 */
    public static List<Sticker> tempList = new ArrayList<>();

    /**
     * Only the two static lists are emptied; the overlay's own highlights and labels are left as
     * they are.
     */
    public static void clear() {
        addonList.clear();
        tempList.clear();
    }

    /** 把标签加进容器，指针落在 (left, top)，并交给编辑层处理它的手势 */
    public static void addLabelEditable(MyImageViewDrawableOverlay overlay, ViewGroup container, TagView label, int left, int top) {
        container.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setPoint(left, top);
        // Registering the tag in overlay.labels is what makes the overlay hit-test and drag it,
        // while the view itself stays in the container.
        overlay.labels.add(label);
    }

    /**
     * Reverses addLabelEditable: the view leaves the container and the overlay stops hit-testing
     * it.
     */
    public static void removeLabelEditable(MyImageViewDrawableOverlay overlay, ViewGroup container, TagView label) {
        container.removeView(label);
        overlay.labels.remove(label);
    }

    /**
     * 贴纸图取自本地缓存（图标地址的文件名），没有缓存时从网络取。删除按钮移除贴纸后回调 callback。
     */
    public static void addStickerImage(final MyImageViewDrawableOverlay overlay, Context context, final Sticker sticker, final StickerCallback callback) {
        // A sticker without an icon URL is skipped silently and no callback fires.
        if (StringUtils.isEmpty(sticker.getIcon())) {
            return;
        }
        // The cache file name is the last path segment of the icon URL, so ".../icons/heart.png"
        // is looked up as heart.png under the sticker icon directory.
        String[] iconPathArray = sticker.getIcon().split("/");
        Bitmap bitmap = BitmapFactory.decodeFile(TFAppConfig.DEFAULT_SAVE_FILE_STICKER_ICON_PATH + iconPathArray[iconPathArray.length - 1]);
        if (bitmap != null) {
            placeSticker(overlay, bitmap, sticker, callback);
            return;
        }
        // On a cache miss the icon is fetched by its URL, and the downloaded bytes are decoded
        // directly without being written to the cache.
        ApiHttpClient.get(sticker.getIcon(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body or bytes that do not decode leave the sticker unplaced without
                // notice.
                Bitmap bitmap = responseBody == null ? null : BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                if (bitmap != null) {
                    placeSticker(overlay, bitmap, sticker, callback);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed download is only logged, and the sticker is not added to tempList.
                LogUtil.e(TAG, error == null ? null : error.getMessage());
            }
        });
    }

    private static void placeSticker(MyImageViewDrawableOverlay overlay, Bitmap bitmap, final Sticker sticker, final StickerCallback callback) {
        // The sticker is recorded before its view is added. The removal Runnable undoes this and
        // then notifies the callback, after MyHighlightView.remove has already taken the view off
        // the overlay.
        tempList.add(sticker);
        // addHighlight also gives the new sticker focus, so its border and delete button show at
        // once.
        overlay.addHighlight(new MyHighlightView(overlay, bitmap, new Runnable() {
            @Override
            public void run() {
                tempList.remove(sticker);
                if (callback != null) {
                    callback.onRemoveSticker(sticker);
                }
            }
        }));
    }

    /** 把贴纸和可见的标签画到与编辑层同大小的画布上 */
    public static void applyOnSave(Canvas canvas, MyImageViewDrawableOverlay overlay) {
        // Stickers are drawn with focused set to false, so the border and delete button do not
        // appear in the saved image.
        for (MyHighlightView view : overlay.highlights) {
            view.draw(canvas, false);
        }
        // Tags are drawn after the stickers so they sit on top, and hidden tags are skipped.
        for (TagView label : overlay.labels) {
            if (label.getVisibility() == View.VISIBLE) {
                canvas.save();
                // View.draw paints from the view's own origin, so the canvas is moved to the tag's
                // x/y first; save/restore keeps each translation from carrying over to the next
                // tag.
                canvas.translate(label.getX(), label.getY());
                label.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Called after a placed sticker is deleted through its delete button.
     */
    public interface StickerCallback {
        void onRemoveSticker(Sticker sticker);
    }
}
