/*
 * Turns raw touches into a confirmed single tap and hands a copy of that event to the registered
 * listener. Every touch event goes to the GestureDetector. Subclasses such as
 * MyImageViewDrawableOverlay call super.onTouchEvent for the touches they do not handle
 * themselves.
 */
package com.quatarel.moland.util.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 接收单击的图片视图：一次确认的单击（不是双击的一半）交给 OnImageViewTouchSingleTapListener。
 */
public class ImageViewTouch extends ImageView {

    private GestureDetector mGestureDetector;
    private OnImageViewTouchSingleTapListener mSingleTapListener;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onTouchEvent returns the detector's result, so returning true here keeps the
                // view receiving the rest of the gesture; returning false would lose the events
                // needed to confirm a tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 传出副本：监听方会在延时后再读坐标
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTapConfirmed(MotionEvent.obtain(e));
                }
                return true;
            }
        });
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result is true for the whole gesture, because onDown always claims the down event.
        return mGestureDetector.onTouchEvent(event);
    }

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed(MotionEvent e);
    }
}
