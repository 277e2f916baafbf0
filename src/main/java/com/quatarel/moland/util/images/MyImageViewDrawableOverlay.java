/*
 * Editing layer that draws stickers over the image and sends each touch gesture to a tag, a
 * sticker or the base image view. On ACTION_DOWN it picks the target in this order: a visible tag
 * under the finger, then the focused sticker's delete button, then the topmost sticker under the
 * finger. That choice holds for the rest of the gesture. Movement beyond the touch slop drags the
 * target, and ACTION_UP turns a gesture that did not move into a click or a delete. Focus marks
 * the one sticker drawn with a border and delete button, and focus changes are reported to the
 * listener.
 */
package com.quatarel.moland.util.images;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.quatarel.moland.view.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸和标签的编辑层，与图片同大小、同坐标。画出贴纸；按在标签或贴纸上的手势（按下、拖动、单击、长按、
 * 删除）由这里处理并通知 OnDrawableEventListener，按在空白处的单击交给 ImageViewTouch。
 */
public class MyImageViewDrawableOverlay extends ImageViewTouch {

    /**
     * List order is draw order: later entries are drawn on top and hit-tested first.
     */
    final List<MyHighlightView> highlights = new ArrayList<>();
    /** 由 EffectUtil 加入的标签，视图本身在容器里，压在编辑层上面 */
    final List<TagView> labels = new ArrayList<>();
    /**
     * focus persists across gestures. touchSticker and touchLabel hold the current gesture's
     * target and are cleared at each down and at up or cancel.
     */
    private MyHighlightView focus, touchSticker;
    private TagView touchLabel;
    /**
     * deleting means the gesture began on the focused sticker's delete button; moved is set once
     * the finger passes the slop; longPressed is set once mLongPress has run.
     */
    private boolean deleting, moved, longPressed;
    private float downX, downY, lastX, lastY;
    private final int mTouchSlop;
    private OnDrawableEventListener mListener;

    /**
     * Posted when a tag is touched and cancelled on movement past the slop or on up or cancel.
     * Once it has run, the tag no longer drags and up reports neither a click nor a drop.
     */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (mListener != null && touchLabel != null) {
                mListener.onLongTouch(touchLabel);
            }
        }
    };

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDrawableEventListener(OnDrawableEventListener listener) {
        mListener = listener;
    }

    void addHighlight(MyHighlightView view) {
        highlights.add(view);
        // A newly added sticker takes focus, and the listener sees this through onFocusChange.
        setFocus(view);
    }

    void removeHighlight(MyHighlightView view) {
        highlights.remove(view);
        // Focus is cleared here without notifying the listener.
        if (focus == view) {
            focus = null;
        }
        invalidate();
    }

    private void setFocus(MyHighlightView view) {
        // The listener hears only a real change, but the view redraws in either case.
        if (view != focus) {
            MyHighlightView old = focus;
            focus = view;
            if (mListener != null) {
                mListener.onFocusChange(view, old);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MyHighlightView view : highlights) {
            view.draw(canvas, view == focus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchLabel = null;
            touchSticker = null;
            moved = longPressed = false;
            downX = lastX = x;
            downY = lastY = y;
            // Tags are scanned from last added to first so the topmost one under the finger wins,
            // comparing against each tag's x/y and size.
            for (int i = labels.size() - 1; i >= 0 && touchLabel == null; i--) {
                TagView label = labels.get(i);
                if (label.getVisibility() == VISIBLE && x >= label.getX() && x <= label.getX() + label.getWidth()
                        && y >= label.getY() && y <= label.getY() + label.getHeight()) {
                    touchLabel = label;
                }
            }
            if (touchLabel != null) {
                // A tag touch returns true without calling super, so the base view confirms no tap
                // for it.
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                return true;
            }
            // The delete button is checked before sticker bodies because it is centred on a corner
            // and half of it lies outside the rect.
            deleting = focus != null && focus.hitDelete(x, y);
            touchSticker = deleting ? focus : null;
            for (int i = highlights.size() - 1; i >= 0 && touchSticker == null; i--) {
                if (highlights.get(i).contains(x, y)) {
                    touchSticker = highlights.get(i);
                }
            }
            // A touch on empty space clears focus and passes the event to ImageViewTouch so that a
            // single tap can be confirmed there.
            setFocus(touchSticker);
            if (touchSticker == null) {
                return super.onTouchEvent(event);
            }
            if (mListener != null) {
                mListener.onDown(touchSticker);
            }
            return true;
        }
        // Gestures that began on empty space keep going to the base view's gesture detector.
        if (touchLabel == null && touchSticker == null) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Until the finger passes the slop, small jitter neither moves the target nor cancels
            // the long press.
            if (!moved && Math.hypot(x - downX, y - downY) < mTouchSlop) {
                return true;
            }
            moved = true;
            removeCallbacks(mLongPress);
            if (touchLabel != null && !longPressed) {
                // Tags move by the step since the last event, with the pointer clamped to the
                // overlay's size.
                touchLabel.moveBy(x - lastX, y - lastY, getWidth(), getHeight());
            } else if (touchSticker != null && !deleting) {
                touchSticker.move(x - lastX, y - lastY);
                invalidate();
                if (mListener != null) {
                    mListener.onMove(touchSticker);
                }
            }
            lastX = x;
            lastY = y;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mLongPress);
            // For tags, only a real ACTION_UP with a listener set reports anything; ACTION_CANCEL
            // ends the gesture silently.
            boolean up = action == MotionEvent.ACTION_UP && mListener != null;
            if (touchLabel != null && up && !longPressed) {
                if (moved) {
                    // 拖动结束：报告指针所在的位置
                    MotionEvent at = MotionEvent.obtain(event);
                    // A copy is moved so that the original event keeps the finger's position.
                    at.setLocation(touchLabel.pointAtX, touchLabel.pointAtY);
                    mListener.onUp(touchLabel, at);
                } else {
                    mListener.onClick(touchLabel, event);
                }
            } else if (touchSticker != null && !moved && action == MotionEvent.ACTION_UP) {
                // Delete happens only if the finger stayed within the slop, so sliding off the
                // button cancels it; it does not depend on a listener.
                if (deleting) {
                    touchSticker.remove();
                } else if (mListener != null) {
                    mListener.onClick(touchSticker);
                }
            }
            // Both targets are reset so that any event arriving before the next down goes to the
            // base view.
            touchLabel = null;
            touchSticker = null;
        }
        return true;
    }

    /**
     * Sticker callbacks come from onTouchEvent and setFocus; tag callbacks come from onTouchEvent
     * and the long-press runnable.
     */
    public interface OnDrawableEventListener {
        void onMove(MyHighlightView view);

        void onFocusChange(MyHighlightView newFocus, MyHighlightView oldFocus);

        void onDown(MyHighlightView view);

        void onUp(TagView label, MotionEvent event);

        void onClick(MyHighlightView view);

        void onClick(TagView label, MotionEvent event);

        void onLongTouch(TagView label);
    }
}
