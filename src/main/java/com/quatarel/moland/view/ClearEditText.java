/*
 * Text field with a clear icon in the right compound-drawable slot. The icon shows only while the
 * field has focus and text, and the focus and text-change callbacks toggle it. An ACTION_UP inside
 * the icon's horizontal band empties the field, which hides the icon again through onTextChanged.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.quatarel.moland.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空；setShakeAnimation 抖动提示输入有误
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A right drawable set in XML is reused; otherwise the default clear icon is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.login_clear_icon);
        }
        // Bounds must be set because setCompoundDrawables draws each drawable at the bounds it
        // already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在清除图标上则清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            // The band runs from the total right padding, which includes the icon, to the plain
            // right padding, which is the icon's x range; only x is checked.
            setText("");
        }
        // The event still goes to EditText so the usual cursor and focus handling continues.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        if (mClearDrawable == null) {// 父类构造时 setText 先于初始化
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    /**
     * 左右抖动
     */
    public void setShakeAnimation() {
        // Moves up to 10 px right and back. CycleInterpolator(5) repeats five cycles over 1000 ms,
        // about 200 ms each.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
