/*
 * Lists DistrictSearch results by name using NameListAdapter; the id is not shown and stays on the
 * item returned by getItem.
 */
package com.quatarel.moland.adapter;

import android.content.Context;

import com.quatarel.moland.api.bean.part.DistrictSearch;

import java.util.List;

/**
 * 国家城市列表
 */
public class DistrictSearchAdapter extends NameListAdapter<DistrictSearch> {

    public DistrictSearchAdapter(Context context, List<DistrictSearch> dataList) {
        super(context, dataList);
    }

    @Override
    protected String getName(DistrictSearch item) {
        return item.getName();
    }
}
