/*
 * Draws a translucent white circle that grows from the last touch-down point until it covers the
 * view, then clears it and tells an optional listener. onTouchEvent records the down coordinates.
 * performClick starts a ValueAnimator whose updates store the shared radius and invalidate.
 * dispatchDraw paints the circle over the children from that radius. The normal click dispatch
 * still runs in super.performClick, so an OnClickListener fires at once, while the completion
 * listener fires only when the animation ends.
 */
package com.quatarel.moland.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时从触点扩散一圈波纹，波纹结束后回调 OnRippleCompleteListener；普通点击照常交给 OnClickListener
 */
public class RippleView extends RelativeLayout {
    /**
     * Ripple length in milliseconds; a caller waiting for the completion callback must let at
     * least this much time pass.
     */
    private static final int DURATION = 400;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch-down point in view coordinates and current ripple radius; a radius of 0 means
     * dispatchDraw draws nothing.
     */
    private float x, y, radius;
    private ValueAnimator animator;
    private OnRippleCompleteListener onCompletionListener;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout is not clickable by default, so without this it would not get the whole
        // gesture and performClick would not be reached on release.
        setClickable(true);
        paint.setColor(Color.WHITE);
        // Alpha 90 of 255 keeps the children visible under the circle.
        paint.setAlpha(90);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept, so the ripple starts where the finger first touched even
        // if it moved before release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // 波纹进行中的点击不再开始新的波纹，一次波纹只回调一次
        if (animator == null || !animator.isRunning()) {
            // End radius is the view's diagonal, so the circle reaches every corner from any start
            // point; a 300×400 view grows to 500.
            animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    radius = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reset before the listener runs so the finished circle is no longer drawn.
                    radius = 0;
                    invalidate();
                    if (onCompletionListener != null) {
                        onCompletionListener.onComplete(RippleView.this);
                    }
                }
            });
            animator.start();
        }
        return super.performClick();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the circle on top of them.
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 页面已关闭，不再回调
        if (animator != null) {
            // Listeners are removed first because cancel also ends the animation, which would
            // otherwise run onAnimationEnd and call the listener.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
