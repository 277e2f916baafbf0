/*
 * Feeds a RecyclerView with sticker entries, with an optional caller-supplied header view at
 * position 0. getItemCount and getItemViewType both shift by one when a header is set, and
 * onBindViewHolder undoes that shift to index dataList. Each content row shows a name and an image
 * chosen by the sticker's kind. The image is read from a local file when one with the same name
 * already exists, and otherwise loaded from its URL. Taps on the header go to the owning activity,
 * and taps on an image go to the registered OnItemClickLitener.
 */
package com.quatarel.moland.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatarel.moland.R;
import com.quatarel.moland.api.bean.part.Sticker;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.ui.PublishStickerTagActivity;
import com.quatarel.moland.util.EasyImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ViewHolder> {

	private PublishStickerTagActivity mContext;
	private LayoutInflater mInflater;
	private List<Sticker> dataList = new ArrayList<>();

	/**
	 * When non-null, this single view becomes item 0 and every data item moves down one position.
	 */
	private View mHeaderView = null;
	public static final int ITEM_TYPE_HEADER = 0;
	public static final int ITEM_TYPE_CONTENT = 1;

	public StickerListAdapter(PublishStickerTagActivity context, List<Sticker> dataList) {
		this.mContext = context;
		// The adapter keeps the caller's list object itself, so later edits to that list are what
		// it shows once notified.
		this.dataList = dataList;
		this.mInflater = LayoutInflater.from(context);
	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemCount() {
		// With a header, three stickers give a count of 4.
		return mHeaderView == null ? dataList.size() : dataList.size() + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (mHeaderView == null){
			return ITEM_TYPE_CONTENT;
		}else {
			if (position == 0) {
				return ITEM_TYPE_HEADER;
			} else {
				return ITEM_TYPE_CONTENT;
			}
		}
	}

	@Override
	public StickerListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ViewHolder holder = null;
		// The header holder wraps the same mHeaderView instance each time one is created.
		if (mHeaderView != null && viewType == ITEM_TYPE_HEADER) {
			holder = new HeaderViewHolder(mHeaderView);
		} else {
			View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_view_item, viewGroup, false);
			holder = new ContentViewHolder(layout);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final StickerListAdapter.ViewHolder viewHolder, int position) {

		// The header view must contain a view with id llStickerBack; tapping it asks the activity
		// to show its base list.
		if (getItemViewType(position) == ITEM_TYPE_HEADER){
			((HeaderViewHolder) viewHolder).llStickerBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.isShowBaseList(true);
				}
			});
		}else{

			// position in the data list, skipping the header if present
			final int pos = mHeaderView == null ? position : position - 1;

			// Example: with a header, adapter position 3 reads dataList index 2.
			Sticker sticker = dataList.get(pos);

			if (viewHolder instanceof ContentViewHolder) {

				String name = "";
				String filePath = "";
				File f;

				// The image source and cache folder depend on the sticker: activity type uses the
				// poster image, child stickers use their icon, and all others use their type_info
				// cover and name.
				if ("activity".equals(sticker.getType())){
					((ContentViewHolder) viewHolder).tvName.setText(sticker.getName());

					String[] splitStr = sticker.getExt_info().getSticker_poster_img().getUrl().split("/");
					// The cache file name is the last path segment of the URL, so x/y/p.png is
					// looked up as p.png in the poster folder.
					name = splitStr[splitStr.length-1];
					filePath = TFAppConfig.DEFAULT_SAVE_FILE_STICKER_POSTER_PATH + name;
					f = new File(filePath);

					// A cached file is decoded directly; otherwise the image loader fetches the
					// URL into the view.
					if (f.exists()) {
						((ContentViewHolder) viewHolder).ivSticker.setImageBitmap(BitmapFactory.decodeFile(filePath));
					} else {
						EasyImageLoader.showGallery(sticker.getExt_info().getSticker_poster_img().getUrl(), ((ContentViewHolder) viewHolder).ivSticker);
					}
				}else if (sticker.isChild()){
					((ContentViewHolder) viewHolder).tvName.setText(sticker.getName());

					String[] splitStr = sticker.getIcon().split("/");
					name = splitStr[splitStr.length-1];
					filePath = TFAppConfig.DEFAULT_SAVE_FILE_STICKER_ICON_PATH + name;
					f = new File(filePath);

					if (f.exists()) {
						((ContentViewHolder) viewHolder).ivSticker.setImageBitmap(BitmapFactory.decodeFile(filePath));
					} else {
						EasyImageLoader.showGallery(sticker.getIcon(), ((ContentViewHolder) viewHolder).ivSticker);
					}
				}else{
					((ContentViewHolder) viewHolder).tvName.setText(sticker.getType_info().getName());

					String[] splitStr = sticker.getType_info().getCover_img().split("/");
					name = splitStr[splitStr.length-1];
					filePath = TFAppConfig.DEFAULT_SAVE_FILE_STICKER_COVER_PATH + name;
					f = new File(filePath);

					if (f.exists()) {
						((ContentViewHolder) viewHolder).ivSticker.setImageBitmap(BitmapFactory.decodeFile(filePath));
					} else {
						EasyImageLoader.showGallery(sticker.getType_info().getCover_img(), ((ContentViewHolder) viewHolder).ivSticker);
					}
				}

				// 如果设置了回调，则设置点击事件
				if (mOnItemClickLitener != null) {
					((ContentViewHolder) viewHolder).ivSticker.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The callback receives the data index pos, not the adapter position,
							// so it can be used on dataList directly.
							mOnItemClickLitener.onItemClick(((ContentViewHolder) viewHolder).ivSticker, pos);
						}
					});
				}
			}
		}
	}

	/**
	 * Base holder with the shared name and image fields; only ContentViewHolder fills them, so
	 * they stay null in a header holder.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		protected TextView tvName;
		protected ImageView ivSticker;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class ContentViewHolder extends ViewHolder {

		public ContentViewHolder(View itemView) {
			super(itemView);

			ivSticker = (ImageView) itemView.findViewById(R.id.ivSticker);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
		}
	}

	public class HeaderViewHolder extends ViewHolder {

		private LinearLayout llStickerBack;

		public HeaderViewHolder(View itemView) {
			super(itemView);

			llStickerBack = (LinearLayout) itemView.findViewById(R.id.llStickerBack);
		}
	}

	/**
	 * 自定义条目的接口
	 *
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int pos);
	}

	public void setHeaderView(View headerView) {
		this.mHeaderView = headerView;
		// Notifying an insertion at 0 makes RecyclerView shift the existing rows down by one.
		notifyItemInserted(0);
	}

	public void removeHeaderView(){
		this.mHeaderView = null;
	}

	public View getHeaderView() {
		return mHeaderView;
	}

}
