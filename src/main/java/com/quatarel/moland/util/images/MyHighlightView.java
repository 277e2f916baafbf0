/*
 * Holds one sticker bitmap and its rectangle in overlay coordinates. The overlay asks it to draw
 * itself, to hit-test its body or delete button, and to move. remove takes it off the overlay,
 * recycles the bitmap and runs the onRemove callback supplied by EffectUtil. The bitmap cannot be
 * drawn after dispose.
 */
package com.quatarel.moland.util.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quatarel.moland.R;

/**
 * 贴在图片上的一张贴纸：可拖动；有焦点时画出边框和右上角的删除按钮，点删除按钮把自己移出编辑层。
 */
public class MyHighlightView implements IBitmapDrawable, IDisposable {

    private final MyImageViewDrawableOverlay mOverlay;
    private final Runnable mOnRemove;
    private final RectF mRect;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private Bitmap mBitmap;

    /** 初始宽为编辑层的三分之一，居中放置 */
    public MyHighlightView(MyImageViewDrawableOverlay overlay, Bitmap bitmap, Runnable onRemove) {
        mOverlay = overlay;
        mBitmap = bitmap;
        mOnRemove = onRemove;
        mDensity = overlay.getResources().getDisplayMetrics().density;
        // Needs an overlay that is already laid out. Example: a 900×1200 overlay and a 200×100
        // bitmap give a 300×150 rect at (300, 525).
        float w = overlay.getWidth() / 3f;
        float h = w * bitmap.getHeight() / bitmap.getWidth();
        float l = (overlay.getWidth() - w) / 2, t = (overlay.getHeight() - h) / 2;
        mRect = new RectF(l, t, l + w, t + h);
    }

    public void draw(Canvas canvas, boolean focused) {
        mPaint.setStyle(Paint.Style.FILL);
        // A null source rect scales the whole bitmap into mRect.
        canvas.drawBitmap(mBitmap, null, mRect, mPaint);
        if (focused) {
            // The delete button is a circle of radius 10 dp centred on the rect's top-right
            // corner, with a white X reaching half the radius each way.
            float r = 10 * mDensity;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1.5f * mDensity);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawRect(mRect, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mOverlay.getResources().getColor(R.color.theme_color));
            canvas.drawCircle(mRect.right, mRect.top, r, mPaint);
            mPaint.setColor(0xFFFFFFFF);
            float x = r / 2;
            canvas.drawLine(mRect.right - x, mRect.top - x, mRect.right + x, mRect.top + x, mPaint);
            canvas.drawLine(mRect.right - x, mRect.top + x, mRect.right + x, mRect.top - x, mPaint);
        }
    }

    public boolean contains(float x, float y) {
        return mRect.contains(x, y);
    }

    public boolean hitDelete(float x, float y) {
        // The hit radius of 16 dp is larger than the 10 dp circle that is drawn, so taps slightly
        // outside the circle still count.
        return Math.hypot(x - mRect.right, y - mRect.top) <= 16 * mDensity;
    }

    /** 平移，中心不出编辑层 */
    public void move(float dx, float dy) {
        // dx is clamped so the new centre stays between 0 and the overlay width. Example: a centre
        // x of 50 with dx -80 becomes dx -50, leaving the centre at 0.
        dx = Math.max(-mRect.centerX(), Math.min(mOverlay.getWidth() - mRect.centerX(), dx));
        dy = Math.max(-mRect.centerY(), Math.min(mOverlay.getHeight() - mRect.centerY(), dy));
        mRect.offset(dx, dy);
    }

    public void remove() {
        // The view leaves the overlay before its bitmap is recycled, so the overlay's later draws
        // skip it; the callback runs last.
        mOverlay.removeHighlight(this);
        dispose();
        if (mOnRemove != null) {
            mOnRemove.run();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void dispose() {
        mBitmap.recycle();
    }
}
