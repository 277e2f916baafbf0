/*
 * Holds switch flags and share-type lists: two booleans, a login-type object and two string lists,
 * each with its own getter and setter.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.ArrayList;

public class InitControl implements Serializable {
    /**
     * These are primitive booleans, so they default to false and an unset flag reads as off rather
     * than null.
     */
    private boolean collect_device_log;
    /**
     * Stays null until it is set, unlike the boolean flags.
     */
    private InitControlLoginType login_type;
    private boolean show_tmp_ad;
    /**
     * Both lists are declared as ArrayList, so the setters accept only an ArrayList and not any
     * List. The getters return the stored list itself.
     */
    private ArrayList<String> webview_share_type;
    private ArrayList<String> note_create_share_type;

    public boolean isCollect_device_log() {
        return collect_device_log;
    }

    public void setCollect_device_log(boolean collect_device_log) {
        this.collect_device_log = collect_device_log;
    }

    public InitControlLoginType getLogin_type() {
        return login_type;
    }

    public void setLogin_type(InitControlLoginType login_type) {
        this.login_type = login_type;
    }

    public boolean isShow_tmp_ad() {
        return show_tmp_ad;
    }

    public void setShow_tmp_ad(boolean show_tmp_ad) {
        this.show_tmp_ad = show_tmp_ad;
    }

    public ArrayList<String> getWebview_share_type() {
        return webview_share_type;
    }

    public void setWebview_share_type(ArrayList<String> webview_share_type) {
        this.webview_share_type = webview_share_type;
    }

    public ArrayList<String> getNote_create_share_type() {
        return note_create_share_type;
    }

    public void setNote_create_share_type(ArrayList<String> note_create_share_type) {
        this.note_create_share_type = note_create_share_type;
    }
}
