/*
 * Lists PurchasePlace entries on the shared NameListAdapter rows; only the name is displayed, and
 * the id stays on the item.
 */
package com.quatarel.moland.adapter;

import android.content.Context;

import com.quatarel.moland.api.bean.part.PurchasePlace;

import java.util.List;

/**
 * 采购地列表
 */
public class PurchasePlaceAdapter extends NameListAdapter<PurchasePlace> {

    public PurchasePlaceAdapter(Context context, List<PurchasePlace> dataList) {
        super(context, dataList);
    }

    @Override
    protected String getName(PurchasePlace item) {
        return item.getName();
    }
}
