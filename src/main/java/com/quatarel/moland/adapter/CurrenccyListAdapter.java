/*
 * Binds a list of InitResourceCurrency entries to a RecyclerView, one TextView row per currency
 * showing its name. The adapter keeps the caller's list reference, so edits to that list appear
 * after a notify call. Row clicks are passed on as positions to an optional listener. The listener
 * is read when a click happens, so it can be set before or after rows are bound.
 */
package com.quatarel.moland.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatarel.moland.R;
import com.quatarel.moland.api.bean.part.InitResourceCurrency;

import java.util.List;

/**
 * 货币列表
 */
public class CurrenccyListAdapter extends RecyclerView.Adapter<CurrenccyListAdapter.ViewHolder> {

    private List<InitResourceCurrency> dataList;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public CurrenccyListAdapter(Context context, List<InitResourceCurrency> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout root must be a TextView, because onBindViewHolder casts itemView to
        // TextView directly.
        return new ViewHolder(mInflater.inflate(R.layout.tags_name_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(dataList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
