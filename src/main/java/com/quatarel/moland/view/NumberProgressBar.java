/*
 * Draws a horizontal progress line split by its percentage text: a theme-coloured reached line,
 * then the number, then a grey remaining line, all on the vertical centre.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quatarel.moland.R;

/**
 * 带百分比数字的进度条：已完成部分、数字、未完成部分
 */
public class NumberProgressBar extends View {
    private int progress = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(2 * density);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float gap = 4 * density;
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        // The line length leaves out the text and two gaps. Example: 300 px of content, 40 px of
        // text and an 8 px gap at 50% put reachedEnd at left + 122.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * progress / 100;
        paint.setColor(getResources().getColor(R.color.theme_color));
        if (progress > 0) {
            canvas.drawLine(left, cy, reachedEnd, cy, paint);
        }
        // Shifting the baseline by -(ascent + descent) / 2 centres the glyphs vertically on cy.
        canvas.drawText(text, reachedEnd + gap, cy - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setColor(getResources().getColor(R.color.grey));
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        // At 100% unreachedStart equals right, so no grey line is drawn.
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, cy, right, cy, paint);
        }
    }
}
