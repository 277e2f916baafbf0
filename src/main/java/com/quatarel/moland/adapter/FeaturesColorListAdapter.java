/*
 * Lists colour choices as a swatch plus a name, and marks chosen rows with a check icon and
 * primary text colour. Every row but the last is filled with its colour string parsed by
 * Color.parseColor, while the last row shows the color_other image instead. A row counts as chosen
 * when its position equals selectedPosition or its colour string equals color; both are set from
 * outside, and the list must be redrawn after changing them. Row views are recycled through a
 * FeaturesTag holding the three child views.
 */
package com.quatarel.moland.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatarel.moland.R;
import com.quatarel.moland.api.bean.part.CategoryColorList;
import com.quatarel.moland.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class FeaturesColorListAdapter extends BaseAdapter {

    private List<CategoryColorList> dataList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Starts at -1 so that no row matches by position until setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Matched against each row's colour string by exact, case-sensitive equals, so "#ffffff" and
     * "#FFFFFF" do not match.
     */
    private String color = "";

    public FeaturesColorListAdapter(Context context, List<CategoryColorList> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
        selectedPosition = -1;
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
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeaturesTag viewTag;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.features_color_item, null);
            viewTag = new FeaturesTag((ImageView) convertView.findViewById(R.id.ivCheckbox),
                    (TextView) convertView.findViewById(R.id.tvColor),
                    (TextView) convertView.findViewById(R.id.tvColorName));
            convertView.setTag(viewTag);
        } else {
            viewTag = (FeaturesTag) convertView.getTag();
        }
        CategoryColorList colorList = dataList.get(position);
        // The last entry is the "other" choice, and its colour string is never parsed; every other
        // entry must hold a string Color.parseColor accepts, or getView throws
        // IllegalArgumentException.
        if (position == dataList.size() - 1) {
            viewTag.tvColor.setBackgroundResource(R.mipmap.color_other);
        } else {
            viewTag.tvColor.setBackgroundColor(Color.parseColor(colorList.getColor()));
        }
        viewTag.tvColorName.setText(colorList.getName());
        // Either test can select a row, so two rows can be checked at once; for example,
        // selectedPosition 2 and a color equal to entry 0's string check both row 0 and row 2.
        if (selectedPosition == position || color.equals(colorList.getColor())) {
            viewTag.ivCheckbox.setVisibility(View.VISIBLE);
            viewTag.tvColorName.setTextColor(ResUtil.getColor(R.color.colorPrimary));
        } else {
            // Both the icon and the text colour are reset here because a recycled row still
            // carries the previous row's checked state.
            viewTag.ivCheckbox.setVisibility(View.GONE);
            viewTag.tvColorName.setTextColor(ResUtil.getColor(R.color.text_french_grey));
        }
        return convertView;
    }

    class FeaturesTag {
        protected ImageView ivCheckbox;
        protected TextView tvColor;
        protected TextView tvColorName;

        public FeaturesTag(ImageView ivCheckbox, TextView tvColor, TextView tvColorName) {
            this.ivCheckbox = ivCheckbox;
            this.tvColor = tvColor;
            this.tvColorName = tvColorName;
        }
    }
}
