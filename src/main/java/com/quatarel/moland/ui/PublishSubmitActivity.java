/*
 * Final screen of the note-publishing flow: it shows the prepared picture and description, lets
 * the user edit the description, and submits the note. onCreate runs in one of two modes: for an
 * existing note opened directly (isEditNote without isEditSubmit) it fetches the note detail to
 * fill imageId, currentNoteMaterial and noteContent; otherwise it reads the local picture file,
 * stickers, tags and category choices passed in by the previous step. Publishing uploads the
 * picture first, then createNote posts a JSON image list either as a save of note_id or as a new
 * note, and failures of a new note are stored in the application's failed-note list through
 * keepFailNote. Tapping the picture of an existing note downloads its original image and opens the
 * sticker/tag step. While publishing, a progress dialog is updated through mHandler, and each
 * success ends in exitActivity, which also closes the earlier screens of the flow.
 */
package com.quatarel.moland.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quatarel.moland.R;
import com.quatarel.moland.api.ApiHttpClient;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.TFApi;
import com.quatarel.moland.api.bean.CreateNoteBean;
import com.quatarel.moland.api.bean.ImageListBean;
import com.quatarel.moland.api.bean.UploadAvatarBean;
import com.quatarel.moland.api.bean.part.Brand;
import com.quatarel.moland.api.bean.part.CategoryColorList;
import com.quatarel.moland.api.bean.part.CategoryStyleList;
import com.quatarel.moland.api.bean.part.DistrictSearch;
import com.quatarel.moland.api.bean.part.ImageOriginal;
import com.quatarel.moland.api.bean.part.InitResourceCurrency;
import com.quatarel.moland.api.bean.part.NoteMaterial;
import com.quatarel.moland.api.bean.part.PurchasePlace;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.data.TFAppInfo;
import com.quatarel.moland.model.NoteBaseData;
import com.quatarel.moland.model.NoteFailInfo;
import com.quatarel.moland.model.NoteInfo;
import com.quatarel.moland.model.NoteStikrsInfo;
import com.quatarel.moland.model.NoteTagsInfo;
import com.quatarel.moland.util.EasyImageLoader;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.NetworkUtil;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.LoadingAnimator;
import com.quatarel.moland.view.NumberProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 最终发布笔记页面
 */
public class PublishSubmitActivity extends BaseActivity {
    private static final String TAG = PublishSubmitActivity.class.getSimpleName();
    @Bind(R.id.rlClose)
    RelativeLayout rlClose;
    @Bind(R.id.tvPublish)
    TextView tvPublish;
    @Bind(R.id.rlContent)
    RelativeLayout rlContent;
    @Bind(R.id.ivResult)
    ImageView ivResult;
    @Bind(R.id.tvDesc)
    TextView tvDesc;
    @Bind(R.id.tvHowWriteContent)
    TextView tvHowWriteContent;
    @Bind(R.id.loadingAnimator)
    LoadingAnimator loadingAnimator;
    /**
     * Confirm-cancel dialog; each showDialog call builds a new one and overwrites this field.
     */
    private Dialog dialog;
    /**
     * Path of the local picture from the previous step; left unset for an existing note opened
     * directly, which keeps publishing off the upload path and makes keepFailNote store nothing.
     */
    private String fileName;
    /**
     * Id of the note being edited; only assigned when the bundle carries it, and used both as the
     * save target and as the folder name for a downloaded original.
     */
    private String note_id;
    /**
     * Upload percentage written by the upload callback and read by mHandler on the main thread,
     * which caps it at 98.
     */
    private int progress = 0;
    private int i = 0;
    private String price;
    /**
     * Bar inside the current upload dialog; null until showUpaloadDialog runs, and mHandler
     * dereferences it on each progress message.
     */
    private NumberProgressBar mProgress;
    /**
     * Decoded from fileName in onCreate and passed to upload together with the file.
     */
    private Bitmap bitmap;
    /**
     * Choices carried over from earlier steps; these start as empty instances and are replaced
     * only when the bundle carries the matching key.
     */
    private CategoryColorList currentColor = new CategoryColorList();
    private CategoryStyleList currentStyle = new CategoryStyleList();
    private Brand currentBrand = new Brand();
    private InitResourceCurrency currentCurrency = new InitResourceCurrency();
    private DistrictSearch currentDistrict = new DistrictSearch();
    private PurchasePlace currentPurchasePlace = new PurchasePlace();
    /**
     * Stickers and tags for a new image; replaced by the lists in the bundle's "list" entry and
     * sent by createNote when the image is new.
     */
    private List<NoteStikrsInfo> stikers = new ArrayList<>();
    private List<NoteTagsInfo> submitTagList = new ArrayList<>();
    /** 本次发布失败后保存到失败列表的笔记 (首页可重试) */
    private NoteFailInfo failNote;
    /**
     * Progress dialog shown while publishing; only created on the first publish tap, which is why
     * uploadDialogHide checks it for null.
     */
    private Dialog uploadDialog;
    /**
     * Image material of the existing note, set by getNoteDetail; null until that request succeeds,
     * so picture taps are ignored before then, and actionNote reads its tags.
     */
    private NoteMaterial currentNoteMaterial;
    /**
     * Fixed defaults passed unchanged to the save and create requests and copied into any
     * failed-note record; nothing in this class reassigns them.
     */
    private String content_type = "default";
    private String info = "{}";
    private String content_tags = "[]";
    private String collection_id = "";
    private String buy_link_tags = "[]";
    /**
     * isEditNote marks an existing note; isEditSubmit marks an existing note returning from the
     * edit steps with a new local picture. Together they pick the onCreate mode and whether
     * createNote saves or creates.
     */
    private boolean isEditNote = false;
    private boolean isEditSubmit = false;
    /**
     * Description text; also stored in the application through setLastNoteContent, read back in
     * onCreate, and cleared in exitActivity.
     */
    private String noteContent;
    /**
     * Image id of the existing note from getNoteDetail; lets a description-only edit skip the
     * upload.
     */
    private String imageId;
    private String imageIfo;
    /**
     * Reads the intent extras and chooses the mode: an existing note opened directly starts the
     * loading animation and fetches its detail; every other case takes the picture path and
     * earlier choices from the bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_submit);
        ButterKnife.bind(this);
        Bundle pBundle = getIntent().getExtras();
        if (pBundle.containsKey("isEditNote")) {
            isEditNote = pBundle.getBoolean("isEditNote", false);
        }
        if (pBundle.containsKey("isEditSubmit")) {
            isEditSubmit = pBundle.getBoolean("isEditSubmit", false);
        }
        // Nothing local exists in this mode, so the picture, image id and description all come
        // from getNoteDetail.
        if (isEditNote && !isEditSubmit) {//原笔记
            if (pBundle.containsKey("note_id")) {
                note_id = pBundle.getString("note_id", "");
            }
            loadingAnimator.start();
            getNoteDetail(note_id);
        } else {//新笔记或者修改素材
            fileName = pBundle.getString("fileName");
            if (isEditSubmit) {//原笔记点击修改过滤和编辑
                if (pBundle.containsKey("note_id")) {
                    note_id = pBundle.getString("note_id", "");
                }
            }
            if (pBundle.containsKey("currentColor")) {
                currentColor = (CategoryColorList) pBundle.getSerializable("currentColor");
            }
            if (pBundle.containsKey("currentStyle")) {
                currentStyle = (CategoryStyleList) pBundle.getSerializable("currentStyle");
            }
            if (pBundle.containsKey("currentBrand")) {
                currentBrand = (Brand) pBundle.getSerializable("currentBrand");
            }
            if (pBundle.containsKey("currentCurrency")) {
                currentCurrency = (InitResourceCurrency) pBundle.getSerializable("currentCurrency");
            }
            if (pBundle.containsKey("currentDistrict")) {
                currentDistrict = (DistrictSearch) pBundle.getSerializable("currentDistrict");
            }
            if (pBundle.containsKey("currentPurchasePlace")) {
                currentPurchasePlace = (PurchasePlace) pBundle.getSerializable("currentPurchasePlace");
            }
            if (pBundle.containsKey("price")) {
                price = pBundle.getString("price", price);
            }
            if (pBundle.containsKey("list")) {
                // The "list" entry holds two lists at fixed positions, index 0 the stickers and
                // index 1 the tags, so a list with fewer than two entries makes get throw.
                ArrayList arrayList = pBundle.getParcelableArrayList("list");
                stikers.clear();
                stikers = (List) arrayList.get(0);
                submitTagList.clear();
                submitTagList = (List) arrayList.get(1);
            }
            // The bitmap is kept for upload whatever happens next; it is only displayed when
            // fileName is non-empty.
            bitmap = BitmapFactory.decodeFile(fileName);
            if (!StringUtils.isEmpty(fileName)) {
                ivResult.setImageBitmap(bitmap);
            }
            // Restores a description stored in the application earlier in this flow, for example
            // by the picture-tap path below before leaving this screen.
            noteContent = TFApplication.getInstance().getLastNoteContent();
            if (!StringUtils.isEmpty(noteContent)) {
                tvDesc.setText(noteContent);
            }
        }
    }
    /**
     * Single handler for the five clickable views, dispatched on view id.
     */
    @OnClick({R.id.rlClose, R.id.tvPublish, R.id.tvDesc, R.id.ivResult, R.id.tvHowWriteContent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlClose: {
                MobclickAgent.onEvent(this, "post_ThirdStep_Back_tap");
                showDialog();
                break;
            }
            case R.id.tvDesc: {
                // Opens the description editor with request code 100; the edited text comes back
                // through onActivityResult with result code 200.
                Bundle pBundle = new Bundle();
                pBundle.putString("noteContent", noteContent);
                UIHelper.showSimpleBackForResult(this, 100, PublishContentActivity.class, pBundle);
                break;
            }
            case R.id.ivResult: {
                // For an existing note the picture is edited from its original, so it requests the
                // original URL of its one image; for a new note it stores the description in the
                // application and leaves through defaultRightFinish.
                if (isEditNote) {
                    if (currentNoteMaterial == null) {//笔记详情尚未加载
                        break;
                    }
                    List<String> al = new ArrayList<>();
                    al.add(currentNoteMaterial.getImg_id());
                    getNoteSrcPic(note_id, al);
                } else {
                    TFApplication.getInstance().setLastNoteContent(noteContent);
                    defaultRightFinish();
                }
                break;
            }
            case R.id.tvPublish: {
                MobclickAgent.onEvent(this, "post_ThirdStep_PostButton_tap");
                //noteContent 最少保留15个字符
                if (!StringUtils.isEmpty(noteContent) && noteContent.length() >= 15) {
                    if (!NetworkUtil.isNetWorkAvailable(this)) {
                        ToastUtils.showLong(ResUtil.getString(R.string.publish_failed_please_check_network));
                        return;
                    }
                    // The dialog is created before any request starts, so mProgress exists when
                    // the first progress message arrives.
                    showUpaloadDialog();
                    File file = null;
                    if (!StringUtils.isEmpty(fileName)) {
                        file = new File(fileName);
                    }
                    // fileName is only unset for an existing note opened directly, so the already
                    // uploaded imageId is reused with isEditContent=true and no stickers or tags
                    // are sent; every other case uploads the bitmap first.
                    if (file == null && isEditNote && !StringUtils.isEmpty(imageId)) {//只修改了描述
                        createNote(imageId, true);
                    } else {
                        upload(bitmap, file);
                    }
                } else {
                    ToastUtils.showLong(ResUtil.getString(R.string.note_content_requires_at_least_15_words));
                }
                break;
            }
            case R.id.tvHowWriteContent: {
                // Appends a language suffix to the page's base URL: "ja_JP" or "ja" gets "jp", any
                // other language gets "cn".
                String url = TFApi.H5_HOW_WRITE_GOOD_CONTENT;
                if (("ja_JP").equals(TFAppInfo.language) || "ja".equals(TFAppInfo.language)) {
                    url += "jp";
                } else {
                    url += "cn";
                }
                UIHelper.showWebView(this, url, "");
                break;
            }
        }
    }
    /**
     * Switches on resultCode, not requestCode: any child returning 200 with a noteContent extra
     * replaces the description.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 200: {
                Bundle pBundle = data.getExtras();
                if (pBundle.containsKey("noteContent")) {
                    noteContent = pBundle.getString("noteContent", "");
                    tvDesc.setText(noteContent);
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 退出发布当前笔记提醒
     */
    private void showDialog() {
        // Each call builds a new dialog from confirm_dialog and overwrites the dialog field.
        dialog = new Dialog(this, R.style.DialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(v);
        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvContent.setText(ResUtil.getString(R.string.sure_to_cancel_the_publish));
        tvConfirm.setText(ResUtil.getString(R.string.confirm_cancel));
        tvCancel.setText(ResUtil.getString(R.string.continue_publish));
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Width is 80% of the screen computed in tenths with integer division: for 1080 px, 1080 /
        // 10 * 8 = 864; for 1085 px, 1085 / 10 = 108, so also 864.
        lp.width = width / 10 * 8;
        mWindow.setAttributes(lp);
        dialog.show();
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm also hides the upload dialog, since this dialog can be opened from that
                // dialog's close icon; any exception while closing is only logged and the screen
                // stays open.
                try {
                    uploadDialogHide();
                    dialog.dismiss();
                    exitActivity();
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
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
     * 普通接口上传图片
     *
     * @param bitmap
     * @param file
     */
    public void upload(Bitmap bitmap, File file) {
        // Sends the bitmap and file through RequestApi.uploadImage; a returned image id moves on
        // to createNote with isEditContent=false, so stickers and tags go with it.
        RequestApi.uploadImage(bitmap, file, new JsonResponseHandler<UploadAvatarBean>() {
            @Override
            public void onSuccess(UploadAvatarBean responseEntity) {
                if (responseEntity.getCode() == 0) {
                    final String imageId = responseEntity.getResult().getImg_id();
                    if (!StringUtils.isEmpty(imageId)) {
                        // runOnUiThread keeps createNote, which shows toasts and dismisses
                        // dialogs, on the main thread whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createNote(imageId, false);
                            }
                        });
                        return;
                    }
                }
                // A non-zero code or no image id ends like a failed request.
                onFailure(null, null, null);
            }
            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                MobclickAgent.onEvent(PublishSubmitActivity.this, "post_LastStep_ProgressBar_failed");
                uploadDialogHide();
                // Passing null records that the picture itself never reached the server, so the
                // stored failure has picUpload false.
                keepFailNote(null);
                ToastUtils.showLong(ResUtil.getString(R.string.publish_failed_please_try_again));
            }
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Converts bytes to a whole percent: 512 of 2048 bytes gives 0.25 * 100 = 25. A
                // totalSize of 0 makes the double division yield Infinity or NaN, which the int
                // cast turns into Integer.MAX_VALUE or 0; mHandler's cap then limits the first to
                // 98.
                progress = (int) ((bytesWritten * 1.0 / (totalSize)) * 100);
                mHandler.sendEmptyMessage(100);
            }
        });
    }
    /**
     * Starts the page-view analytics that onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PV_post_thirdStep");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PV_post_thirdStep");
        MobclickAgent.onPause(this);
    }
    /**
     * 创建新笔记; 原笔记 (note_id) 则保存
     *
     * @param imageId
     * @param isEditContent 是否只修改了描述
     */
    public void createNote(String imageId, boolean isEditContent) {
        // Wraps the single NoteInfo in a list and serialises it to JSON; that string is sent as
        // the image info and, for a new note, kept with any failure record.
        NoteInfo noteInfo = new NoteInfo();
        noteInfo.setImg_id(imageId);
        // isEditContent=true only comes from the description-only path in onClick; otherwise the
        // image is new and carries the stickers and tags from the previous step.
        if (isEditContent) {//只修改了描述 不传标签贴纸 img_status注入none
            noteInfo.setImg_status("none");
        } else {
            noteInfo.setImg_status("new");
            noteInfo.setStikers(stikers);
            noteInfo.setTags(submitTagList);
        }
        // Built anew on each attempt, so a retry sends only this image.
        List<NoteInfo> noteInfoList = new ArrayList<>();
        noteInfoList.add(noteInfo);
        // The second argument asks fastjson for pretty-printed output.
        final String imageIfo = JSON.toJSONString(noteInfoList, true);
        // Either flag means the note already exists, so it is saved under note_id; only a
        // brand-new note is created, and only that branch keeps failed attempts.
        if (isEditNote || isEditSubmit) {//原笔记: 只修改了描述, 或重新编辑后保存
            RequestApi.saveNote(note_id, imageIfo, noteContent, content_type, info, content_tags, collection_id, buy_link_tags, new JsonResponseHandler<CreateNoteBean>() {
                @Override
                public void onSuccess(CreateNoteBean responseEntity) {
                    if (responseEntity.getCode() == 0) {//成功
                        uploadDialogHide();
                        MobclickAgent.onEvent(PublishSubmitActivity.this, "post_LastStep_ProgressBar_success");
                        ToastUtils.showShort(ResUtil.getString(R.string.publish_success));
                        exitActivity();
                    } else {
                        // A non-zero code is handled exactly like a transport failure.
                        onFailure(null, null, null);
                    }
                }
                @Override
                public void onFailure(String errorName, Throwable throwable, String response) {
                    MobclickAgent.onEvent(PublishSubmitActivity.this, "post_LastStep_ProgressBar_failed");
                    uploadDialogHide();
                    // A failed save leaves no failed-note record and does not exit, so the user
                    // stays on this screen.
                    ToastUtils.showLong(ResUtil.getString(R.string.publish_failed_please_try_again));
                }
            });
        } else {
            RequestApi.createNote(imageIfo, noteContent, content_type, info, content_tags, collection_id, buy_link_tags, new JsonResponseHandler<CreateNoteBean>() {
                @Override
                public void onSuccess(CreateNoteBean responseEntity) {
                    if (responseEntity.getCode() == 0) {
                        MobclickAgent.onEvent(PublishSubmitActivity.this, "post_LastStep_ProgressBar_success");
                        uploadDialogHide();
                        // The server message is shown only when all three hold: a message exists,
                        // its action is "toast", and its text is non-empty.
                        if (responseEntity.getMessage() != null && "toast".equals(responseEntity.getMessage().getAction()) && !StringUtils.isEmpty(responseEntity.getMessage().getText())) {
                            ToastUtils.showShort(responseEntity.getMessage().getText());
                        }
                        // A success after an earlier failed attempt from this screen removes that
                        // stored record, so the note is not kept in the failed list.
                        if (failNote != null) {
                            TFApplication.getInstance().removeNote(failNote);
                        }
                        exitActivity();
                    } else {
                        onFailure(null, null, null);
                    }
                }
                @Override
                public void onFailure(String errorName, Throwable throwable, String response) {
                    MobclickAgent.onEvent(PublishSubmitActivity.this, "post_LastStep_ProgressBar_failed");
                    uploadDialogHide();
                    // Here imageIfo is non-null, so the record's picUpload is true and it carries
                    // the image JSON.
                    keepFailNote(imageIfo);
                    ToastUtils.showLong(ResUtil.getString(R.string.publish_failed_please_try_again));
                }
            });
        }
    }
    /**
     * 新笔记发布失败: 保存到失败列表, 首页可重试或删除; imageIfo 为已上传图片的信息 (未上传为 null)
     */
    private void keepFailNote(String imageIfo) {
        // Nothing is stored without a local picture or when an existing note is re-edited; the
        // save path never calls this, so only new notes reach the failed list.
        if (StringUtils.isEmpty(fileName) || isEditSubmit) {
            return;
        }
        // Removing the previous record first keeps one entry per screen: two failed taps leave one
        // record holding the second attempt's data.
        if (failNote != null) {//同一笔记只保留最后一次
            TFApplication.getInstance().removeNote(failNote);
        }
        failNote = new NoteFailInfo();
        failNote.setFilePath(fileName);
        failNote.setNoteContent(noteContent);
        // picUpload follows from the argument: null after a failed upload, the image JSON after a
        // failed create.
        failNote.setPicUpload(imageIfo != null);
        failNote.setImageIfo(imageIfo);
        failNote.setStikers(stikers);
        failNote.setSubmitTagList(submitTagList);
        failNote.setContent_type(content_type);
        failNote.setInfo(info);
        failNote.setContent_tags(content_tags);
        failNote.setCollection_id(collection_id);
        failNote.setBuy_link_tags(buy_link_tags);
        TFApplication.getInstance().setNoteFailList(failNote);
    }
    /**
     * 隐藏发送进度dialog
     */
    public void uploadDialogHide() {
        // Can be called any number of times and before the dialog exists; it only dismisses a
        // dialog that is showing.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never finishes this screen directly; it always opens the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 退出发布流程
     */
    public void exitActivity() {
        // Clears the stored description so the next publish starts empty, then finishes the
        // sticker/tag and main publish screens through AppManager before closing this one.
        TFApplication.getInstance().setLastNoteContent("");
        AppManager.getAppManager().finishActivity(PublishStickerTagActivity.class);
        AppManager.getAppManager().finishActivity(PublishMainActivity.class);
        defaultDownFinish();
    }
    /**
     * 获取笔记详情
     *
     * @param note_id
     */
    public void getNoteDetail(String note_id) {
        // Fills the screen from the note's card list: each card's type decides whether it supplies
        // the image or the description, and other types are ignored.
        RequestApi.getNoteDetail(note_id, new JsonResponseHandler<NoteBaseData>() {
            @Override
            public void onSuccess(NoteBaseData responseEntity) {
                // The animation stops on both outcomes, before the response code is checked.
                loadingAnimator.stop();
                if (responseEntity.getCode() == 0) {
                    Object json = responseEntity.getResult();
                    // Re-parsing the result from its string form makes card_list a fastjson
                    // JSONArray of JSONObjects, which the casts below rely on.
                    Map map = JSON.parseObject(json.toString(), Map.class);
                    Object card_list = map.get("card_list");
                    for (int i = 0; i < ((JSONArray) card_list).size(); i++) {
                        JSONObject jsonObject = (JSONObject) ((JSONArray) card_list).get(i);
                        String type = String.valueOf(jsonObject.get("type"));
                        if (type.equals("set_note_image")) {
                            List<NoteMaterial> materials = JsonUtils.parseArray(jsonObject.get("material").toString(), NoteMaterial.class);
                            if (materials != null) {
                                // Only the first material is used; its image id is what later lets
                                // a description-only edit skip the upload.
                                currentNoteMaterial = materials.get(0);
                                imageId = currentNoteMaterial.getImg_id();
                                EasyImageLoader.show(currentNoteMaterial.getUrl_thumbnail(), ivResult, R.mipmap.default_gallery_icon);
                            }
                        }
                        if (type.equals("set_note_content")) {
                            NoteMaterial materials = JsonUtils.parseJson(jsonObject.get("material").toString(), NoteMaterial.class);
                            if (materials != null && !StringUtils.isEmpty(materials.getContent())) {
                                noteContent = materials.getContent();
                                // Also stored in the application, as the other paths that read
                                // getLastNoteContent expect.
                                TFApplication.getInstance().setLastNoteContent(noteContent);
                                tvDesc.setText(noteContent);
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                // Without the detail the screen cannot be filled, so it is left; errorName is
                // toasted only when the response body is empty.
                loadingAnimator.stop();
                if (StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
                defaultRightFinish();
            }
        });
    }
    /**
     * 获取笔记图片的原图地址
     *
     * @param note_id
     * @param imageid
     */
    public void getNoteSrcPic(final String note_id, List<String> imageid) {
        // The animation started here is stopped in onFailure, in downloadPic or in saveBitmapFile.
        loadingAnimator.start();
        RequestApi.getNoteSrcPic(note_id, imageid, new JsonResponseHandler<ImageListBean>() {
            @Override
            public void onSuccess(ImageListBean responseEntity) {
                if (responseEntity.getCode() == 0) {
                    List<ImageOriginal> imageList = responseEntity.getResult().getImage_list();
                    if (imageList != null) {
                        // Only the first image's original URL is used, matching the single id
                        // sent.
                        final String original = imageList.get(0).getOriginal();
                        AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The download folder is DEFAULT_SAVE_FILE_PATH with the note id
                                // appended, giving one folder per note.
                                String filePath = TFAppConfig.DEFAULT_SAVE_FILE_PATH + note_id;
                                downloadPic(original, filePath);
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                loadingAnimator.stop();
                if (StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }
    /**
     * url = 网络图片url,locationUrl = 保存文件夹路径
     * 本地已存在同名图片时直接使用,否则下载后以png格式保存,
     * 文件名取url最后一段.
     */
    public void downloadPic(String url, String locationUrl) {
        File fileDir = new File(locationUrl);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The file name is the URL's last path segment: for ".../img/photo.jpg" it is "photo.jpg",
        // and the PNG content is saved under that name.
        String[] filePathStr = url.split("/");
        String name = filePathStr[filePathStr.length - 1];
        final String filePath = locationUrl + File.separator + name;
        File file = new File(filePath);
        // A file already on disk skips the network and goes straight to actionNote.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            actionNote(bitmap);
            loadingAnimator.stop();
        } else {
            ApiHttpClient.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    loadingAnimator.stop();
                    // Only a 200 response whose bytes decode to a bitmap is saved and continued;
                    // anything else just stops the animation.
                    if (statusCode == 200) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                        if (bitmap != null) {
                            saveBitmapFile(bitmap, filePath);
                        }
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    loadingAnimator.stop();
                    LogUtil.e(TAG, error.getMessage());
                }
            });
        }
    }
    /**
     * 保存文件
     *
     * @param bitmap
     * @param filePath
     */
    public void saveBitmapFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        try {
            // The inner finally closes the stream even when compress or flush throws, and the
            // exception then reaches the outer catch.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // PNG is lossless, so the quality value 100 is ignored for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            // Runs only after the file was written. An IOException skips it and tells the user
            // the picture could not be saved.
            actionNote(bitmap);
            loadingAnimator.stop();
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
            ToastUtils.showShort(ResUtil.getString(R.string.save_fail));
        }
    }
    /**
     * 进入相关功能流程
     *
     * @param bitmap
     */
    public void actionNote(Bitmap bitmap) {
        // The bitmap is handed over through the application object rather than the bundle; the
        // bundle carries note_id, isEditNote and a one-element list holding the note's tags, then
        // this screen finishes.
        TFApplication.getInstance().setBitmap(bitmap);
        Bundle pBundle = new Bundle();
        ArrayList bundlelist = new ArrayList();
        // currentNoteMaterial must be non-null here; onClick only starts this path after
        // getNoteDetail has set it.
        bundlelist.add(currentNoteMaterial.getTags());
        pBundle.putString("note_id", note_id);
        pBundle.putBoolean("isEditNote", isEditNote);
        pBundle.putParcelableArrayList("list", bundlelist);
        UIHelper.showActivity(this, PublishStickerTagActivity.class, pBundle);
        defaultRightFinish();
    }
    /**
     * 初始化进度条Dialog
     */
    private void showUpaloadDialog() {
        // Builds a fresh progress dialog on each publish tap and points mProgress at its bar,
        // which mHandler updates.
        uploadDialog = new Dialog(this, R.style.DialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_request_progress, null);
        uploadDialog.setContentView(v);
        mProgress = (NumberProgressBar) v.findViewById(R.id.progressBar);
        mProgress.setVisibility(View.VISIBLE);
        ImageView ivClose = (ImageView) v.findViewById(R.id.ivClose);
        // The close icon does not cancel the request; it opens the same confirmation as Back,
        // whose confirm button hides this dialog and exits.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        Window mWindow = uploadDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Same 80% width as the confirm dialog, e.g. 864 px on a 1080 px screen.
        lp.width = width / 10 * 8;
        mWindow.setAttributes(lp);
        // Outside touches and Back are both swallowed, so only the close icon's confirmation or a
        // request result dismisses it.
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.show();
        uploadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Created on the main thread while the activity is constructed, so progress messages sent from
     * upload callbacks are applied there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    mProgress.setProgress(progress);
                    // Caps the display at 98: a computed 100 is set and then immediately lowered
                    // to 98, and progress is clamped too; completion is shown by dismissing the
                    // dialog instead.
                    if (progress >= 98) {
                        mProgress.setProgress(98);
                        progress = 98;
                    }
                    break;
            }
        }
    };
}
