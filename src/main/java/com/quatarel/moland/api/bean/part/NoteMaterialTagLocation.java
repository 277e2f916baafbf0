/*
 * Location part of a note image tag: the joined id, the text that is shown, and extra data in a
 * nested NoteMaterialTagLocationExt.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Location part of a note tag (location_id = "areaId_placeId").
 */
public class NoteMaterialTagLocation implements Serializable {
    /**
     * For example, area 5 and place 42 give "5_42"; splitting on the underscore returns both ids.
     */
    private String location_id;
    private String text;
    private NoteMaterialTagLocationExt ext_info;

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public NoteMaterialTagLocationExt getExt_info() {
        return ext_info;
    }

    public void setExt_info(NoteMaterialTagLocationExt ext_info) {
        this.ext_info = ext_info;
    }
}
