/*
 * Feeds a list widget one row per album entry, showing its title, picture count and cover image.
 * getView inflates album_view_item only when no recycled row is passed in, caches the three child
 * views in an ItemViewTag stored as the row's tag, and rebinds those cached views from the entry
 * at that position on every call. The adapter keeps the caller's list reference rather than a copy
 * of its own.
 */
package com.quatarel.moland.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatarel.moland.R;
import com.quatarel.moland.adapter.model.AlbumList;
import com.quatarel.moland.util.EasyImageLoader;

import java.util.LinkedList;

/**
 * 相册列表adapter
 */
public class AlbumListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The empty list is replaced by the constructor argument, so getCount and getView always work
     * on the caller's list.
     */
    private LinkedList<AlbumList> dataList = new LinkedList<>();

    public AlbumListAdapter(Context context, LinkedList<AlbumList> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // Only a fresh row pays for inflation and findViewById; recycled rows reuse the views
        // cached in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.album_view_item, null);
            viewTag = new ItemViewTag((ImageView) convertView.findViewById(R.id.ivAlbum),
                    (TextView) convertView.findViewById(R.id.tvName), (TextView) convertView.findViewById(R.id.tvCount));
            convertView.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }
        AlbumList albumList = dataList.get(position);
        viewTag.tvName.setText(albumList.getTitle());
        viewTag.tvCount.setText(albumList.getPicCount());
        EasyImageLoader.showGallery(albumList.getPicUrl(), viewTag.ivAlbum);
        return convertView;
    }

    /**
     * Holds one row's child views so rebinding a recycled row needs no view lookups.
     */
    class ItemViewTag {
        protected TextView tvCount;
        protected TextView tvName;
        protected ImageView ivAlbum;

        public ItemViewTag(ImageView ivAlbum, TextView tvName, TextView tvCount) {
            this.tvCount = tvCount;
            this.tvName = tvName;
            this.ivAlbum = ivAlbum;
        }
    }
}
