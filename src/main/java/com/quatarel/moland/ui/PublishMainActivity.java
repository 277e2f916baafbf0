/*
 * Lets the user pick a photo from the device's albums, frame it under a 3:4 or 1:1 crop border,
 * rotate it, and pass the clipped bitmap on to PublishStickerTagActivity. onCreate loads the album
 * map and the list of album keys, initView prepares the arrow icons and the drag hand-off to the
 * sliding panel, and initData shows the first album in the grid and its first photo in the crop
 * view. Grid taps and album-list taps replace the shared photos list and the single decoded
 * preview bitmap, while onClick dispatches every toolbar tap. The flags isShowPopWindow,
 * isEqualProportion and startRotation carry the toggle states between taps.
 */
package com.quatarel.moland.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.adapter.AlbumListAdapter;
import com.quatarel.moland.adapter.GalleryListAdapter;
import com.quatarel.moland.adapter.model.AlbumList;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.model.Album;
import com.quatarel.moland.model.PhotoItem;
import com.quatarel.moland.util.ImageUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.ClipSquareImageView;
import com.quatarel.moland.view.SlideBottomPanel;
import com.quatarel.moland.view.TFGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 选择照片界面
 *
 */
public class PublishMainActivity extends BaseActivity {

    private static final String TAG = PublishMainActivity.class.getSimpleName();
    @Bind(R.id.rlClose)
    RelativeLayout rlClose;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvNext)
    TextView tvNext;
    @Bind(R.id.main)
    LinearLayout llMain;
    @Bind(R.id.sbv)
    SlideBottomPanel sbv;
    @Bind(R.id.gvAlbums)
    TFGridView gvAlbums;

    @Bind(R.id.ivCropImage)
    ClipSquareImageView ivCropImage;
    @Bind(R.id.ivProportion)
    ImageView ivProportion;
    @Bind(R.id.rlRotate)
    RelativeLayout rlRotate;
    @Bind(R.id.rlAlbumOpen)
    RelativeLayout rlAlbumOpen;
    @Bind(R.id.rlProportion)
    RelativeLayout rlProportion;
    @Bind(R.id.rlBottom)
    RelativeLayout rlBottom;

    @Bind(R.id.rlPopWindow)
    RelativeLayout rlPopWindow;
    @Bind(R.id.listview)
    ListView listview;

    /**
     * Album key mapped to Album; keys are path-like strings, since getData shows the text after
     * the last slash as the title.
     */
    private Map<String, Album> albums;
    private Drawable nav_up;
    private Drawable nav_down;
    private Handler handler = new Handler();
    private PopupWindow popupWindow;
    private View albumsView;
    /**
     * Album keys, with the first one used as the default album shown on open.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Rows for the album popup, in the map's iteration order; row i maps back to its album through
     * getKey, not through paths.
     */
    private LinkedList<AlbumList> listData = new LinkedList<>();
    /**
     * The same list instance is handed to GalleryListAdapter, so it is changed in place with clear
     * and addAll, followed by notifyDataSetChanged.
     */
    private ArrayList<PhotoItem> photos = new ArrayList<>();
    /**
     * True while the 1:1 frame is active; updateProportion reads it and flips it.
     */
    private boolean isEqualProportion = false;
    private GalleryListAdapter galleryListAdapter = null;
    /**
     * Current rotation in degrees, cycling through 0, 90, 180 and 270.
     */
    private int startRotation = 0;
    private boolean isShowPopWindow = false;
    /**
     * The decoded preview currently shown in ivCropImage.
     */
    private Bitmap bitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_main);
        ButterKnife.bind(this);
        // Albums must be loaded before initData, which reads albums and paths.get(0). With no
        // photos paths stays empty, and initData leaves the screen empty.
        albums = ImageUtils.findGalleries(this, paths, 0L);
        // initView must run before initData, because initData shows nav_down through
        // setCompoundDrawables, which only draws a drawable after initView has set its bounds.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the onPageEnd call in onPause, so each visit is counted as one
        // start and end pair.
        MobclickAgent.onPageStart("PV_post_firstStep"); //统计页面
        MobclickAgent.onResume(this); //统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PV_post_firstStep");
        MobclickAgent.onPause(this);

    }

    public void initData() {
        // With no albums, the title, grid adapter and grid click listener are never set up.
        if (paths.isEmpty()) {
            return;
        }
        tvTitle.setText(albums.get(paths.get(0)).getTitle());
        tvTitle.setCompoundDrawables(null, null, nav_down, null);

        listData = getData();
        photos.addAll(albums.get(paths.get(0)).getPhotos());
        // The preview is decoded from the first photo of the first album; getDiskBitmap returns
        // null if the file is missing.
        bitmap = getDiskBitmap(albums.get(paths.get(0)).getPhotos().get(0).getImageUri());
        ivCropImage.setImageBitmap(bitmap);

        // The crop view is shown and given a 3:4 frame 300 ms later on the main thread; this
        // matches isEqualProportion still being false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivCropImage.setVisibility(View.VISIBLE);
                ivCropImage.setBorderWeight(3, 4);
            }
        }, 300);

        galleryListAdapter = new GalleryListAdapter(this, photos);
        gvAlbums.setAdapter(galleryListAdapter);
        // Position 0 is highlighted to match the preview decoded above.
        galleryListAdapter.setSelectedPosition(0);
        galleryListAdapter.notifyDataSetChanged();

        gvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (sbv.isPanelShowing()) {
                    sbv.hide();
                }
                // The previous preview is recycled before it is replaced, so only one decoded
                // bitmap is held at a time.
                if(bitmap != null){
                    bitmap.recycle();
                    bitmap = null;
                }
                bitmap = getDiskBitmap(photos.get(position).getImageUri());
                ivCropImage.setImageBitmap(bitmap);
                // Setting the flag to true makes updateProportion take its 3:4 branch and clear it
                // again, so every newly picked photo starts under a 3:4 frame.
                isEqualProportion = true;
                updateProportion();


                galleryListAdapter.setSelectedPosition(position);
                galleryListAdapter.notifyDataSetChanged();


            }
        });

    }

    /**
     * These are the same seven ids the view binder attaches click listeners to.
     */
    @OnClick({R.id.rlClose, R.id.tvTitle, R.id.tvNext,R.id.rlBottom, R.id.rlProportion,R.id.rlAlbumOpen,R.id.rlRotate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlClose:
                MobclickAgent.onEvent(this, "post_FirstStep_Cancel_tap");

                if (bitmap != null ) {
                    if( !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                    ivCropImage = null;
                }
                // The bitmap is released before the screen finishes.
                defaultDownFinish();
                break;
            case R.id.tvTitle:
                // A tap on the title toggles the album list; hidePopupWindow later swaps the arrow
                // back to nav_down.
                tvTitle.setCompoundDrawables(null, null, nav_up, null);
                if (!isShowPopWindow) {
                    if (sbv.isPanelShowing()) {
                        sbv.hide();
                    }
                    // The list adapter and its size are rebuilt from listData on each opening.
                    initPopWindow();
                    showPopWindow();
                } else {
                    hidePopupWindow();
                }

                break;
            case R.id.tvNext:
                MobclickAgent.onEvent(this, "post_FirstStep_NextStep_tap");
                // If clip returns null, the tap does nothing and the user stays on this screen.
                Bitmap bitmap = ivCropImage.clip();
                if (bitmap == null) {
                    break;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // The clipped bitmap reaches the next screen through the application singleton,
                // not through the Bundle.
                TFApplication.getInstance().setBitmap(bitmap);
                Bundle pBundle = new Bundle();
                // false tells PublishStickerTagActivity that this is a new post rather than an
                // edit of a note.
                pBundle.putBoolean("isEditNote", false);
                UIHelper.showActivity(this, PublishStickerTagActivity.class, pBundle);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            // The bottom bar and the album button both open or close the same sliding panel.
            case R.id.rlBottom:
                if (sbv.isPanelShowing()) {
                    sbv.hide();
                } else {
                    sbv.displayPanel();
                }
                break;
            case R.id.rlProportion:
                if (sbv.isPanelShowing()) {
                    sbv.hide();
                }
                // Each tap swaps between 3:4 and 1:1, closing the panel first.
                updateProportion();
                break;
            case R.id.rlAlbumOpen:
                if (sbv.isPanelShowing()) {
                    sbv.hide();
                } else {
                    sbv.displayPanel();
                }
                break;
            case R.id.rlRotate:
                MobclickAgent.onEvent(this, "post_FirstStep_Rotate_tap");

                if (sbv.isPanelShowing()) {
                    sbv.hide();
                }
                // Rotation steps 90 degrees per tap, for example 0 to 90 to 180 to 270, then back
                // to 0, where setRotation(360) looks the same as 0.
                if(startRotation == 0) {
                    startRotation = 90;
                    ivCropImage.setRotation(startRotation);
                }else if(startRotation == 90) {
                    startRotation = 180;
                    ivCropImage.setRotation(startRotation);
                } else if(startRotation == 180) {
                    startRotation = 270;
                    ivCropImage.setRotation(startRotation);
                } else if(startRotation == 270) {
                    startRotation = 0;
                    ivCropImage.setRotation(360);
                }

                break;
            default:
                break;
        }
    }

    public void showPopWindow() {
        // The flag is set before the animation starts, so a hide runnable still pending from
        // hidePopupWindow sees it and leaves the list visible.
        isShowPopWindow = true;
        tvTitle.setCompoundDrawables(null, null, nav_up, null);
        rlPopWindow.setVisibility(View.VISIBLE);
        listview.clearAnimation();
        listview.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popshow_anim));
    }

    public void initPopWindow() {
        AlbumListAdapter albumListAdapter = new AlbumListAdapter(this, listData);
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        // Up to four albums use the space_275 height; five or more use space_370, so for example a
        // device with six albums gets the taller list.
        int height = (int) ResUtil.getDimension(R.dimen.space_275);
        if (listData.size() > 4) {
            height = (int) ResUtil.getDimension(R.dimen.space_370);
        }
        params.height = height;
        listview.setLayoutParams(params);
        listview.setAdapter(albumListAdapter);
        // Picking row i closes the list, fills photos with that album's photos and previews its
        // first photo.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hidePopupWindow();
                tvTitle.setText(listData.get(i).getTitle());
                photos.clear();
                photos.addAll(albums.get(listData.get(i).getKey()).getPhotos());
                bitmap = getDiskBitmap(albums.get(listData.get(i).getKey()).getPhotos().get(0).getImageUri());
                ivCropImage.setImageBitmap(bitmap);
                // Like the grid tap: flag and icon go back to 3:4 with the frame.
                isEqualProportion = false;
                ivProportion.setImageResource(R.mipmap.proportion_3_4);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivCropImage.setBorderWeight(3, 4);
                    }
                }, 300);

                galleryListAdapter.setSelectedPosition(0);
                galleryListAdapter.notifyDataSetChanged();
            }
        });
        // A tap on the dimmed area around the list closes it.
        rlPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopupWindow();
            }
        });
    }


    private void hidePopupWindow() {
        // The arrow is reset even when the list is already closed.
        tvTitle.setCompoundDrawables(null, null, nav_down, null);
        if (rlPopWindow == null || !isShowPopWindow) {
            return;
        }
        isShowPopWindow = false;
        listview.clearAnimation();
        listview.startAnimation(AnimationUtils.loadAnimation(PublishMainActivity.this, R.anim.pophidden_anim));
        // GONE is applied 500 ms later so the hide animation started above can be seen first,
        // unless the list was opened again in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShowPopWindow) {
                    rlPopWindow.setVisibility(View.GONE);
                }
            }
        }, 500);

    }

    private LinkedList<AlbumList> getData() {
        LinkedList<AlbumList> list = new LinkedList<>();
        // One row is made per album, and each row reads the album's first photo, so every album
        // must hold at least one photo.
        for (String key : albums.keySet()) {
            AlbumList al = new AlbumList();
            al.setPicUrl("file://" + albums.get(key).getPhotos().get(0).getImageUri());
            // The title is the last path segment; for example, a key of /storage/DCIM/Camera gives
            // Camera.
            String[] title = key.split("/");
            al.setTitle(title[title.length - 1]);
            // The count is shown in parentheses, for example (12) for twelve photos.
            al.setPicCount("(" + albums.get(key).getPhotos().size() + ")");
            al.setKey(key);
            list.add(al);
        }
        return list;
    }

    public void initView() {

        nav_up = ResUtil.getDrawable(R.mipmap.arrow_up);
        // 设置边框
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        nav_down = ResUtil.getDrawable(R.mipmap.arrow_down);
        // 设置边框
        nav_down.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // forward drags on the bottom bar to the sliding panel
        rlBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // While the finger moves, the panel is told that the drag comes from this bar,
                    // and the flag is cleared again on down and up.
                    sbv.isPanelOnTouch = true;
                    sbv.handleActionMove(motionEvent);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sbv.isPanelOnTouch = false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    sbv.isPanelOnTouch = false;
                }
                return false;
            }
        });
    }

    /**
     * read file from disk according to absolute path
     */
    private Bitmap getDiskBitmap(String pathString)
    {
        // Returns null when the file does not exist or decoding throws; in the latter case the
        // message is logged.
        Bitmap bitmap = null;
        try
        {
            File file = new File(pathString);
            if(file.exists())
            {
                BitmapFactory.Options opts = new BitmapFactory.Options();

                // A sample size of 4 decodes each side at a quarter of its size, so a 4000x3000
                // photo becomes 1000x750 with one sixteenth of the pixels.
                opts.inSampleSize = 4;

                bitmap = BitmapFactory.decodeFile(pathString, opts);
            }
        } catch (Exception e)
        {
            LogUtil.e(TAG, e.getMessage());
        }
        return bitmap;
    }

    /**
     * When the flag is true, the frame switches to 3:4 and the flag becomes false; otherwise it
     * switches to 1:1 and the flag becomes true. Either way the icon shows the ratio now applied.
     */
    public void updateProportion() {
        int widthWeight = 1;
        int heightWeight = 1;
        if (isEqualProportion) {
            isEqualProportion = false;
            widthWeight = 3;
            heightWeight = 4;
            ivProportion.setImageResource(R.mipmap.proportion_3_4);

        } else {
            isEqualProportion = true;
            ivProportion.setImageResource(R.mipmap.proportion_1_1);
        }
        ivCropImage.setBorderWeight(widthWeight, heightWeight);
    }

}
