/*
 * Collects a note id, a redirect URL, a ShareNote of per-platform ThirdShare entries and a
 * share_salt string. Each is an independent property that stays null until it is set.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * @description：创建笔记
 */
public class CreateNote implements Serializable{
    private String note_id;
    private String redirect_url;
    /**
     * Serializing this object also serializes the ShareNote graph, and ShareNote implements
     * Serializable itself.
     */
    private ShareNote share;
    private String share_salt;

    public ShareNote getShare() {
        return share;
    }

    public void setShare(ShareNote share) {
        this.share = share;
    }

    public String getShare_salt() {
        return share_salt;
    }

    public void setShare_salt(String share_salt) {
        this.share_salt = share_salt;
    }

    public String getNote_id() {
        return note_id;
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

}
