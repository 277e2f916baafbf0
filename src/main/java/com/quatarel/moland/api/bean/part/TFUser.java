/*
 * Profile of the signed-in user: id, nickname, avatar, sex, description, status string and a
 * nested nationality. getUserStatus turns the status string into a boolean for callers. Its
 * JSONField annotation keeps that derived value out of serialized JSON, so a saved user is written
 * with only its real fields.
 */
package com.quatarel.moland.api.bean.part;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * 当前用户; status "online" = logged in.
 */
public class TFUser implements Serializable {
    private String uid;
    private String nick;
    private String avatar;
    private String sex;
    private String desc;
    private String status;
    private TFUserNationality nationality;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TFUserNationality getNationality() {
        return nationality;
    }

    public void setNationality(TFUserNationality nationality) {
        this.nationality = nationality;
    }

    /**
     * Putting the constant first makes a null status give false instead of throwing; any other
     * value, such as "offline", also gives false.
     */
    @JSONField(serialize = false)
    public boolean getUserStatus() {
        return "online".equals(status);
    }
}
