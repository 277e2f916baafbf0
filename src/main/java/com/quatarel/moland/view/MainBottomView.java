package com.quatarel.moland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quatarel.moland.R;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.util.UIHelper;

/**
 * 底部导航: items 0 首页, 1 发现, 2 我的.
 */
public class MainBottomView extends LinearLayout implements View.OnClickListener {

    public interface OnItemChangedListener {
        void onItemChanged(int index);
    }

    private OnItemChangedListener listener;

    public MainBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_main_bottom, this);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    /** Selects item index alone and tells the listener, which shows its page. */
    public void setSelectedState(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onItemChanged(index);
        }
    }

    public void setNormalState(int index) {
        getChildAt(index).setSelected(false);
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        // 我的 needs a logged-in user, like the follow channel and the publish button in MainActivity
        if (index == 2 && !TFApplication.getInstance().mIsUserLogin) {
            UIHelper.loginMode();
            return;
        }
        setSelectedState(index);
    }
}
