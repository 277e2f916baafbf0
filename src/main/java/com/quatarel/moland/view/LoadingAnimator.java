/*
 * Shows a frame animation inside this layout while something loads. init builds an inner
 * RelativeLayout holding one ImageView whose background is the loading_animation drawable, keeps
 * that drawable as an AnimationDrawable and hides the image. start and stop then switch the
 * image's visibility and the animation together, and destroyView tears the views down.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatarel.moland.R;

/**
 * 加载动画
 */
public class LoadingAnimator extends RelativeLayout {
    private static final String TAG = LoadingAnimator.class.getSimpleName();
    private RelativeLayout relativeLayout;
    private ImageView ivLoading = null;
    private AnimationDrawable anim;
    private boolean isRuning = false;

    private Context mContext;
    private RelativeLayout.LayoutParams params;

    public LoadingAnimator(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public LoadingAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void init() {
        isRuning = false;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(params);
        if (ivLoading == null) {
            ivLoading = new ImageView(mContext);
        }

        ivLoading.setLayoutParams(params);
        // The drawable resource must be an animation list, since the background is cast to
        // AnimationDrawable just below.
        ivLoading.setBackgroundResource(R.drawable.loading_animation);
        relativeLayout.addView(ivLoading);
        if(anim == null) {
            anim = (AnimationDrawable) ivLoading.getBackground();
        }


        // The same WRAP_CONTENT params object serves the inner layout, the image and this outer
        // add.
        addView(relativeLayout, params);
        ivLoading.setVisibility(GONE);

    }

    public void start() {
        isRuning = true;
        ivLoading.setVisibility(VISIBLE);
        anim.start();
    }

    public void stop() {
        isRuning = false;
        if(anim != null) {
            anim.stop();
        }
        ivLoading.setVisibility(GONE);
    }

    /**
     * Reflects only the last start or stop call, not whether the drawable is actually running.
     */
    public boolean isLoading(){
        return isRuning;
    }

    public void destroyView(){
        stop();
        // After this the image and animation are gone, so start and stop must not be called again.
        anim = null;
        ivLoading = null;
        if(relativeLayout != null){
            relativeLayout.removeAllViews();
        }
        removeAllViews();
    }
}
