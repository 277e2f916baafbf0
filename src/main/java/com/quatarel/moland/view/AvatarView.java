/*
 * A circle-cropped image view used for avatars; it adds nothing to CircleImageView.
 */
package com.quatarel.moland.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像
 */
public class AvatarView extends CircleImageView {

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
