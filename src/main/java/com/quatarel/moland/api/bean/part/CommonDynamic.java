/*
 * Pairs a redirect URL string with a TFUser. Both fields start null, and the class reads and
 * writes them only through their plain accessors.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

public class CommonDynamic implements Serializable{
    private String redirect_url;
    private TFUser user;

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public TFUser getUser() {
        return user;
    }

    public void setUser(TFUser user) {
        this.user = user;
    }
}
