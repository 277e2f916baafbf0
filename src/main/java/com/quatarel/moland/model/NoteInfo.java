/*
 * Serializable bean pairing an image id and status string with the sticker and tag lists for that
 * image. Unlike the lists in NoteFailInfo, these start unset, so getStikers and getTags return
 * null until a setter is called.
 */
package com.quatarel.moland.model;

import java.io.Serializable;
import java.util.List;

public class NoteInfo implements Serializable{


    private String img_id;
    private String img_status;
    private List<NoteStikrsInfo> stikers;
    private List<NoteTagsInfo> tags;

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public List<NoteStikrsInfo> getStikers() {
        return stikers;
    }

    public void setStikers(List<NoteStikrsInfo> stikers) {
        this.stikers = stikers;
    }

    public List<NoteTagsInfo> getTags() {
        return tags;
    }

    public void setTags(List<NoteTagsInfo> tags) {
        this.tags = tags;
    }

    public String getImg_status() {
        return img_status;
    }

    public void setImg_status(String img_status) {
        this.img_status = img_status;
    }
}
