/*
 * Wraps a list of PurchasePlace items under item_list, and the getter returns that stored list,
 * which is null until set.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.List;

public class PurchasePlaceList implements Serializable{
    private List<PurchasePlace> item_list;

    public List<PurchasePlace> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<PurchasePlace> item_list) {
        this.item_list = item_list;
    }
}
