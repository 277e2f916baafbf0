/*
 * Draws a tag made of a dot pointer and up to three text rows, each joined to the dot by lines,
 * with an optional icon before the first row. setLabelInfo, orderStyle and onCenterClick change
 * the rows, direction and style, then request layout. onMeasure computes each row's offset and
 * width into rowY and textWidth and places the dot at dotX/dotY. onDraw translates the canvas to
 * that dot and reads the same arrays, so it relies on a measure pass after every change. The
 * measured size is the tight box around dot, lines and text plus a margin on all sides.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quatarel.moland.R;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.images.LabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上的标签：一个指针和最多三行文字，第一行前可带款式图标。方向 "0" 文字在指针右边，"180" 在左边。
 * 一两行是 "none" 样式（第一行在线上，第二行在线下）；三行是 "triple_Y"（Y 形分叉）或 "triple_E"（E 形）。
 */
public class TagView extends LabelView {
    /**
     * Directions are compared with equals; onDraw treats any value other than RIGHT as left.
     */
    private static final String RIGHT = "0", LEFT = "180";
    private static final String NONE = "none", TRIPLE_Y = "triple_Y", TRIPLE_E = "triple_E";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint.FontMetrics fm;
    /**
     * Pixel sizes derived from dp: dot radius, dot-to-text gap, line-to-text padding, row spacing
     * of three-row styles, and outer margin.
     */
    private final float dot, gap, pad, rowSpace, margin;
    private final int iconSize;
    private final List<String> lines = new ArrayList<>();
    /**
     * Written by onMeasure and read by onDraw; three slots match the largest number of lines.
     */
    private final float[] rowY = new float[3], textWidth = new float[3];
    private Bitmap icon;
    private String tagId;
    private String direction = RIGHT, style = NONE;

    public TagView(Context context) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        dot = 6 * d;
        gap = 12 * d;
        pad = 4 * d;
        rowSpace = 24 * d;
        margin = 3 * d;
        mPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setStrokeWidth(1.5f * d);
        mPaint.setShadowLayer(2 * d, 0, 0, 0x99000000);
        fm = mPaint.getFontMetrics();
        // The icon is as tall as a text line, from ascent to descent.
        iconSize = (int) (fm.descent - fm.ascent);
    }

    /** 占位用的空标签 */
    public void setEmpty() {
        // With no lines, onMeasure sizes the view to just the dot plus margins.
        lines.clear();
        icon = null;
        requestLayout();
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return tagId;
    }

    public String getDirection() {
        return direction;
    }

    public String getTagStyle() {
        return style;
    }

    /** 换文字和图标；位置不动，方向与样式只在 info 给出时采用 */
    public void setLabelInfo(LabelInfo info) {
        lines.clear();
        // Empty titles are skipped and the rest move up; title1 and title3 alone become rows 0 and
        // 1.
        for (String text : new String[]{info.title1Text, info.title2Text, info.title3Text}) {
            if (!StringUtils.isEmpty(text)) {
                lines.add(text);
            }
        }
        // An icon is built when either a path or a colour is given.
        icon = StringUtils.isEmpty(info.iconPath) && StringUtils.isEmpty(info.iconBgcolor) ? null
                : makeIcon(getContext(), info.iconBgcolor, info.iconPath, info.isOtherColor, iconSize);
        if (!StringUtils.isEmpty(info.direction)) {
            direction = info.direction;
        }
        if (!StringUtils.isEmpty(info.style)) {
            style = info.style;
        }
        // 三行才有 Y/E 样式
        if (lines.size() == 3) {
            // With three lines any style other than TRIPLE_E becomes TRIPLE_Y, including NONE or
            // unknown values.
            style = TRIPLE_E.equals(style) ? TRIPLE_E : TRIPLE_Y;
        } else {
            // With fewer than three lines the style is forced to NONE, even if info asked for a
            // triple style.
            style = NONE;
        }
        requestLayout();
        invalidate();
    }

    /** 3/10/20/22：向左，4/11/21/23：向右；20、21 为 Y 形，22、23 为 E 形 */
    public void orderStyle(int order) {
        // Any order not in the left list points right.
        direction = order == 3 || order == 10 || order == 20 || order == 22 ? LEFT : RIGHT;
        // For example, 23 gives TRIPLE_E pointing right, and 10 gives NONE pointing left; any
        // order of 22 or more gives TRIPLE_E.
        style = order >= 22 ? TRIPLE_E : order >= 20 ? TRIPLE_Y : NONE;
        requestLayout();
        invalidate();
    }

    /** 点指针：左右翻转；三行时每转一圈在 Y 形与 E 形间切换 */
    public void onCenterClick() {
        // Right turns left; left turns right and may toggle the style, so the style changes every
        // second click.
        if (RIGHT.equals(direction)) {
            direction = LEFT;
        } else {
            direction = RIGHT;
            if (lines.size() == 3) {
                style = TRIPLE_Y.equals(style) ? TRIPLE_E : TRIPLE_Y;
            }
        }
        requestLayout();
        invalidate();
    }

    private boolean below(int i) {
        // Only in NONE style does row 1 sit below its line; every other row's text sits above.
        return NONE.equals(style) && i == 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textH = fm.descent - fm.ascent;
        float maxX = dot, minY = -dot, maxY = dot;
        for (int i = 0; i < lines.size(); i++) {
            // NONE rows share y 0, with the first above and the second below the same line; triple
            // rows sit at -rowSpace, 0 and +rowSpace.
            rowY[i] = NONE.equals(style) ? 0 : (i - 1) * rowSpace;
            // The first row's width includes the icon and its padding.
            textWidth[i] = mPaint.measureText(lines.get(i)) + (i == 0 && icon != null ? iconSize + pad : 0);
            maxX = Math.max(maxX, gap + textWidth[i] + pad);
            // minY and maxY track the top and bottom relative to the dot; text above a line
            // reaches pad + textH higher.
            minY = Math.min(minY, below(i) ? rowY[i] : rowY[i] - pad - textH);
            maxY = Math.max(maxY, below(i) ? rowY[i] + pad + textH : rowY[i]);
        }
        // With density 2 (dot 12, gap 24, pad 8, margin 6), one 100 px row gives maxX 132 and
        // width ceil(132 + 12 + 12) = 156, with dotX 18 when pointing right.
        int width = (int) Math.ceil(maxX + dot + 2 * margin);
        dotX = RIGHT.equals(direction) ? margin + dot : width - margin - dot;
        // Shifts the highest point to sit at the top margin.
        dotY = margin - minY;
        setMeasuredDimension(width, (int) Math.ceil(maxY - minY + 2 * margin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(dotX, dotY);
        boolean right = RIGHT.equals(direction);
        // Multiplying x by s mirrors every line to the left of the dot.
        int s = right ? 1 : -1;
        mPaint.setColor(Color.WHITE);
        for (int i = 0; i < lines.size(); i++) {
            float y = rowY[i];
            // 折点：Y 形上下两行斜出，E 形竖直连出
            float cx = TRIPLE_Y.equals(style) && i != 1 ? gap : 0;
            // A row at the dot's height needs no connector.
            if (y != 0) {
                canvas.drawLine(0, 0, s * cx, y, mPaint);
            }
            // The horizontal line runs from the elbow to the end of the text plus padding.
            canvas.drawLine(s * cx, y, s * (gap + textWidth[i] + pad), y, mPaint);
            // Text starts gap past the dot on the right, or ends gap before it on the left.
            float x = right ? gap : -gap - textWidth[i];
            // Below the line, the text top sits pad under it; above, the descent sits pad over it.
            float baseline = below(i) ? y + pad - fm.ascent : y - pad - fm.descent;
            if (i == 0 && icon != null) {
                // The icon's top aligns with the text ascent.
                canvas.drawBitmap(icon, x, baseline + fm.ascent, mPaint);
                x += iconSize + pad;
            }
            canvas.drawText(lines.get(i), x, baseline, mPaint);
        }
        // A translucent dark disc with a white disc of half its radius inside forms the pointer.
        mPaint.setColor(0x88000000);
        canvas.drawCircle(0, 0, dot, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(0, 0, dot / 2, mPaint);
        // Restores the canvas so the translation does not affect later drawing.
        canvas.restore();
    }

    /** 款式图标画在颜色圆上；"其他"颜色用多色圆，color 为空时只有图标 */
    public static Bitmap makeIcon(Context context, String color, String iconPath, boolean isOtherColor, int size) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF rect = new RectF(0, 0, size, size);
        if (isOtherColor) {
            canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.color_other), null, rect, paint);
        } else if (!StringUtils.isEmpty(color)) {
            paint.setColor(Color.parseColor(color));
            canvas.drawOval(rect, paint);
            paint.setColor(Color.BLACK);
        }
        // A failed decode leaves only the circle.
        Bitmap iconBitmap = StringUtils.isEmpty(iconPath) ? null : BitmapFactory.decodeFile(iconPath);
        if (iconBitmap != null) {
            // Inset by a sixth on each side, the icon fills the middle two thirds; size 36 gives a
            // 6..30 rect.
            rect.inset(size / 6f, size / 6f);
            canvas.drawBitmap(iconBitmap, null, rect, paint);
        }
        return out;
    }
}
