/*
 * Slides its first child vertically inside the panel. translationY 0 shows the child fully, and
 * translationY equal to the panel height puts it just below the bottom edge. Drag moves arrive
 * from outside through handleActionMove, and each move reschedules a settle task 100 ms later.
 * That task waits while isPanelOnTouch is true, then snaps the child to the nearer end.
 * displayPanel and hide animate to those ends and drop any pending settle.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 底部滑出面板：第一个子控件在面板范围内上下滑动，隐藏时滑到面板底部之外（面板本身不拦截点击）
 */
public class SlideBottomPanel extends FrameLayout {
    /** 外部转发拖动手势时为true，手指抬起后为false */
    public boolean isPanelOnTouch = false;
    private boolean isPanelShowing = false;
    /**
     * -1 means no earlier move, so the first move after a reset only records its position.
     */
    private float lastY = -1;
    // 拖动停止且手指抬起后，按位置停靠到显示或隐藏
    private Runnable settle = new Runnable() {
        @Override
        public void run() {
            // Keeps polling every 100 ms until the caller clears the flag on finger lift.
            if (isPanelOnTouch) {
                postDelayed(this, 100);
            } else if (getChildAt(0).getTranslationY() < getHeight() / 2f) {
                displayPanel();
            } else {
                hide();
            }
        }
    };

    public SlideBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isPanelShowing && getChildCount() > 0) {
            // While hidden, the child follows the new height so it stays just out of view.
            getChildAt(0).setTranslationY(h);
        }
    }

    public boolean isPanelShowing() {
        return isPanelShowing;
    }

    public void displayPanel() {
        slideTo(true, 0);
    }

    public void hide() {
        slideTo(false, getHeight());
    }

    private void slideTo(boolean show, float y) {
        // A pending settle is dropped so it cannot override this target later.
        removeCallbacks(settle);
        lastY = -1;
        isPanelShowing = show;
        if (getChildCount() > 0) {
            getChildAt(0).animate().translationY(y).setDuration(250).start();
        }
    }

    /**
     * 面板内容随手指上下移动
     */
    public void handleActionMove(MotionEvent event) {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        float y = event.getRawY();
        if (lastY >= 0) {
            // Stops a running slide so it does not fight the finger.
            child.animate().cancel();
            // The raw-Y delta is added and clamped to [0, height], so the child never leaves the
            // hidden-to-shown range.
            child.setTranslationY(Math.max(0, Math.min(getHeight(), child.getTranslationY() + y - lastY)));
        }
        lastY = y;
        removeCallbacks(settle);
        postDelayed(settle, 100);
    }
}
