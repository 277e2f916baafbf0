/*
 * Base fragment that gives subclasses an empty click handler and a back-press hook, which by
 * default reports the key as not handled.
 */
package com.quatarel.moland.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    /**
     * 返回键; true = 已处理
     */
    public boolean onBackPressed() {
        return false;
    }
}
