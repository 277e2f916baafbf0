package com.quatarel.moland.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatarel.moland.R;
import com.quatarel.moland.model.PhotoItem;
import com.quatarel.moland.util.DistanceUtil;
import com.quatarel.moland.util.EasyImageLoader;

import java.util.List;

/**
 * 照片列表
 */
public class GalleryListAdapter extends BaseAdapter {
    private Context mContext;

    private List<PhotoItem> values;
    private int selectedPosition;

    public GalleryListAdapter(Context applicationContext, List<PhotoItem> values) {
        this.mContext = applicationContext;
        this.values = values;
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int i) {
        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GalleryHolder holder;
        // Read on every call, though it is used only for newly inflated cells.
        int width = DistanceUtil.getCameraAlbumWidth();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, null);
            holder = new GalleryHolder();
            holder.flLayout = (FrameLayout) convertView.findViewById(R.id.flLayout);
            holder.sample = (ImageView) convertView.findViewById(R.id.gallery_sample_image);
            // The same value is used for width and height, which keeps each cell square.
            holder.flLayout.setLayoutParams(new AbsListView.LayoutParams(width, width));
            holder.ivCheckbox = (ImageView) convertView.findViewById(R.id.ivCheckbox);
            convertView.setTag(holder);
        } else {
            holder = (GalleryHolder) convertView.getTag();
        }
        PhotoItem gallery = (PhotoItem) getItem(i);
        EasyImageLoader.showGallery("file://" + gallery.getImageUri(), holder.sample);
        // Each branch sets both visibility and background, so a recycled cell loses the previous
        // cell's selection state.
        if (selectedPosition == i) {
            holder.ivCheckbox.setVisibility(View.VISIBLE);
            holder.ivCheckbox.setBackgroundResource(R.mipmap.gallery_item_pressed);
        } else {
            holder.ivCheckbox.setVisibility(View.GONE);
            holder.ivCheckbox.setBackgroundResource(R.mipmap.gallery_item_normal);
        }
        return convertView;
    }

    /**
     * Cached child views of one gallery cell, stored as the cell view's tag.
     */
    class GalleryHolder {
        ImageView sample;
        ImageView ivCheckbox;
        FrameLayout flLayout;
    }


}
