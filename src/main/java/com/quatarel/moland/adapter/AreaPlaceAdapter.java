/*
 * Shows AreaPlace history entries in a list by passing each entry's name to the shared
 * NameListAdapter row.
 */
package com.quatarel.moland.adapter;

import android.content.Context;

import com.quatarel.moland.model.AreaPlace;

import java.util.List;

/**
 * 国家城市 / 采购地列表
 */
public class AreaPlaceAdapter extends NameListAdapter<AreaPlace> {

    public AreaPlaceAdapter(Context context, List<AreaPlace> dataList) {
        super(context, dataList);
    }

    @Override
    protected String getName(AreaPlace item) {
        return item.getName();
    }
}
