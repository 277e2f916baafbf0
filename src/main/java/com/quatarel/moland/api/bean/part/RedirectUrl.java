package com.quatarel.moland.api.bean.part;

/**
 * Page the server sends the app to.
 */
public class RedirectUrl {
    private String redirect_url;

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
