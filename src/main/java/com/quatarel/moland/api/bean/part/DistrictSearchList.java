/*
 * Wraps a list of DistrictSearch items under item_list, the same shape that BrandList and
 * PurchasePlaceList use.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.List;

public class DistrictSearchList implements Serializable{
    private List<DistrictSearch> item_list;

    public List<DistrictSearch> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<DistrictSearch> item_list) {
        this.item_list = item_list;
    }
}
