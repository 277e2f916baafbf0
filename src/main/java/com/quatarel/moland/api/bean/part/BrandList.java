/*
 * Wraps a list of Brand items, and the getter returns the stored list itself rather than a copy.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.List;

public class BrandList implements Serializable {
    private List<Brand> item_list;

    public List<Brand> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<Brand> item_list) {
        this.item_list = item_list;
    }
}
