/*
 * Covers a page with a loading animation or a network-error message, or hides itself. setErrorType
 * records the state and switches the image, animation and text. Any type other than 1 or 2 stops
 * the animation and hides the view. Taps anywhere on the layout reach the listener only in the
 * error state.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatarel.moland.R;

/**
 * 加载/网络异常视图, laid over a page: type 1 network error (tap to retry), 2 loading, 4 hidden.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    private ImageView ivError;
    private LoadingAnimator animProgress;
    private TextView tvError;
    private OnClickListener listener;
    private int mErrorState;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.white));
        // The children of view_error_layout are inflated into this LinearLayout, so they can be
        // looked up by id right afterwards.
        inflate(context, R.layout.view_error_layout, this);
        ivError = (ImageView) findViewById(R.id.ivError);
        animProgress = (LoadingAnimator) findViewById(R.id.animProgress);
        tvError = (TextView) findViewById(R.id.tvError);
        // The whole layout is the click target, not only the error image or text.
        setOnClickListener(this);
    }

    public void setErrorType(int type) {
        mErrorState = type;
        // The view is made visible first; the default branch hides it again.
        setVisibility(VISIBLE);
        switch (type) {
            case 1:
                animProgress.stop();
                ivError.setVisibility(VISIBLE);
                tvError.setText(R.string.error_view_network_error);
                break;
            case 2:
                // In the loading state the error image is hidden and tvError shows the loading
                // text next to the running animation.
                ivError.setVisibility(GONE);
                animProgress.start();
                tvError.setText(R.string.error_view_loading);
                break;
            default:
                animProgress.stop();
                setVisibility(GONE);
                break;
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // only the network error state retries
        if (mErrorState == 1 && listener != null) {
            listener.onClick(v);
        }
    }
}
