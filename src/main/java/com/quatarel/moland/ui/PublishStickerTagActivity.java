/*
 * Lets the user place labels and stickers on a captured photo, then renders the result to a file
 * and passes everything to the submit screen. onCreate scales the shared bitmap to screen width,
 * builds the folder-level sticker list and, when a note is being edited, rebuilds its saved labels
 * with editLabel. When the tag tab is selected, a single tap on the photo records a fractional
 * position in currentTag and opens PublishTagsActivity through getTagInfo. The editor's result
 * comes back in onActivityResult, which fills currentTag and calls createLabel or updateLabel.
 * labelsHashMap, keyed by each TagView's id, holds the tag data that is shown and later submitted;
 * savePicture draws the photo plus overlays before SavePicToFileTask saves it and forwards the
 * stickers and tags.
 */
package com.quatarel.moland.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.adapter.StickerListAdapter;
import com.quatarel.moland.api.bean.part.Brand;
import com.quatarel.moland.api.bean.part.CategoryColorList;
import com.quatarel.moland.api.bean.part.CategoryStyleList;
import com.quatarel.moland.api.bean.part.DistrictSearch;
import com.quatarel.moland.api.bean.part.InitResourceCurrency;
import com.quatarel.moland.api.bean.part.NoteMaterialTag;
import com.quatarel.moland.api.bean.part.NoteMaterialTagCategoryTag;
import com.quatarel.moland.api.bean.part.NoteMaterialTagLocation;
import com.quatarel.moland.api.bean.part.NoteMaterialTagPriceTag;
import com.quatarel.moland.api.bean.part.PurchasePlace;
import com.quatarel.moland.api.bean.part.Sticker;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.model.AreaPlace;
import com.quatarel.moland.model.NoteStikrsInfo;
import com.quatarel.moland.model.NoteTagsInfo;
import com.quatarel.moland.util.EasyImageLoader;
import com.quatarel.moland.util.ImageUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.util.images.EffectUtil;
import com.quatarel.moland.util.images.ImageViewTouch;
import com.quatarel.moland.util.images.LabelView;
import com.quatarel.moland.util.images.MyHighlightView;
import com.quatarel.moland.util.images.MyImageViewDrawableOverlay;
import com.quatarel.moland.view.LabelInfo;
import com.quatarel.moland.view.TagView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishStickerTagActivity extends BaseActivity {
    private static final String TAG = PublishStickerTagActivity.class.getSimpleName();
    @Bind(R.id.rlBack)
    RelativeLayout rlBack;
    @Bind(R.id.tvNext)
    TextView tvNext;
    @Bind(R.id.ivResult)
    ImageView ivResult;
    @Bind(R.id.llTags)
    LinearLayout llTags;
    @Bind(R.id.llSticker)
    LinearLayout llSticker;
    @Bind(R.id.listview)
    RecyclerView listview;
    @Bind(R.id.rlPopWindow)
    RelativeLayout rlPopWindow;
    @Bind(R.id.drawing_view_container)
    ViewGroup drawArea;
    @Bind(R.id.tvLabelTip)
    TextView tvLabelTip;
    /**
     * bitmap is the photo held by the application object; newbm is its copy scaled to width by
     * height, and it is what savePicture draws.
     */
    private Bitmap bitmap, newbm;
    private List<Sticker> stickerList = new ArrayList<>();
    /**
     * The top level of the sticker panel: every sticker of type "activity", plus one
     * representative sticker for each type_info name, which acts as a folder.
     */
    private List<Sticker> stickeBaseList = new ArrayList<>();
    /**
     * Members of the folder that was opened last, rebuilt on each folder click.
     */
    private List<Sticker> stickerChildList = new ArrayList<>();
    /**
     * type_info names that already have a folder entry, so each name yields only one entry.
     */
    private List<String> tempList = new ArrayList<>();
    private List<LabelView> labels = new ArrayList<>();
    private Dialog dialog;
    private StickerListAdapter stickerListAdapter;
    /**
     * True while the sticker panel is open; showPopWindow sets it and hidePopupWindow clears it.
     */
    private boolean isShowPopWindow = false;
    /**
     * Display size of the photo in pixels; tag positions are stored as fractions of these values.
     */
    private int width = 0, height = 0;
    MyImageViewDrawableOverlay mImageView;
    private boolean isUseLabel = true;//是否可以使用标签
    private boolean isEditNote = false;//打开界面 是否是重新编辑
    private String note_id, price;
    private List<NoteMaterialTag> noteMaterialTagsList;
    private List<NoteStikrsInfo> submitStikersList = new ArrayList<>();
    private List<NoteTagsInfo> submitTagList = new ArrayList<>();
    /**
     * Shared tag data for the label worked on last: the tap handler, onUp, label clicks, editLabel
     * and onActivityResult all write through it, and createLabel, updateLabel and the save task
     * read it.
     */
    private NoteTagsInfo currentTag = null;

    private TagView currentLabelView;
    /**
     * The last choices returned by the tag editor; each one is replaced only when the result
     * contains it, and all six are sent to the submit screen.
     */
    private CategoryColorList currentColor = new CategoryColorList();
    private CategoryStyleList currentStyle = new CategoryStyleList();
    private Brand currentBrand = new Brand();
    private InitResourceCurrency currentCurrency = new InitResourceCurrency();
    private DistrictSearch currentDistrict = new DistrictSearch();
    private PurchasePlace currentPurchasePlace = new PurchasePlace();

    /**
     * Maps each label's tag id to its tag data. Its size is the label count checked against the
     * limit of nine, and its values are what gets submitted.
     */
    private HashMap<String, NoteTagsInfo> labelsHashMap = new HashMap<>();
    /**
     * The last tap position as fractions of width and height; onActivityResult passes these to
     * createLabel or updateLabel.
     */
    private float sleft, stop;
    /**
     * Set once the save task hands off to the submit screen; onResume then hides Back and shows
     * Save.
     */
    private boolean isSubmit = false;
    private boolean isAddLabel = true;
    private TagView emptyLabelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_sticker_tag);
        ButterKnife.bind(this);

        EffectUtil.clear();
         // The photo comes from the application object, not from the intent; without it no image
         // is shown and width and height stay 0.
         bitmap = TFApplication.getInstance().getBitmap();

        if (bitmap != null) {
            width = TFApplication.getInstance().getScreenWidth();
            // Square photos are shown square, and any other shape is forced to 3:4 at screen
            // width. With width 1080, height is 1080 / 3 * 4 = 1440; integer division drops the
            // remainder, so 1081 also gives 1440.
            if (bitmap.getWidth() == bitmap.getHeight()) {
                height = width;
            } else {
                height = width / 3 * 4;
            }
            // Scale factors are chosen per axis, so a photo that is not 3:4 is stretched to fit. A
            // 3000x4000 photo on a 1080-wide screen gets 1080/3000 = 0.36 and 1440/4000 = 0.36.
            float scaleWidth = ((float) width) / bitmap.getWidth();
            float scaleHeight = ((float) height) / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (newbm != null) {
                ivResult.setImageBitmap(newbm);
            } else {
                ivResult.setImageBitmap(bitmap);
            }
        }
        initView();
        llTags.setSelected(true);
        llSticker.setSelected(false);
        // Activity stickers are each listed on their own; other stickers are listed once per
        // type_info name, using the first sticker met with that name.
        for (int i = 0; i < TFApplication.getInstance().getStickerList().size(); i++) {
            Sticker sticker = TFApplication.getInstance().getStickerList().get(i);
            if ("activity".equals(sticker.getType())) {
                sticker.setChild(false);
                stickeBaseList.add(sticker);
            } else {
                if (!tempList.contains(sticker.getType_info().getName())) {
                    tempList.add(sticker.getType_info().getName());
                    sticker.setChild(false);
                    stickeBaseList.add(sticker);
                }
            }
        }

        // EffectUtil.addonList mirrors stickerList, because the panel's click handler looks
        // stickers up in addonList by position; both lists must be refilled together.
        EffectUtil.addonList.clear();
        EffectUtil.addonList.addAll(stickeBaseList);
        EffectUtil.tempList.clear();


        stickerList.addAll(stickeBaseList);


        // The starting intent is required to carry extras, since containsKey is called on them
        // directly.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("isEditNote")) {
            isEditNote = bundle.getBoolean("isEditNote", false);
        }
        if (isEditNote) {
            if (bundle.containsKey("note_id")) {
                note_id = bundle.getString("note_id", "");
            }
            if (bundle.containsKey("list")) {
                // Index 0 of the list extra is read as the note's saved tags; each is rebuilt as a
                // label, which also adds it to labelsHashMap.
                ArrayList arrayList = bundle.getParcelableArrayList("list");
                noteMaterialTagsList = (List<NoteMaterialTag>) arrayList.get(0);
                if (noteMaterialTagsList != null) {
                    for (int i = 0; i < noteMaterialTagsList.size(); i++) {
                        NoteMaterialTag tag = noteMaterialTagsList.get(i);
                        editLabel(tag);
                    }
                }
            }
        }
    }

    /**
     * Creates the adapter over stickerList and puts the touch overlay, sized width by height, into
     * drawArea. It needs width and height to be set first, which is why onCreate calls it only
     * after scaling.
     */
    private void initView() {

        stickerListAdapter = new StickerListAdapter(this, stickerList);

        View overlay = LayoutInflater.from(this).inflate(R.layout.view_drawable_overlay, null);
        mImageView = (MyImageViewDrawableOverlay) overlay.findViewById(R.id.drawable_overlay);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        mImageView.setLayoutParams(params);
        overlay.setLayoutParams(params);
        drawArea.addView(overlay);

        // An empty, invisible TagView is added to the overlay. It never enters labelsHashMap, so
        // it does not count toward the label limit.
        emptyLabelView = new TagView(this);
        emptyLabelView.setEmpty();
        EffectUtil.addLabelEditable(mImageView, drawArea, emptyLabelView, mImageView.getWidth() / 2, mImageView.getWidth() / 2);
        emptyLabelView.setVisibility(View.INVISIBLE);
        mImageView.setOnDrawableEventListener(wpEditListener);

        mImageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed(final MotionEvent e) {
                mImageView.invalidate();
                drawArea.invalidate();
                // Taps create labels only while the tag tab is selected. The work runs 200 ms
                // later, so a sticker removal in that window, which clears isUseLabel for 300 ms,
                // keeps the same tap from opening the tag editor.
                if (llTags.isSelected()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isUseLabel) {
                                // Nine is the maximum: with eight labels a tap adds the ninth, and
                                // with nine labels a tap only shows the toast.
                                if (labelsHashMap.size() >= 9) {
                                    ToastUtils.showLong(ResUtil.getString(R.string.add_up_to_nine_label));
                                } else {
                                    currentTag = new NoteTagsInfo();
                                    // The tap is stored as a fraction of the photo size: x 540 on
                                    // width 1080 gives 0.5. createLabel later converts it back to
                                    // pixels.
                                    sleft = e.getX() / width;
                                    stop = e.getY() / height;
                                    currentTag.setPosition_top(String.valueOf(stop));
                                    currentTag.setPosition_left(String.valueOf(sleft));
                                    getTagInfo(true);
                                }
                            }
                        }
                    }, 200);
                }
            }
        });

    }


    /**
     * Receives touch events from the overlay. Only the label events act, keeping labelsHashMap in
     * step with labels that are moved, tapped or long-pressed.
     */
    private MyImageViewDrawableOverlay.OnDrawableEventListener wpEditListener = new MyImageViewDrawableOverlay.OnDrawableEventListener() {

        @Override
        public void onMove(MyHighlightView view) {

        }

        @Override
        public void onFocusChange(MyHighlightView newFocus, MyHighlightView oldFocus) {
        }


        @Override
        public void onDown(MyHighlightView view) {
        }

        @Override
        public void onUp(TagView label, MotionEvent event) {
            // After a drag, the label's entry is looked up by tag id and its position is replaced
            // by the release point, as fractions of width and height.
            currentTag = labelsHashMap.get(label.getTagId());
            float tempWidth = event.getX() / width;
            float tempHeight = event.getY() / height;
            currentTag.setPosition_top(String.valueOf(tempHeight));
            currentTag.setPosition_left(String.valueOf(tempWidth));
            labelsHashMap.put(label.getTagId(), currentTag);

        }

        @Override
        public void onClick(MyHighlightView view) {

        }

        @Override
        public void onClick(final TagView label, MotionEvent event) {

            // The tapped label's tag data is looked up by its id before either branch runs.
            currentTag = labelsHashMap.get(label.getTagId());
            // a tap away from the pointer edits the tag, a tap near it switches the label layout
            if (Math.abs(event.getX() - label.pointAtX) > 30) {
                currentLabelView = label;
                // The label is remembered as currentLabelView so that the editor's result updates
                // this label instead of creating a new one.
                getTagInfo(false);
            } else {
                // The center tap changes the label's layout. Its direction and style are read 300
                // ms later and copied into its tag, so the saved tag matches the new layout.
                label.onCenterClick();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentTag.setDirection(label.getDirection());
                        currentTag.setStyle(label.getTagStyle());
                    }
                }, 300);
            }
        }

        @Override
        public void onLongTouch(TagView currentLabel) {
            // A long press asks for confirmation before the label is deleted.
            removeTagDialog(currentLabel);
        }
    };


    /**
     * Analytics page timing starts here and ends in onPause. isSubmit is set when the save hands
     * off, so coming back after a submit also shows Save without Back.
     */
    @Override
    public void onResume() {
        MobclickAgent.onPageStart("PV_post_secondStep");
        MobclickAgent.onResume(this);

        if (isSubmit || isEditNote) {
            rlBack.setVisibility(View.GONE);
            tvNext.setText(ResUtil.getString(R.string.save));
        } else {
            rlBack.setVisibility(View.VISIBLE);
            tvNext.setText(ResUtil.getString(R.string.next));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PV_post_secondStep");
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.rlBack, R.id.tvNext, R.id.llTags, R.id.llSticker})
    public void onClick(View view) {
        // Handles the four views that the view binder gives click listeners, told apart by their
        // id.
        switch (view.getId()) {
            case R.id.rlBack://返回
                MobclickAgent.onEvent(this, "post_SecondStep_Back_tap");
                defaultRightFinish();
                break;
            case R.id.tvNext://下一步
                MobclickAgent.onEvent(this, "post_SecondStepNextStep_tap");
                // Saving continues only with between one and nine labels.
                if (labelsHashMap.size() > 9) {
                    ToastUtils.showLong(ResUtil.getString(R.string.add_up_to_nine_label));
                } else if (labelsHashMap.size() == 0) {
                    ToastUtils.showLong(ResUtil.getString(R.string.add_at_least_one_label));
                }else {
                    savePicture();
                }
                break;
            // Selecting the tag tab closes the sticker panel, which also resets the panel to the
            // folder level.
            case R.id.llTags:
                MobclickAgent.onEvent(this, "post_SecondStep_TabOfTag_tap");
                llSticker.setSelected(false);
                llTags.setSelected(true);
                hidePopupWindow();
                break;
            case R.id.llSticker:
                MobclickAgent.onEvent(this, "post_SecondStep_TabOfStickers_tap");
                llTags.setSelected(false);
                llSticker.setSelected(true);
                // The sticker tab toggles the panel. initPopWindow re-attaches the layout manager,
                // adapter and item listener each time the panel opens.
                if (!isShowPopWindow) {
                    initPopWindow();
                    showPopWindow();
                } else {
                    hidePopupWindow();
                }
                break;
        }
    }

    /**
     * Shows stickerList horizontally. A click on a child sticker adds it to the photo, a click on
     * an activity sticker opens its detail dialog, and a click on a folder fills stickerChildList
     * and switches the panel to it.
     */
    public void initPopWindow() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listview.setLayoutManager(linearLayoutManager);
        listview.setAdapter(stickerListAdapter);
        stickerListAdapter.notifyDataSetChanged();
        stickerListAdapter.setOnItemClickLitener(new StickerListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes EffectUtil.addonList, which isShowBaseList keeps equal to
                // stickerList.
                Sticker sticker = EffectUtil.addonList.get(position);
                if (sticker.isChild()) {
                    MobclickAgent.onEvent(PublishStickerTagActivity.this, "post_SecondStep_stickers_tap");

                    final NoteStikrsInfo stikrsInfo = new NoteStikrsInfo();
                    stikrsInfo.setSticker_id(String.valueOf(sticker.getSticker_id()));
                    // The sticker id is recorded when the sticker is added, and dropped when it is
                    // removed.
                    submitStikersList.add(stikrsInfo);

                    EffectUtil.addStickerImage(mImageView, PublishStickerTagActivity.this, sticker, new EffectUtil.StickerCallback() {
                        @Override
                        public void onRemoveSticker(Sticker sticker) {
                            submitStikersList.remove(stikrsInfo);
                            // Label creation is blocked for 300 ms after a removal, so the tap
                            // that removed the sticker does not also start a new label.
                            isUseLabel = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isUseLabel = true;
                                }
                            }, 300);
                        }
                    });
                } else {
                    if ("activity".equals(sticker.getType())) {
                        MobclickAgent.onEvent(PublishStickerTagActivity.this, "post_SecondStep_stickers_tap");
                        stickerDialog(sticker);
                    } else {
                        MobclickAgent.onEvent(PublishStickerTagActivity.this, "post_SecondStep_folderOfstickers_tap");
                        stickerChildList.clear();
                        for (int i = 0; i < TFApplication.getInstance().getStickerList().size(); i++) {
                            Sticker stickerTemp = TFApplication.getInstance().getStickerList().get(i);
                            // A folder holds every non-activity sticker whose type_info name
                            // matches the clicked one. setChild(true) makes a later click on one
                            // of them add that sticker instead of opening a folder.
                            if (!("activity".equals(stickerTemp.getType())) && sticker.getType_info().getName().equals(stickerTemp.getType_info().getName())) {
                                stickerTemp.setChild(true);
                                stickerChildList.add(stickerTemp);
                            }
                        }
                        isShowBaseList(false);
                    }
                }

            }
        });
    }

    /**
     * Makes the panel visible and plays the slide-in animation on the list.
     */
    public void showPopWindow() {
        isShowPopWindow = true;
        rlPopWindow.setVisibility(View.VISIBLE);
        listview.clearAnimation();
        listview.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_bottom_show_anim));
    }

    private void hidePopupWindow() {
        // The hide only runs if the panel is showing; in either case the list is reset to the
        // folder level below.
        if (rlPopWindow != null && isShowPopWindow) {
            isShowPopWindow = false;
            listview.clearAnimation();
            listview.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_bottom_hidden_anim));
            // The panel is set to GONE after 300 ms so the hide animation can play first, unless
            // it was opened again in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowPopWindow) {
                        rlPopWindow.setVisibility(View.GONE);
                    }
                }
            }, 300);
        }
        // Runs even when the panel was already hidden, so a later opening starts at the folder
        // level.
        isShowBaseList(true);
    }

    /**
     * Refills stickerList and EffectUtil.addonList from the folder level (true) or from the open
     * folder (false). The folder view also gets a header inflated against the list.
     */
    public void isShowBaseList(boolean isShow) {

        stickerList.clear();
        EffectUtil.addonList.clear();
        if (isShow) {
            stickerListAdapter.removeHeaderView();
            EffectUtil.addonList.addAll(stickeBaseList);
            stickerList.addAll(stickeBaseList);
        } else {
            View header = LayoutInflater.from(this).inflate(R.layout.sticker_view_header, listview, false);
            stickerListAdapter.setHeaderView(header);
            EffectUtil.addonList.addAll(stickerChildList);
            stickerList.addAll(stickerChildList);
        }
        stickerListAdapter.notifyDataSetChanged();

    }

    /**
     * Shows an activity sticker's name, description and poster, with a Use button. If anything
     * throws while the dialog is being built, the message is logged and no dialog is shown.
     */
    public void stickerDialog(final Sticker sticker) {
        try {
            dialog = new Dialog(this, R.style.DialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tags_sticker_item, null);
            dialog.setContentView(view);
            ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            ImageView ivPic = (ImageView) view.findViewById(R.id.ivPic);
            TextView tvUse = (TextView) view.findViewById(R.id.tvUse);
            tvTitle.setText(sticker.getName());
            tvDesc.setText(sticker.getExt_info().getSticker_desc());
            // The poster is looked for in the local poster folder under the last segment of its
            // URL, so a URL ending in /b.jpg maps to DEFAULT_SAVE_FILE_STICKER_POSTER_PATH +
            // "b.jpg". If that file is absent, the image is loaded from the URL.
            String[] iconPathArray = sticker.getExt_info().getSticker_poster_img().getUrl().split("/");
            String name = iconPathArray[iconPathArray.length - 1];
            String filePath = TFAppConfig.DEFAULT_SAVE_FILE_STICKER_POSTER_PATH + name;
            File file = new File(filePath);
            if (file.exists()) {
                ivPic.setImageBitmap(BitmapFactory.decodeFile(filePath));
            } else {
                EasyImageLoader.showGallery(sticker.getExt_info().getSticker_poster_img().getUrl(), ivPic);
            }


            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tvUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    MobclickAgent.onEvent(PublishStickerTagActivity.this, "post_SecondStep_StickerUseRightNow_tap");
                    dialog.dismiss();
                    // Use records the sticker id and adds the sticker as a child click does;
                    // removing the sticker takes the id back out and repaints the overlay.
                    final NoteStikrsInfo stikrsInfo = new NoteStikrsInfo();
                    stikrsInfo.setSticker_id(String.valueOf(sticker.getSticker_id()));
                    submitStikersList.add(stikrsInfo);

                    EffectUtil.addStickerImage(mImageView, PublishStickerTagActivity.this, sticker, new EffectUtil.StickerCallback() {
                        @Override
                        public void onRemoveSticker(Sticker sticker) {
                            submitStikersList.remove(stikrsInfo);
                            mImageView.invalidate();
                            drawArea.invalidate();
                            isUseLabel = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isUseLabel = true;
                                }
                            }, 300);
                        }
                    });
                }
            });
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // The dialog is 80% of screen width, computed in integers: 1080 gives 108 * 8 = 864.
            lp.width = (width / 10) * 8;

            // On screens taller than 1280 px the dialog is square. Otherwise its height is 1.2
            // times the screen width rounded up, so 720 gives 864.
            if (TFApplication.getInstance().getScreenHeight() > 1280) {
                lp.height = width;
            } else {
                lp.height = (int) Math.ceil(width * 1.2);

            }
            mWindow.setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

    }

    /**
     * These shorter forms fill the missing titles, color and icon with empty strings.
     */
    public void createLabel(float sleft, float stop, String title1) {
        createLabel(sleft, stop, title1, "");
    }

    public void createLabel(float sleft, float stop, String title1, String title2) {
        createLabel(sleft, stop, title1, title2, "", "", "");
    }

    /**
     * Adds a new label at the fractional position (sleft, stop) and stores currentTag under the
     * label's id. The color "#_other" sets isOtherColor, and iconPath is reduced to its file name
     * inside the local style folder.
     */
    public void createLabel(float sleft, float stop, String title1, String title2, String title3, String iconBgcolor, String iconPath) {


        LabelInfo info = new LabelInfo();
        info.title1Text = title1;
        info.title2Text = title2;
        info.title3Text = title3;
        info.iconBgcolor = iconBgcolor;
        info.iconPath = "";
        info.isOtherColor = false;
        if (!StringUtils.isEmpty(iconBgcolor)) {
            if ("#_other".equals(iconBgcolor)) {
                info.isOtherColor = true;
            }
        }

        if (!StringUtils.isEmpty(iconPath)) {
            String[] filePathStr = iconPath.split("/");
            String name = filePathStr[filePathStr.length - 1];
            info.iconPath = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH + name;
        }
        info.pcX = sleft;
        info.pcY = stop;


        final TagView label = new TagView(this);
        // The creation time in milliseconds becomes the tag id and the key into labelsHashMap.
        final String tagId = System.currentTimeMillis() + "";
        label.setTagId(tagId);
        label.setLabelInfo(info);

        // Fractions are turned back into pixels, rounding up: 0.5 on width 1080 gives 540.
        int intPCx = (int) Math.ceil(width * sleft);
        int intPCy = (int) Math.ceil(height * stop);
        EffectUtil.addLabelEditable(mImageView, drawArea, label, intPCx, intPCy);

        // The tag enters labelsHashMap only after 300 ms, with the style and direction the label
        // has by then. Until that point it does not count toward the nine-label limit or the Next
        // check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentTag.setStyle(label.getTagStyle());
                currentTag.setDirection(label.getDirection());
                labelsHashMap.put(tagId, currentTag);
            }
        }, 300);
    }

    /**
     * Rebuilds a saved tag when a note is edited. It fills a new currentTag and a LabelInfo from
     * the category, brand, price and location parts, places the label at the saved fractional
     * position, and stores it under the tag's own id. The brand, country and purchase place are
     * also pushed into the application's history.
     */
    public void editLabel(NoteMaterialTag tag) {
        currentTag = new NoteTagsInfo();
        LabelInfo info = new LabelInfo();

        String title1 = "";
        String title2 = "";
        String title3 = "";
        String iconBgcolor = "";
        String iconPath = "";
        String direction = "";
        String style = "";
        boolean isOtherColor = false;
        NoteMaterialTagCategoryTag categoryTag = tag.getCategory_tag();
        if (categoryTag != null && !StringUtils.isEmpty(categoryTag.getText())) {
            title1 = categoryTag.getText();
            if (!StringUtils.isEmpty(categoryTag.getBg_color())) {
                iconBgcolor = categoryTag.getBg_color();
                if ("#_other".equals(iconBgcolor)) {
                    isOtherColor = true;
                } else {
                    isOtherColor = false;
                }
            }

            if (!StringUtils.isEmpty(categoryTag.getIcon())) {
                String[] filePathStr = categoryTag.getIcon().split("/");
                String name = filePathStr[filePathStr.length - 1];
                iconPath = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH + name;
            }

            if (!StringUtils.isEmpty(categoryTag.getCategory_id())) {
                currentTag.setCategory_id(categoryTag.getCategory_id());
            }
        }
        Brand brand = tag.getBrand_tag();
        if (brand != null && !StringUtils.isEmpty(brand.getText())) {
            // The first line is the category text followed by the brand, so "Coat" and "X" give
            // "Coat X"; with no category the line starts with a space.
            title1 = title1 + " " + brand.getText();
            brand.setName(brand.getText());
            TFApplication.getInstance().setBrandHistory(brand);
            currentTag.setBrand_id(tag.getBrand_tag().getBrand_id());
        }
        NoteMaterialTagPriceTag price = tag.getPrice_tag();

        if (price != null) {
            title2 = price.getText();
            currentTag.setPrice(price.getExt_info().getPrice());
            currentTag.setCurrency_id(price.getExt_info().getCurrency_id());
        }
        NoteMaterialTagLocation location = tag.getLocation_tag();
        if (location != null) {
            title3 = location.getText();
            currentTag.setLocation_id(location.getLocation_id());
            // The location id is only split into area and place when it has exactly one "_"; any
            // other form skips the history update.
            String[] locationArray = location.getLocation_id().split("_");
            // "12_34" gives area id 12 and place id 34. "_34", which onActivityResult builds when
            // only a place was chosen, gives an empty area id.
            if (locationArray.length == 2) {
                String areaId = locationArray[0];
                String placeId = locationArray[1];
                AreaPlace area = new AreaPlace();
                area.setId(areaId);
                area.setName(location.getExt_info().getCountry_text());
                TFApplication.getInstance().setNationalCityHistory(area);
                AreaPlace place = new AreaPlace();
                place.setId(placeId);
                place.setName(location.getExt_info().getLocation_text());
                TFApplication.getInstance().setPurchasePlaceHistory(place);
            }
        }

        if (!StringUtils.isEmpty(tag.getDirection())) {
            direction = tag.getDirection();
            currentTag.setDirection(direction);
        }
        if (!StringUtils.isEmpty(tag.getStyle())) {
            style = tag.getStyle();
            currentTag.setStyle(style);
        }


        info.title1Text = title1;
        info.title2Text = title2;
        info.title3Text = title3;
        info.iconBgcolor = iconBgcolor;
        info.iconPath = iconPath;
        info.isOtherColor = isOtherColor;
        info.direction = direction;
        info.style = style;


        info.pcX = tag.getPosition().getLeft();
        info.pcY = tag.getPosition().getTop();

        final TagView label = new TagView(this);
        String tagId = tag.getTag_id();
        label.setTagId(tagId);
        label.setLabelInfo(info);

        int intPCx = (int) Math.ceil(width * info.pcX);
        int intPCy = (int) Math.ceil(height * info.pcY);
        EffectUtil.addLabelEditable(mImageView, drawArea, label, intPCx, intPCy);

        // The number of non-empty titles, together with the saved direction and style, picks the
        // layout passed to orderStyle. Combinations not listed here leave the label's default
        // layout.
        int labelCount = 0;
        if (!StringUtils.isEmpty(title1)) {
            labelCount++;
        }
        if (!StringUtils.isEmpty(title2)) {
            labelCount++;
        }
        if (!StringUtils.isEmpty(title3)) {
            labelCount++;
        }
        if (labelCount == 1) {
            if ("180".equals(direction) && "none".equals(style)) {
                label.orderStyle(3);
            } else if ("0".equals(direction) && "none".equals(style)) {
                label.orderStyle(4);
            }
        }
        if (labelCount == 2) {
            if ("180".equals(direction) && "none".equals(style)) {
                label.orderStyle(10);
            } else if ("0".equals(direction) && "none".equals(style)) {
                label.orderStyle(11);
            }
        }
        if (labelCount == 3) {
            if ("180".equals(direction) && "triple_Y".equals(style)) {
                label.orderStyle(20);
            } else if ("0".equals(direction) && "triple_Y".equals(style)) {
                label.orderStyle(21);
            } else if ("180".equals(direction) && "triple_E".equals(style)) {
                label.orderStyle(22);
            } else if ("0".equals(direction) && "triple_E".equals(style)) {
                label.orderStyle(23);
            }
        }
        // The position is stored as strings, in the same form the tap handler and onUp use.
        currentTag.setPosition_left(tag.getPosition().getLeft() + "");
        currentTag.setPosition_top(tag.getPosition().getTop() + "");
        labelsHashMap.put(tagId, currentTag);

    }

    /**
     * Rewrites the texts, color and icon of currentLabelView, the label last opened for editing.
     * It then stores currentTag under that label's id, with the style and direction the label now
     * has.
     */
    public void updateLabel(float sleft, float stop, String title1, String title2, String title3, String iconBgcolor, String iconPath) {
        LabelInfo info = new LabelInfo();
        info.title1Text = title1;
        info.title2Text = title2;
        info.title3Text = title3;
        info.pcX = sleft;
        info.pcY = stop;

        info.iconBgcolor = iconBgcolor;
        info.iconPath = "";
        info.isOtherColor = false;
        if (!StringUtils.isEmpty(iconBgcolor)) {
            if ("#_other".equals(iconBgcolor)) {
                info.isOtherColor = true;
            }
        }

        if (!StringUtils.isEmpty(iconPath)) {
            String[] filePathStr = iconPath.split("/");
            String name = filePathStr[filePathStr.length - 1];
            info.iconPath = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH + name;
        }

        currentLabelView.setLabelInfo(info);
        currentTag.setStyle(currentLabelView.getTagStyle());
        currentTag.setDirection(currentLabelView.getDirection());
        labelsHashMap.put(currentLabelView.getTagId(), currentTag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only result code 200 is handled, and the request code is not checked. Each part in the
        // result replaces the matching current field and is written into currentTag; then three
        // title lines are built and a label is created or updated.
        switch (resultCode) {
            case 200:
                String tag1 = "", tag2 = "", tag3 = "";
                boolean isCreateTag = true;

                Bundle bundle = data.getExtras();
                if (bundle.containsKey("isCreateTag")) {
                    isCreateTag = bundle.getBoolean("isCreateTag", true);
                }
                if (bundle.containsKey("currentColor")) {
                    currentColor = (CategoryColorList) bundle.getSerializable("currentColor");
                }
                if (bundle.containsKey("currentStyle")) {
                    currentStyle = (CategoryStyleList) bundle.getSerializable("currentStyle");
                }
                if (currentColor != null && currentStyle != null) {
                    // The category id joins the color id and the style id with "_", so 3 and 7
                    // give "3_7".
                    currentTag.setCategory_id(currentColor.getColor_id() + "_" + currentStyle.getStyle_id());
                }
                if (bundle.containsKey("currentBrand")) {
                    currentBrand = (Brand) bundle.getSerializable("currentBrand");
                    if (currentBrand != null && !StringUtils.isEmpty(currentBrand.getBrand_id())) {
                        currentTag.setBrand_id(currentBrand.getBrand_id());
                    }
                }
                if (bundle.containsKey("currentCurrency")) {
                    currentCurrency = (InitResourceCurrency) bundle.getSerializable("currentCurrency");
                    if (currentCurrency != null && !StringUtils.isEmpty(currentCurrency.getCurrency_id())) {
                        currentTag.setCurrency_id(currentCurrency.getCurrency_id());
                    }
                }
                if (bundle.containsKey("currentDistrict")) {
                    currentDistrict = (DistrictSearch) bundle.getSerializable("currentDistrict");
                    if (currentDistrict != null && !StringUtils.isEmpty(currentDistrict.getId())) {
                        currentTag.setLocation_id(currentDistrict.getId());
                    }
                }
                // The purchase place is appended to the district id: district 12 and place 34 give
                // "12_34", while a place with no district gives "_34".
                if (bundle.containsKey("currentPurchasePlace")) {
                    currentPurchasePlace = (PurchasePlace) bundle.getSerializable("currentPurchasePlace");
                    String location = currentTag.getLocation_id();
                    if (!StringUtils.isEmpty(location)) {
                        if (currentPurchasePlace != null && !StringUtils.isEmpty(currentPurchasePlace.getId())) {
                            currentTag.setLocation_id(location + "_" + currentPurchasePlace.getId());
                        }
                    } else {
                        if (currentPurchasePlace != null && !StringUtils.isEmpty(currentPurchasePlace.getId())) {
                            currentTag.setLocation_id("_" + currentPurchasePlace.getId());
                        }
                    }
                }
                // price is an activity field, so the price chosen for one label is passed as the
                // starting price when the editor opens for the next label.
                if (bundle.containsKey("price")) {
                    price = bundle.getString("price", price);
                    currentTag.setPrice(price);
                }
                // Style and brand form line one ("Coat X"), price and currency name form line two
                // with no space between them ("100USD"), and district and place form line three.
                if (currentStyle != null && !StringUtils.isEmpty(currentStyle.getName())) {
                    tag1 = tag1 + currentStyle.getName();
                }
                if (currentBrand != null && !StringUtils.isEmpty(currentBrand.getName())) {
                    tag1 = (tag1 + " " + currentBrand.getName()).trim();
                }
                if (!StringUtils.isEmpty(price)) {
                    tag2 = tag2 + price.trim();
                }
                if (currentCurrency != null && !StringUtils.isEmpty(currentCurrency.getName())) {
                    tag2 = tag2 + currentCurrency.getName();
                }
                if (currentDistrict != null && !StringUtils.isEmpty(currentDistrict.getName())) {
                    tag3 = tag3 + currentDistrict.getName();
                }
                if (currentPurchasePlace != null && !StringUtils.isEmpty(currentPurchasePlace.getName())) {
                    tag3 = (tag3 + " " + currentPurchasePlace.getName()).trim();
                }
                // If all three lines are empty no label is made, and the hint goes back to the
                // add-tags text only when there are no labels.
                if (!StringUtils.isEmpty(tag1) || !StringUtils.isEmpty(tag2) || !StringUtils.isEmpty(tag3)) {
                    if (isCreateTag) {
                        // Color and icon are used only when both are present; otherwise the label
                        // gets neither.
                        if (currentColor != null && !StringUtils.isEmpty(currentColor.getColor()) && currentStyle != null && !StringUtils.isEmpty(currentStyle.getIcon())) {
                            createLabel(sleft, stop, tag1, tag2, tag3, currentColor.getColor(), currentStyle.getIcon());
                        } else {
                            createLabel(sleft, stop, tag1, tag2, tag3, "", "");
                        }

                    } else {
                        if (currentColor != null && !StringUtils.isEmpty(currentColor.getColor()) && currentStyle != null && !StringUtils.isEmpty(currentStyle.getIcon())) {
                            updateLabel(sleft, stop, tag1, tag2, tag3, currentColor.getColor(), currentStyle.getIcon());
                        } else {
                            updateLabel(sleft, stop, tag1, tag2, tag3, "", "");
                        }

                    }
                    tvLabelTip.setText(ResUtil.getString(R.string.change_or_delete_tags));
                } else {
                    if (labelsHashMap.size() == 0)
                        tvLabelTip.setText(ResUtil.getString(R.string.click_photo_add_tags));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Confirming removes the tag from labelsHashMap and the label from the overlay, so it drops
     * out of both the count and the submission.
     */
    private void removeTagDialog(final TagView currentLabel) {
        dialog = new Dialog(this, R.style.DialogStyle);
        View v = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(v);


        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);

        tvContent.setText(ResUtil.getString(R.string.remove_tag_confirm_alert_title));
        tvConfirm.setText(ResUtil.getString(R.string.confirm));
        tvCancel.setText(ResUtil.getString(R.string.cancel));
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Same 80%-of-width rule as the sticker dialog.
        lp.width = (width / 10) * 8;
        mWindow.setAttributes(lp);
        dialog.show();

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelsHashMap.remove(currentLabel.getTagId());
                EffectUtil.removeLabelEditable(mImageView, drawArea, currentLabel);
                labels.remove(currentLabel);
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
     * Renders the submission image at the overlay's size. The scaled photo is stretched over the
     * whole bitmap, EffectUtil draws the stickers and labels on top, and the file is written off
     * the main thread.
     */
    private void savePicture() {
        Bitmap newBitmap = Bitmap.createBitmap(mImageView.getWidth(), mImageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        RectF dst = new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight());
        try {
            cv.drawBitmap(newbm, null, dst, null);
        } catch (Exception e) {
            cv.drawBitmap(newbm, null, dst, null);
            LogUtil.e(TAG, e.getMessage());
        }
        EffectUtil.applyOnSave(cv, mImageView);
        new SavePicToFileTask().execute(newBitmap);
    }



    /**
     * Opens PublishTagsActivity with request code 100. It passes the current tag, the last price,
     * and whether the result should create a new label or update currentLabelView.
     */
    public void getTagInfo(boolean isCreateTag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreateTag", isCreateTag);
        bundle.putSerializable("currentTag", currentTag);
        bundle.putString("price", price);
        UIHelper.showSimpleBackForResult(this, 100, PublishTagsActivity.class, bundle);
    }

    /**
     * Saves the rendered bitmap and, on success, starts the submit screen with the file, the note
     * id and the collected stickers and tags.
     */
    private class SavePicToFileTask extends AsyncTask<Bitmap, Void, String> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // The file name is the current time in milliseconds under the publish folder. Any
            // exception is logged and null is returned, which onPostExecute treats as a failed
            // save and does nothing.
            String fileName = null;
            try {
                bitmap = params[0];
                String picName = String.valueOf(System.currentTimeMillis());
                fileName = ImageUtils.saveToFile(TFAppConfig.DEFAULT_SAVE_PUBLISH_FILE_PATH + "/" + picName, false, bitmap);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
            return fileName;
        }

        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            if (!StringUtils.isEmpty(fileName)) {
                Bundle bundle = new Bundle();
                bundle.putString("fileName", fileName);
                // A note id means this save edits an existing note, which is flagged with
                // isEditSubmit.
                if (!StringUtils.isEmpty(note_id)) {
                    bundle.putString("note_id", note_id);
                    bundle.putBoolean("isEditSubmit", true);
                }
                bundle.putSerializable("currentColor", currentColor);
                bundle.putSerializable("currentStyle", currentStyle);
                bundle.putSerializable("currentBrand", currentBrand);
                bundle.putSerializable("currentCurrency", currentCurrency);
                bundle.putSerializable("currentDistrict", currentDistrict);
                bundle.putSerializable("currentPurchasePlace", currentPurchasePlace);
                // The price sent is the one in currentTag, the tag worked on last.
                bundle.putString("price", currentTag.getPrice());
                // The list extra holds the stickers at index 0 and the tags at index 1.
                ArrayList bundlelist = new ArrayList();
                bundlelist.add(submitStikersList);
                // submitTagList is cleared first so a repeated save does not add the tags twice.
                // Its order follows the map's iteration order.
                submitTagList.clear();
                Iterator iter = labelsHashMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    submitTagList.add(labelsHashMap.get(key.toString()));
                }
                bundlelist.add(submitTagList);
                bundle.putParcelableArrayList("list", bundlelist);

                // Marks the hand-off, so that returning to this screen shows Save and hides Back.
                isSubmit = true;
                UIHelper.showActivity(PublishStickerTagActivity.this, PublishSubmitActivity.class, bundle);


            }
        }
    }
}
