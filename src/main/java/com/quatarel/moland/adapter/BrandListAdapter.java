/*
 * Lists Brand entries through NameListAdapter; each row shows the brand's name field, not its text
 * field.
 */
package com.quatarel.moland.adapter;

import android.content.Context;

import com.quatarel.moland.api.bean.part.Brand;

import java.util.List;

/**
 * 品牌列表
 */
public class BrandListAdapter extends NameListAdapter<Brand> {

    public BrandListAdapter(Context context, List<Brand> dataList) {
        super(context, dataList);
    }

    @Override
    protected String getName(Brand item) {
        return item.getName();
    }
}
