/*
 * Holds the two ids returned after creating an area or purchase place; both are strings and
 * neither is checked here.
 */
package com.quatarel.moland.api.bean.part;

/**
 * Ids of a created area / purchase place.
 */
public class CreateArea {
    private String area_id;
    private String location_id;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }
}
