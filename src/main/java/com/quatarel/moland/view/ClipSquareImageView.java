/*
 * Square crop view that shows the image fit-centred with a crop frame of the
 * widthWeight:heightWeight ratio, as large as fits and centred on the displayed image.
 * measureBorder maps the drawable bounds through the image matrix to find where the image appears,
 * then fits the frame inside it, swapping the ratio at odd quarter turns. onDraw shades the image
 * outside the frame. clip maps the frame back to bitmap pixels and rotates the cut so it matches
 * the screen.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁剪图片控件：正方形，完整显示图片，并在图片上居中显示宽高比为 widthWeight:heightWeight 的裁剪框；
 * 控件旋转后裁剪框在屏幕上仍是这个比例
 */
public class ClipSquareImageView extends ImageView {
    private int widthWeight = 3;
    private int heightWeight = 4;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 图片显示区域 */
    private RectF image = new RectF();
    /** 裁剪框 */
    private RectF border = new RectF();

    public ClipSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // The frame outline is 2 dp wide.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    // 边长取可用宽高中较小者，旋转后仍在原位置内
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured 1080×1400 becomes 1080×1080.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    /**
     * 设置裁剪框宽高比，如 3:4、1:1
     */
    public void setBorderWeight(int widthWeight, int heightWeight) {
        this.widthWeight = widthWeight;
        this.heightWeight = heightWeight;
        invalidate();
    }

    // 转过四分之一圈时裁剪框在控件内换成高宽互换的比例，屏幕上看仍是原比例
    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        invalidate();
    }

    private boolean measureBorder() {
        Drawable d = getDrawable();
        // Without a drawable or an intrinsic size there is no frame, so onDraw draws none and clip
        // returns null.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return false;
        }
        image.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The image matrix maps drawable bounds to the content area; adding the padding puts the
        // rect in view coordinates.
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        // A rotation of 90 or 270 (or -90) rounds to an odd number of quarter turns and swaps the
        // ratio; 0 and 180 do not.
        boolean turned = Math.round(getRotation() / 90) % 2 != 0;
        int ww = turned ? heightWeight : widthWeight, hw = turned ? widthWeight : heightWeight;
        float w = image.width();
        // The frame is fitted to the width first, then to the height. Example: a 600×450 displayed
        // image at 3:4 gives h 800, which is over 450, so h becomes 450 and w becomes 337.5.
        float h = w * hw / ww;
        if (h > image.height()) {
            h = image.height();
            w = h * ww / hw;
        }
        border.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measureBorder()) {
            return;
        }
        // 裁剪框外的图片加暗
        paint.setStyle(Paint.Style.FILL);
        // Translucent black shades the four strips around the frame.
        paint.setColor(0x99000000);
        // The top and bottom strips span the full width and the side strips span only the frame's
        // height, so no area is shaded twice.
        canvas.drawRect(image.left, image.top, image.right, border.top, paint);
        canvas.drawRect(image.left, border.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, border.top, border.left, border.bottom, paint);
        canvas.drawRect(border.right, border.top, image.right, border.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(border, paint);
    }

    /**
     * 截取裁剪框内的图片，按控件当前的旋转角度旋转，与屏幕上看到的一致 (宽高比为 widthWeight:heightWeight)
     */
    public Bitmap clip() {
        Drawable d = getDrawable();
        // Only BitmapDrawable can be cut, because its pixels are read directly.
        if (!(d instanceof BitmapDrawable) || !measureBorder()) {
            return null;
        }
        Bitmap src = ((BitmapDrawable) d).getBitmap();
        // View-to-bitmap scale, using one factor for both axes as FIT_CENTER scales uniformly.
        // Example: a bitmap 2000 px wide shown 500 px wide gives a scale of 4.
        float scale = src.getWidth() / image.width();
        int x = Math.max(0, Math.round((border.left - image.left) * scale));
        int y = Math.max(0, Math.round((border.top - image.top) * scale));
        // Rounding can overshoot, so the size is clamped to stay inside the bitmap and to be at
        // least 1 px.
        int w = Math.max(1, Math.min(src.getWidth() - x, Math.round(border.width() * scale)));
        int h = Math.max(1, Math.min(src.getHeight() - y, Math.round(border.height() * scale)));
        Matrix matrix = new Matrix();
        // Rotating the cut by the view's angle makes its ratio appear as widthWeight:heightWeight,
        // just as on screen.
        matrix.postRotate(getRotation() % 360);
        return Bitmap.createBitmap(src, x, y, w, h, matrix, true);
    }
}
