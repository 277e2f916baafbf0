/*
 * Base ListView adapter for lists whose rows show only a single name string; each subclass
 * supplies getName for its item type. Rows are recycled: getView inflates the TextView layout only
 * when no convertView is passed, and otherwise just replaces the text. The adapter holds the
 * caller's list itself, so in-place edits followed by notifyDataSetChanged refresh the rows.
 */
package com.quatarel.moland.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatarel.moland.R;

import java.util.List;

/**
 * 每行只显示名称的列表（品牌、国家城市、采购地）。列表由调用方原地更新后 notifyDataSetChanged。
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

    private List<T> dataList;
    private LayoutInflater mInflater;

    public NameListAdapter(Context context, List<T> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract String getName(T item);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tags_name_item, parent, false);
        }
        ((TextView) convertView).setText(getName(dataList.get(position)));
        return convertView;
    }
}
