/*
 * Holds one ThirdShare entry per platform, facebook, weibo and wechat, as three separate fields.
 * Any of them may stay null while the others are set.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

public class ShareNote implements Serializable {
    /**
     * All three platforms use the same ThirdShare type.
     */
    private ThirdShare facebook;
    private ThirdShare weibo;
    private ThirdShare wechat;

    public ThirdShare getFacebook() {
        return facebook;
    }

    public void setFacebook(ThirdShare facebook) {
        this.facebook = facebook;
    }

    public ThirdShare getWeibo() {
        return weibo;
    }

    public void setWeibo(ThirdShare weibo) {
        this.weibo = weibo;
    }

    public ThirdShare getWechat() {
        return wechat;
    }

    public void setWechat(ThirdShare wechat) {
        this.wechat = wechat;
    }
}
