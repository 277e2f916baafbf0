/*
 * Lets a grid that is measured with no height limit, as inside a ScrollView, take the height of
 * all its rows.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 网格控件：放在不限高度的容器（如ScrollView）中时展开全部行
 */
public class TFGridView extends GridView {

    public TFGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, and AT_MOST makes
            // GridView sum all rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
