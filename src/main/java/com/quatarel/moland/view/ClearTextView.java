/*
 * Tap-to-pick text view that consumes all touches and reports them to its own OnClickListener. An
 * ACTION_UP on the right clear icon empties the text, removes every compound drawable and calls
 * onClean. An ACTION_UP elsewhere calls onClick while the view is clickable. The clear icon shows
 * whenever there is text.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quatarel.moland.R;

/**
 * 点文字打开选择（onClick），点右侧清除图标清空内容并恢复可点（onClean）。有内容时才显示清除图标。
 */
public class ClearTextView extends TextView {

    private Drawable mClearDrawable;
    private OnClickListener mListener;

    public ClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.login_clear_icon);
        int size = (int) getTextSize();
        // The clear icon is a square the size of the text.
        mClearDrawable.setBounds(0, 0, size, size);
        setClickable(true);
        setClearIconVisible(length() > 0);
    }

    /**
     * This overload takes the inner OnClickListener type. A View.OnClickListener set through the
     * inherited setter is not triggered, because onTouchEvent never calls super.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    /** 左侧画款式图标：color 为空时不画底色，isOtherColor 时用多色底 */
    public void setLeftDrawable(String color, String iconFilePath, boolean isOtherColor) {
        // The left icon is 1.4 times the text size, for example 28 px at 20 px text, and is built
        // by TagView.makeIcon.
        int size = (int) (getTextSize() * 1.4f);
        Drawable left = new BitmapDrawable(getResources(), TagView.makeIcon(getContext(), color, iconFilePath, isOtherColor, size));
        left.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // mClearDrawable is still null when the superclass constructor sets text, before this
        // class assigns it.
        if (mClearDrawable != null) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            // Only the left edge of the icon is checked, so anything from the icon's start to the
            // right edge counts as a clear tap.
            if (getCompoundDrawables()[2] != null && event.getX() >= getWidth() - getTotalPaddingRight()) {
                setText("");
                // The left style icon is removed too, not only the clear icon.
                setCompoundDrawables(null, null, null, null);
                setClickable(true);
                mListener.onClean();
            } else if (isClickable()) {
                // onClick is gated by isClickable; the clear branch restores clickable before
                // calling onClean.
                mListener.onClick();
            }
        }
        // Returns true for every event so the whole gesture arrives here, even when no listener is
        // set.
        return true;
    }

    public interface OnClickListener {
        void onClick();

        void onClean();
    }
}
