/*
 * A view positioned by a pointer point instead of by its top-left corner: setPoint stores the
 * point and shifts the view so its inner dot lands on it.
 */
package com.quatarel.moland.util.images;

import android.content.Context;
import android.view.View;

/**
 * 带指针的标签视图。指针停在父容器（与图片同坐标）中的 (pointAtX, pointAtY)，
 * 视图尺寸或样式变化后重新摆放自己，指针位置不变。
 */
public class LabelView extends View {

    public float pointAtX, pointAtY;
    /** 指针在本视图内的位置，由子类测量时给出 */
    protected float dotX, dotY;

    public LabelView(Context context) {
        super(context);
    }

    public void setPoint(float x, float y) {
        pointAtX = x;
        pointAtY = y;
        // Example: a point at (200, 150) with the dot at (10, 40) inside the view puts the view's
        // corner at (190, 110).
        setX(x - dotX);
        setY(y - dotY);
    }

    /** 拖动指针，限制在 width × height 之内 */
    public void moveBy(float dx, float dy, int width, int height) {
        // The new point is clamped to 0..width and 0..height, so dragging past an edge holds the
        // pointer at that edge.
        setPoint(Math.max(0, Math.min(width, pointAtX + dx)), Math.max(0, Math.min(height, pointAtY + dy)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Re-applying the stored point after each layout picks up any dotX/dotY change from
        // measurement while the pointer stays where it was.
        setPoint(pointAtX, pointAtY);
    }
}
