/*
 * Holds two display strings, location_text and country_text. Each stays null until set and is read
 * back unchanged through its getter.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

public class NoteMaterialTagLocationExt implements Serializable {
    private String location_text;
    /**
     * Independent of location_text, so either one may be set alone.
     */
    private String country_text;

    public String getLocation_text() {
        return location_text;
    }

    public void setLocation_text(String location_text) {
        this.location_text = location_text;
    }

    public String getCountry_text() {
        return country_text;
    }

    public void setCountry_text(String country_text) {
        this.country_text = country_text;
    }
}
