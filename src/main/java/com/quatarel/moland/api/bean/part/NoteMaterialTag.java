/*
 * Describes one tag placed on a material: an id, a position object, direction and style strings,
 * and four optional typed payloads for category, brand, price and location. The class itself does
 * not tie direction or style to which payload is filled.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Implements Serializable, so serializing a tag walks into each non-null nested object, and those
 * types must be serializable too.
 */
public class NoteMaterialTag implements Serializable {
    private String tag_id;
    /**
     * The position is its own object rather than coordinates in this class, so any layout values
     * live in NoteMaterialTagPosition.
     */
    private NoteMaterialTagPosition position;
    private String direction;
    private NoteMaterialTagCategoryTag category_tag;
    private String style;
    /**
     * Reuses the Brand type that BrandList holds in its item_list.
     */
    private Brand brand_tag;
    private NoteMaterialTagPriceTag price_tag;
    private NoteMaterialTagLocation location_tag;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public NoteMaterialTagPosition getPosition() {
        return position;
    }

    public void setPosition(NoteMaterialTagPosition position) {
        this.position = position;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public NoteMaterialTagCategoryTag getCategory_tag() {
        return category_tag;
    }

    public void setCategory_tag(NoteMaterialTagCategoryTag category_tag) {
        this.category_tag = category_tag;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public Brand getBrand_tag() {
        return brand_tag;
    }

    public void setBrand_tag(Brand brand_tag) {
        this.brand_tag = brand_tag;
    }

    public NoteMaterialTagPriceTag getPrice_tag() {
        return price_tag;
    }

    public void setPrice_tag(NoteMaterialTagPriceTag price_tag) {
        this.price_tag = price_tag;
    }

    public NoteMaterialTagLocation getLocation_tag() {
        return location_tag;
    }

    public void setLocation_tag(NoteMaterialTagLocation location_tag) {
        this.location_tag = location_tag;
    }
}
