/*
 * Base for the app's activities: registers each instance with AppManager for its lifetime and adds
 * shared helpers for closing with a slide animation, for showing or hiding the soft keyboard for
 * the focused view, and for sizing a ListView to its full content.
 */
package com.quatarel.moland.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quatarel.moland.R;

/**
 * Activity 基类: 加入/移出 AppManager 栈, 提供关闭动画和键盘工具
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 关闭, 向右滑出
     */
    public void defaultRightFinish() {
        finish();
        // overridePendingTransition has to follow finish so that the closing transition uses these
        // animations instead of the default ones.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 关闭, 向下滑出
     */
    public void defaultDownFinish() {
        finish();
        // An enter animation of 0 means the activity underneath appears without animation while
        // this one slides down.
        overridePendingTransition(0, R.anim.push_down_out);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 按所有行的高度设置 ListView 的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Measuring with 0, 0 (unspecified) gives each row its natural height, and each row is
            // inflated fresh without recycling.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 40px with 1px dividers give 120 + 1 * 2 = 122. An empty adapter gives
        // 0, because max keeps the divider count from going to -1.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
