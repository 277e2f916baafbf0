/*
 * Shows style choices in a grid, each with an icon, a name and a colour backdrop that follows the
 * colour chosen in PublishTagsActivity. On every call, getView reads that activity's public
 * isOtherColor and isStyleChild flags together with the color and styleId given through the
 * setters, so all of them must be set before the grid redraws. When isStyleChild is true, the
 * first and last rows become fixed back and other entries with bundled images. Every other row
 * loads its icon from a local file under TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH, named after the
 * last segment of the entry's icon URL. For "#000000" the icon is recoloured through
 * getAlphaBitmap.
 */
package com.quatarel.moland.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatarel.moland.R;
import com.quatarel.moland.api.bean.part.CategoryStyleList;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.ui.PublishTagsActivity;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.view.CircleImageView;
import com.quatarel.moland.view.CircleTextView;

import java.util.ArrayList;
import java.util.List;

public class FeaturesStyleListAdapter extends BaseAdapter {

    private List<CategoryStyleList> dataList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Hex colour from setColor. In the branch where isOtherColor is false, ordinary rows call
     * color.replace, so a null color there throws NullPointerException.
     */
    private String color;
    /**
     * The row whose getStyle_id equals this value gets the primary text colour; the value stays 0
     * until setStyleId is called.
     */
    private int styleId;

    private PublishTagsActivity mContext;

    public FeaturesStyleListAdapter(PublishTagsActivity context, List<CategoryStyleList> dataList) {
        mContext = context;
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
        return position;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeaturesTag viewTag;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.features_style_item, null);
            viewTag = new FeaturesTag((ImageView) convertView.findViewById(R.id.ivIcon),
                    (CircleTextView) convertView.findViewById(R.id.tvColor),
                    (TextView) convertView.findViewById(R.id.tvStyleName), (CircleImageView) convertView.findViewById(R.id.ivColor));
            convertView.setTag(viewTag);
        } else {
            viewTag = (FeaturesTag) convertView.getTag();
        }
        CategoryStyleList styleList = dataList.get(position);
        viewTag.tvStyleName.setText(styleList.getName());
        // The name is reset to grey first so a recycled row drops an old highlight; the
        // ordinary-row branches below set it again from styleId.
        viewTag.tvStyleName.setTextColor(ResUtil.getColor(R.color.text_french_grey));
        // With isOtherColor set, ordinary rows show the circular image ivColor and hide the
        // tvColor backdrop; otherwise the reverse holds.
        if (mContext.isOtherColor) {
            // The position tests apply only when isStyleChild is true; position 0 is the back
            // entry and the final position is the other entry, and both use bundled images instead
            // of a downloaded icon.
            if (mContext.isStyleChild && position == 0) {
                viewTag.ivColor.setVisibility(View.GONE);
                viewTag.tvColor.setBackgroundColor(-0xfff1f1f1);
                viewTag.ivIcon.setImageResource(R.mipmap.style_gridview_back);
            } else if (mContext.isStyleChild && position == dataList.size() - 1) {
                viewTag.ivColor.setVisibility(View.GONE);
                viewTag.tvColor.setBackgroundColor(-0xfff1f1f1);
                viewTag.ivIcon.setImageResource(R.mipmap.style_gridview_other);
            } else {
                viewTag.ivColor.setVisibility(View.VISIBLE);
                viewTag.tvColor.setVisibility(View.GONE);
                if (styleId == styleList.getStyle_id()) {
                    viewTag.tvStyleName.setTextColor(ResUtil.getColor(R.color.colorPrimary));
                } else {
                    viewTag.tvStyleName.setTextColor(ResUtil.getColor(R.color.text_french_grey));
                }
                // The icon's file name is the text after its last "/", so ".../style/a1.png"
                // becomes "a1.png" under the style folder, and an icon with no "/" is used whole.
                // If the file is missing or cannot be decoded, decodeFile returns null and the
                // ImageView shows nothing.
                String[] filePathStr = styleList.getIcon().split("/");
                String name = filePathStr[filePathStr.length - 1];
                String path = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH + name;
                // Only the exact string "#000000" recolours the icon; any other colour shows the
                // stored icon unchanged.
                if ("#000000".equals(color)) {
                    viewTag.ivIcon.setImageBitmap(getAlphaBitmap(BitmapFactory.decodeFile(path), Color.parseColor(color)));
                } else {
                    viewTag.ivIcon.setImageBitmap(BitmapFactory.decodeFile(path));
                }
            }
        } else {
            viewTag.ivColor.setVisibility(View.GONE);
            viewTag.tvColor.setVisibility(View.VISIBLE);
            if (mContext.isStyleChild && position == 0) {
                viewTag.tvColor.setBackgroundColor(-0xfff1f1f1);
                viewTag.ivIcon.setImageResource(R.mipmap.style_gridview_back);
            } else if (mContext.isStyleChild && position == dataList.size() - 1) {
                viewTag.tvColor.setBackgroundColor(-0xfff1f1f1);
                viewTag.ivIcon.setImageResource(R.mipmap.style_gridview_other);
            } else {
                // White and black get a fixed translucent grey backdrop. Any other colour gets the
                // alpha byte E6 inserted after the "#", so "#FF0000" becomes "#E6FF0000"; this
                // works only for six-digit "#RRGGBB" input, because an eight-digit value would
                // grow to ten digits and Color.parseColor would throw.
                if ("#FFFFFF".equals(color) || "#000000".equals(color)) {
                    viewTag.tvColor.setBackgroundColor(Color.parseColor("#807D7D7D"));
                } else {
                    viewTag.tvColor.setBackgroundColor(Color.parseColor(color.replace("#", "#E6")));
                }
                if (styleId == styleList.getStyle_id()) {
                    viewTag.tvStyleName.setTextColor(ResUtil.getColor(R.color.colorPrimary));
                } else {
                    viewTag.tvStyleName.setTextColor(ResUtil.getColor(R.color.text_french_grey));
                }
                String[] filePathStr = styleList.getIcon().split("/");
                String name = filePathStr[filePathStr.length - 1];
                String path = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH + name;
                if ("#000000".equals(color)) {
                    viewTag.ivIcon.setImageBitmap(getAlphaBitmap(BitmapFactory.decodeFile(path), Color.parseColor(color)));
                } else {
                    viewTag.ivIcon.setImageBitmap(BitmapFactory.decodeFile(path));
                }
            }
        }
        // Asks the circular view to redraw with the background chosen above.
        viewTag.tvColor.invalidate();
        return convertView;
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as mBitmap, with every pixel coloured mColor
     * and the source's alpha kept, or null when mBitmap is null.
     */
    public static Bitmap getAlphaBitmap(Bitmap mBitmap, int mColor) {
        if (mBitmap == null) {
            return null;
        }
        Bitmap mAlphaBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mAlphaBitmap);
        Paint mPaint = new Paint();
        mPaint.setColor(mColor);
        // extractAlpha yields a bitmap holding only the source's alpha, and drawing an alpha-only
        // bitmap fills its shape with the paint's colour; that is how the icon takes on mColor.
        Bitmap alphaBitmap = mBitmap.extractAlpha();
        mCanvas.drawBitmap(alphaBitmap, 0, 0, mPaint);
        return mAlphaBitmap;
    }

    /**
     * Caches the four child views of a style cell for reuse when the cell is recycled.
     */
    class FeaturesTag {
        protected ImageView ivIcon;
        protected CircleTextView tvColor;
        protected TextView tvStyleName;
        protected CircleImageView ivColor;

        public FeaturesTag(ImageView ivIcon, CircleTextView tvColor, TextView tvStyleName, CircleImageView ivColor) {
            this.ivIcon = ivIcon;
            this.tvColor = tvColor;
            this.tvStyleName = tvStyleName;
            this.ivColor = ivColor;
        }
    }
}
