/*
 * Lists notes whose publishing failed, each row showing its saved image, a failure label, a retry
 * control and a delete control. Retry records the row's note in currentNote and calls upload,
 * which sends the image and, on success, passes the returned image id to createNote; createNote
 * builds the image-info JSON, posts the note, and on success removes it from TFApplication's
 * failed list. Delete asks for confirmation in a dialog and then removes the note the same way.
 * After either removal the adapter reloads dataList from TFApplication.getNoteFailList, refreshes,
 * and calls onStatusListener without a null check, so setOnStatusListener must be called first.
 */
package com.quatarel.moland.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quatarel.moland.R;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.bean.CreateNoteBean;
import com.quatarel.moland.api.bean.UploadAvatarBean;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.model.NoteFailInfo;
import com.quatarel.moland.model.NoteInfo;
import com.quatarel.moland.ui.AppManager;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteFailListAdapter extends BaseAdapter {
    /**
     * After the first removal this is replaced by TFApplication's failed-note list, so the list
     * passed to the constructor is used only until then.
     */
    private List<NoteFailInfo> dataList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Dialog dialog;
    private Context mContext;
    /**
     * Set when retry is tapped. upload keeps the note it was started for and hands that one to
     * createNote, so a later tap on another row does not change it.
     */
    private NoteFailInfo currentNote;
    private View mHeaderView = null;

    public NoteFailListAdapter(Context context, List<NoteFailInfo> dataList) {
        this.mContext = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final so that both click listeners capture this row's note, not whatever note a recycled
        // row shows later.
        final NoteFailInfo noteInfo = dataList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_note_upload_list, null);
            holder = new ViewHolder();
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.ivNote = (ImageView) convertView.findViewById(R.id.ivNote);
            holder.rlRefreshrl = (RelativeLayout) convertView.findViewById(R.id.rlRefreshrl);
            holder.rlDelete = (RelativeLayout) convertView.findViewById(R.id.rlDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is decoded from the note's file on every bind; if decoding fails, decodeFile
        // returns null and the row shows no image.
        Bitmap bitmap = BitmapFactory.decodeFile(noteInfo.getFilePath());
        holder.ivNote.setImageBitmap(bitmap);
        holder.tvStatus.setText(ResUtil.getString(R.string.publish_fail));
        // Listeners are replaced on every bind so a recycled row acts on its current note.
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(noteInfo);
            }
        });
        holder.rlRefreshrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentNote = noteInfo;
                File file = new File(noteInfo.getFilePath());
                // The bitmap decoded for display is sent along with the file as the upload data.
                upload(bitmap, file);
            }
        });
        return convertView;
    }

    private OnStatusListener onStatusListener;

    public void setOnStatusListener(OnStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    /**
     * Only a response with code 0 and a non-empty img_id moves on to createNote, which is posted
     * to the current activity's UI thread. A failed request shows publish_fail; any other result
     * ends here with nothing shown.
     */
    public void upload(Bitmap bitmap, File file) {
        final NoteFailInfo note = currentNote;
        RequestApi.uploadImage(bitmap, file, new JsonResponseHandler<UploadAvatarBean>() {
            @Override
            public void onSuccess(UploadAvatarBean responseEntity) {
                if (responseEntity.getCode() == 0) {
                    final String imageId = responseEntity.getResult().getImg_id();
                    if (!StringUtils.isEmpty(imageId)) {
                        AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createNote(note, imageId);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                ToastUtils.showLong(ResUtil.getString(R.string.publish_fail));
            }
        });
    }


    private void showDialog(final NoteFailInfo noteInfo) {
        // Each delete tap builds a new dialog, which replaces the one kept in the field.
        dialog = new Dialog(mContext, R.style.DialogStyle);
        View v = LayoutInflater.from(mContext).inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(v);
        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvContent.setText(ResUtil.getString(R.string.sure_to_cancel_the_publish));
        tvConfirm.setText(ResUtil.getString(R.string.confirm_cancel));
        tvCancel.setText(ResUtil.getString(R.string.continue_publish));
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The dialog width is 80% of the screen, with integer division done first; 1080 px gives
        // 108 * 8 = 864, and 1085 px also gives 864 because the remainder is dropped.
        lp.width = (width / 10) * 8;
        mWindow.setAttributes(lp);
        dialog.show();
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming removes the note app-wide and then reloads the rows from that same
                // source, so the adapter and TFApplication agree.
                TFApplication.getInstance().removeNote(noteInfo);
                dataList = TFApplication.getInstance().getNoteFailList();
                notifyDataSetChanged();
                onStatusListener.onStatusChange();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The parameter shadows the field, so the note captured when upload started is used even if a
     * later retry has reassigned the field. A null note ends the call with no request.
     */
    public void createNote(final NoteFailInfo currentNote, String imageId) {
        String imageIfo;
        List<NoteInfo> noteInfoList = new ArrayList<>();
        if (currentNote == null) {
            return;
        }
        // If the note's picture was already uploaded, its stored image info is sent as is.
        // Otherwise a one-element NoteInfo list carrying the new image id, stickers and tags is
        // serialised by fastjson with pretty formatting turned on.
        if (currentNote.isPicUpload()) {
            imageIfo = currentNote.getImageIfo();
        } else {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setImg_id(imageId);
            noteInfo.setStikers(currentNote.getStikers());
            noteInfo.setTags(currentNote.getSubmitTagList());
            noteInfoList.add(noteInfo);
            imageIfo = JSON.toJSONString(noteInfoList, true);
        }
        String noteContent = currentNote.getNoteContent();
        String content_type = currentNote.getContent_type();
        String info = currentNote.getInfo();
        String content_tags = currentNote.getContent_tags();
        String collection_id = currentNote.getCollection_id();
        String buy_link_tags = currentNote.getBuy_link_tags();
        RequestApi.createNote(imageIfo, noteContent, content_type, info, content_tags, collection_id, buy_link_tags,
                new JsonResponseHandler<CreateNoteBean>() {
                    @Override
                    public void onSuccess(CreateNoteBean responseEntity) {
                        // Only code 0 removes the note. A message is toasted only when its action
                        // is "toast" and its text is non-empty, and any other code leaves the note
                        // in the list with nothing shown.
                        if (responseEntity.getCode() == 0) {
                            if (responseEntity.getMessage() != null
                                    && "toast".equals(responseEntity.getMessage().getAction())
                                    && !StringUtils.isEmpty(responseEntity.getMessage().getText())) {
                                ToastUtils.showShort(responseEntity.getMessage().getText());
                            }
                            // The removal uses the captured note, so the note that was posted is
                            // the one removed.
                            TFApplication.getInstance().removeNote(currentNote);
                            dataList = TFApplication.getInstance().getNoteFailList();
                            notifyDataSetChanged();
                            onStatusListener.onStatusChange();
                        }
                    }

                    @Override
                    public void onFailure(String errorName, Throwable throwable, String response) {
                        // A failed request only shows a toast, and the note stays in the failed
                        // list for another retry.
                        ToastUtils.showLong(ResUtil.getString(R.string.publish_fail));
                    }
                });
    }

    /**
     * Called after a note leaves the failed list, so the host can update its own state.
     */
    public interface OnStatusListener {
        void onStatusChange();
    }

    /**
     * Cached child views of one failed-note row.
     */
    static class ViewHolder {
        public ImageView ivNote;
        public TextView tvStatus;
        public RelativeLayout rlDelete;
        public RelativeLayout rlRefreshrl;
    }
}
