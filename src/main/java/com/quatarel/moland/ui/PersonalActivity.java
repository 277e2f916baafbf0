/*
 * Shows and edits the logged-in user's avatar, nickname, area, sex and description, taking the
 * values from the user object cached by the application. Nickname and description are edited in
 * other activities, and initView rereads the cache on every resume to pick up those edits. Sex and
 * area are picked in dialogs built at run time. The chosen label is parked in the tmp fields, and
 * update sends the server value; its success callback copies the parked values into the cached
 * user and saves it. A new avatar goes camera (request 1) or gallery (request 2), then crop
 * (request 0), then upload, and finally update("avatar", url).
 */
package com.quatarel.moland.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.bean.UploadAvatarBean;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.api.bean.part.TFUserNationality;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.util.EasyImageLoader;
import com.quatarel.moland.util.FileUtil;
import com.quatarel.moland.util.ImageUtils;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.AvatarView;
import com.quatarel.moland.view.LoadingAnimator;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PersonalActivity extends BaseActivity {

    private static final String TAG = PersonalActivity.class.getSimpleName();

    @Bind(R.id.ivAvatar)
    AvatarView ivAvatar;
    @Bind(R.id.rlBack)
    RelativeLayout rlBack;
    @Bind(R.id.tvNickName)
    TextView tvNickName;
    @Bind(R.id.llNickName)
    LinearLayout llNickName;
    @Bind(R.id.tvArea)
    TextView tvArea;
    @Bind(R.id.llArea)
    LinearLayout llArea;
    @Bind(R.id.tvSex)
    TextView tvSex;
    @Bind(R.id.llSex)
    LinearLayout llSex;
    @Bind(R.id.tvDesc)
    TextView tvDesc;
    @Bind(R.id.llDesc)
    LinearLayout llDesc;
    @Bind(R.id.loadingAnimator)
    LoadingAnimator loadingAnimator;

    /**
     * Holds the dialog most recently built by any of the three dialog methods. Row click handlers
     * dismiss through this field, so each builder assigns it before showing.
     */
    private Dialog dialog;

    /**
     * Set by getAvatarTempFile when the crop is launched. The path is read back when the crop
     * result (request 0) arrives, to load the cropped bitmap.
     */
    private File protraitFile;
    private String protraitPath;
    private String avatarUrl;
    /**
     * File URI the camera was told to write to. The camera result (request 1) hands it to the crop
     * step.
     */
    private Uri origUri;
    private Uri cropUri;
    private String theLarge;


    /**
     * Choices from the area and sex dialogs, kept until update's callback writes them to the
     * cached user and labels. A failed request resets all three to empty strings.
     */
    private String tmpAreaId;
    private String tmpAreaName;
    private String tmpSex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs here rather than in onCreate so that changes saved by the nickname and description
        // screens appear when the user returns.
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

/**
 * 初始化用户信息
 */
    public void initView() {
        // With no logged-in user every label keeps its layout default. Inside the block, an empty
        // avatar, nick or description likewise leaves that view untouched.
        TFUser user = TFApplication.getInstance().getLoginUser();
        if (user != null) {
            if (!StringUtils.isEmpty(user.getAvatar())) {
                EasyImageLoader.show(user.getAvatar(), ivAvatar, R.mipmap.login_avatar_default_icon);
            }
            if (!StringUtils.isEmpty(user.getNick())) {
                tvNickName.setText(user.getNick());
            }

            // Maps the stored server code to a localized label. "male" and "female" get their own
            // strings; anything else, including null or "unknown", shows the secrecy label.
            String sex = user.getSex();
            if ("male".equals(sex)) {
                sex = ResUtil.getString(R.string.dialog_title_choose_man);
            } else if ("female".equals(sex)) {
                sex = ResUtil.getString(R.string.dialog_title_choose_woman);
            } else {
                sex = ResUtil.getString(R.string.dialog_title_choose_secrecy);
            }
            tvSex.setText(sex);
            if (user.getNationality() != null) {
                tvArea.setText(user.getNationality().getName());
            }

            if (!StringUtils.isEmpty(user.getDesc())) {
                tvDesc.setText(user.getDesc());
            }
        }
    }

    /**
     * Single handler for all six clickable views, wired by the generated binder and dispatched by
     * id. Nickname, area and description taps also record an analytics event first.
     */
    @OnClick({R.id.rlBack, R.id.ivAvatar, R.id.llNickName, R.id.llArea, R.id.llSex, R.id.llDesc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                defaultRightFinish();
                break;
            case R.id.ivAvatar:
                // 更新用户头像
                setAvatarDialog();
                break;
            case R.id.llNickName:
                MobclickAgent.onEvent(this, "me_NicknameEdit_tap");
                UIHelper.showActivity(this, ModifyNickActivity.class);
                break;
            case R.id.llArea:
                MobclickAgent.onEvent(this, "me_CountryAndRegionEdit_tap");
                areaDialog();
                break;
            case R.id.llSex:
                sexDialog(0);
                break;
            case R.id.llDesc:
                MobclickAgent.onEvent(this, "me_MyIntroductionSetting_tap");
                UIHelper.showActivity(this, ModifyDescActivity.class);
                break;
        }
    }


    /**
     * Sends one profile field, named by user_key, to the server and shows the loading animator
     * until either callback runs. On code 0 it shows the server's toast text if there is one. For
     * "sex" it stores the code in the user and shows the parked label. For "nationality" it builds
     * the nationality from the parked id and name. Other keys, such as "avatar", change nothing
     * here before the final save. A non-zero code leaves the parked values as they are.
     */
    public void update(final String user_key, final String updateStr) {

        loadingAnimator.start();

        RequestApi.saveUserInfo(user_key, updateStr, new JsonResponseHandler<BaseData>() {
            @Override
            public void onSuccess(BaseData responseEntity) {
                loadingAnimator.stop();
                if (responseEntity.getCode() == 0) {
                    if ("toast".equals(responseEntity.getMessage().getAction()) && !StringUtils.isEmpty(responseEntity.getMessage().getText())) {
                        ToastUtils.showShort(responseEntity.getMessage().getText());
                    }
                    TFUser user = TFApplication.getInstance().getLoginUser();
                    if (user != null) {

                        // The user gets the server code (for example "female"), while the label
                        // gets tmpSex, the localized text the dialog showed.
                        if ("sex".equals(user_key)) {
                            user.setSex(updateStr);
                            tvSex.setText(tmpSex);

                            TFApplication.getInstance().saveUserInfo(user);
                        } else if ("nationality".equals(user_key)) {
                            TFUserNationality nationality = new TFUserNationality();
                            nationality.setId(tmpAreaId);
                            nationality.setName(tmpAreaName);
                            user.setNationality(nationality);

                            TFApplication.getInstance().saveUserInfo(user);

                            tvArea.setText(tmpAreaName);
                        }
                    }
                    // Saves the cached user for every successful key, which is the only save
                    // reached for keys other than sex and nationality.
                    TFApplication.getInstance().saveUserInfo(user);
                }
            }

            @Override
            public void onFailure(String errorMsg, Throwable throwable, String response) {
                loadingAnimator.stop();
                // The failure body is parsed as BaseData so the server's toast text can be shown. An
                // empty body (no reply) or one that is not BaseData parses to nothing to show.
                final BaseData bean = JsonUtils.parseJson(response, BaseData.class);
                if (bean != null && bean.getMessage() != null && "toast".equals(bean.getMessage().getAction()) && !StringUtils.isEmpty(bean.getMessage().getText())) {
                    ToastUtils.showShort(bean.getMessage().getText());
                }
                // Clearing the parked choices means a later success cannot reuse a value from a
                // request that failed.
                tmpAreaName = "";
                tmpAreaId = "";
                tmpSex = "";
            }
        });

    }

    /**
     * 设置用户头像对话框
     **/
    public void setAvatarDialog() {

        // Builds one text row per entry of the photo options array. Tapping the row at index 1
        // opens the gallery picker, and every other index opens the camera. With a two-entry
        // array, row 0 is the camera and row 1 the gallery.
        String[] status = ResUtil.getStringArray(R.array.photo_dialog_arrays);
        dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_radio, null);
        dialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(ResUtil.getString(R.string.setting_avatar));
        tvTitle.setTextColor(ResUtil.getColor(R.color.colorPrimary));
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.dialogLayout);
        // Empties the inflated container so that only the rows added below appear in it.
        parent.removeAllViews();


        int length = status.length;
        for (int i = 0; i < length; i++) {
            LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params1.rightMargin = 1;

            TextView tv = new TextView(this);
            tv.setLayoutParams(params1);
            tv.setTextSize(14f);
            tv.setText(status[i]);
            tv.setTextColor(ResUtil.getColor(R.color.colorPrimary));
            tv.setPadding(50, 25, 50, 25);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.LEFT);
            // The loop index is copied to a final local so each listener keeps its own row
            // position.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalActivity.this.dialog.dismiss();
                    if (index == 1) {
                        MobclickAgent.onEvent(PersonalActivity.this, "me_AvatarEditUsePhotos_tap");
                        PersonalActivity.this.startImagePick();
                    } else  {
                        MobclickAgent.onEvent(PersonalActivity.this, "me_AvatarEditUseCamera_tap");
                        PersonalActivity.this.onTakeClick();
                    }
                }
            });
            parent.addView(tv);

            // A 1-pixel divider goes between rows but not after the last, so n rows get n - 1
            // dividers.
            if (i != length - 1) {
                TextView divider = new TextView(this);
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
                divider.setLayoutParams(params);
                divider.setBackgroundColor(ResUtil.getColor(R.color.colorPrimary));
                parent.addView(divider);
            }
        }
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        // Makes the dialog about 80% of the screen width; the integer division runs first. For a
        // 1080-pixel screen, 1080 / 10 = 108 and 108 * 8 = 864. A 1085-pixel screen also gives
        // 864, because the remainder is dropped.
        lp.width = (screenWidth / 10) * 8;

        mWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * 性别选择对话框
     */
    public void sexDialog(int status) {

        // Rows come from the sex options array and are built the same way as in the avatar dialog.
        // The status argument is not read.
        final String[] statusName = ResUtil.getStringArray(R.array.sex_dialog_arrays);
        dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_radio, null);
        dialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(ResUtil.getString(R.string.setting_sex));
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.dialogLayout);
        parent.removeAllViews();


        int length = statusName.length;
        for (int i = 0; i < length; i++) {
            LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params1.rightMargin = 1;
            final int index = i;
            TextView tv = new TextView(this);
            tv.setLayoutParams(params1);
            tv.setTextSize(16f);
            tv.setText(statusName[i]);
            tv.setTextColor(ResUtil.getColor(R.color.colorPrimary));
            tv.setPadding(50, 25, 50, 25);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.LEFT);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalActivity.this.dialog.dismiss();
                    //判断男女
                    String sexStr = statusName[index].toString();
                    // The label, not the server code, is parked, because update's success callback
                    // writes tmpSex straight into tvSex.
                    tmpSex = sexStr;
                    String sex = "unknown";
                    // The label is compared with the localized man and woman strings, giving
                    // "male" or "female". A label that passes none of the three tests is sent as
                    // "unknown", which initView later shows as the secrecy label.
                    if (sexStr.equals(ResUtil.getString(R.string.dialog_title_choose_man))) {
                        sex = "male";
                    } else if (sexStr.equals(ResUtil.getString(R.string.dialog_title_choose_woman))) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("gender", "male");
                        MobclickAgent.onEvent(PersonalActivity.this, "me_GenderSetting_tap");
                        sex = "female";
                    } else if (sexStr.equals(sex)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("gender", "female");
                        MobclickAgent.onEvent(PersonalActivity.this, "me_GenderSetting_tap");
                        sex = "female";
                    }
                    update("sex", sex);
                }
            });
            parent.addView(tv);

            if (i != length - 1) {
                TextView divider = new TextView(this);
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
                divider.setLayoutParams(params);
                divider.setBackgroundColor(ResUtil.getColor(R.color.colorPrimary));
                parent.addView(divider);
            }
        }
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        lp.width = (screenWidth / 10) * 8;

        mWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 地区对话框
     */
    public void areaDialog() {
        // The choices come from the application's init info. When that is null no dialog is built.
        // Any exception thrown while building is logged by its message and no dialog is shown.
        try {
            final Init initData = TFBaseApplication.getInstance().getInitInfo();

            if (initData != null) {
                dialog = new Dialog(this, R.style.DialogStyle);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_radio, null);
                dialog.setContentView(view);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                tvTitle.setText(ResUtil.getString(R.string.setting_area));
                LinearLayout parent = (LinearLayout) view.findViewById(R.id.dialogLayout);
                parent.removeAllViews();

                int length = initData.getResource().getUser_nationality_info().size();
                for (int i = 0; i < length; i++) {
                    LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    params1.rightMargin = 1;
                    final int index = i;
                    TextView tv = new TextView(this);
                    tv.setLayoutParams(params1);
                    tv.setTextSize(16f);
                    tv.setText(initData.getResource().getUser_nationality_info().get(i).getName());
                    tv.setTextColor(ResUtil.getColor(R.color.colorPrimary));
                    tv.setPadding(50, 25, 50, 25);
                    tv.setSingleLine(true);
                    tv.setGravity(Gravity.LEFT);
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PersonalActivity.this.dialog.dismiss();
                            // The name and the stringified id are parked for update's success
                            // callback. The same id string is the value sent to the server.
                            tmpAreaName = initData.getResource().getUser_nationality_info().get(index).getName();
                            tmpAreaId = String.valueOf(initData.getResource().getUser_nationality_info().get(index).getId());

                            update("nationality", String.valueOf(initData.getResource().getUser_nationality_info().get(index).getId()));
                            // The area label changes as soon as a row is tapped, before the server
                            // replies.
                            tvArea.setText(initData.getResource().getUser_nationality_info().get(index).getName());
                        }
                    });
                    parent.addView(tv);
                    if (i != length - 1) {
                        TextView divider = new TextView(this);
                        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
                        divider.setLayoutParams(params);
                        divider.setBackgroundColor(ResUtil.getColor(R.color.colorPrimary));
                        parent.addView(divider);
                    }
                }
                Window mWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = mWindow.getAttributes();

                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;

                lp.width = (screenWidth / 10) * 8;

                mWindow.setAttributes(lp);
                dialog.show();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Launches the system crop action on the given image with a 1:1 aspect and 300 by 300 output.
     * return-data is false, so the result is written to the file URI from getAvatarTempFile
     * instead of coming back in the intent. The result arrives as request 0.
     */
    private void startActionCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", getAvatarTempFile(data));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 0);
    }


    /**
     * The camera is started only when external storage is mounted. Otherwise savePath stays empty
     * and the save-failure toast is shown. The file is named "osc_" plus a 14-digit timestamp to
     * the second and ".jpg", and the result comes back as request 1.
     */
    private void onTakeClick() {
        File out = null;
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = TFAppConfig.TAKE_PHOTO_FILE_SAVEPATH;
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }

        if (StringUtils.isEmpty(savePath)) {
            ToastUtils.showShort(ResUtil.getString(R.string.save_fail));
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String fileName = "osc_" + timeStamp + ".jpg";// 照片命名
            out = new File(savePath, fileName);
            Uri uri = Uri.fromFile(out);
            origUri = uri;

            theLarge = savePath + fileName;// 该照片的绝对路径

            Intent intentCAMERA = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCAMERA.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intentCAMERA.putExtra("android.intent.extras.CAMERA_FACING", 1);
            startActivityForResult(intentCAMERA, 1);
        }
    }

    /**
     * Chooses where the cropped avatar is written. As side effects it sets protraitPath,
     * protraitFile and the cropUri field. It returns null and shows the storage error toast when
     * external storage is not mounted.
     */
    private Uri getAvatarTempFile(Uri uri) {
        Uri cropUri = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(TFAppConfig.PORTRAIT_FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

            // The source file's extension is kept for the crop file. Its path is resolved first as
            // a non-standard URI, then as a standard one. If no extension is found, "jpg" is used,
            // so a source reported as "png" yields a crop file ending in ".png".
            String thePath = null;
            if (uri != null) {
                thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
            }

            // 如果是标准Uri
            if (StringUtils.isEmpty(thePath)) {
                thePath = ImageUtils.getAbsoluteImagePath(PersonalActivity.this, uri);
            }
            String ext = FileUtil.getFileFormat(thePath);
            if (StringUtils.isEmpty(ext)) {
                ext = "jpg";
            }
            // 照片命名
            String cropFileName = "taohuadao_crop_" + timeStamp + "." + ext;
            // 裁剪头像的绝对路径
            protraitPath = TFAppConfig.PORTRAIT_FILE_SAVEPATH + cropFileName;
            protraitFile = new File(protraitPath);

            cropUri = Uri.fromFile(protraitFile);
            this.cropUri = cropUri;
        } else {
            ToastUtils.showShort(R.string.tip_error_sdcard);
        }
        return cropUri;
    }

    /**
     * 选择图片裁剪
     */
    private void startImagePick() {
        String title = ResUtil.getString(R.string.dialog_title_choose_pic);
        Intent intent;
        // Below KitKat the picker uses GET_CONTENT for any image; from KitKat on it picks from
        // external media images. Both go through a chooser and return as request 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, title), 2);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, title), 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Only RESULT_OK is handled, so cancelling the camera, picker or crop leaves the avatar
        // and the saved state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Request 0 means the crop is done. The cropped bitmap is shown at once and
                    // then uploaded. On success the returned URL goes into the cached user, is
                    // saved and shown, and is sent to the server through update("avatar", url).
                    Bitmap bitmap = ImageUtils.getBitmapByPath(protraitPath);
                    ivAvatar.setImageBitmap(bitmap);
                    RequestApi.uploadAvatar(bitmap, new JsonResponseHandler<UploadAvatarBean>() {
                        @Override
                        public void onSuccess(UploadAvatarBean responseEntity) {
                            if (responseEntity.getCode() == 0 && !StringUtils.isEmpty(responseEntity.getResult().getUrl())) {
                                avatarUrl = responseEntity.getResult().getUrl();
                                TFUser user = TFApplication.getInstance().getLoginUser();
                                user.setAvatar(avatarUrl);
                                TFApplication.getInstance().saveUserInfo(user);
                                EasyImageLoader.show(avatarUrl, ivAvatar, R.mipmap.login_avatar_default_icon);
                                update("avatar", avatarUrl);
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg, Throwable throwable, String response) {
                            // The error message is toasted only when the failure carries no
                            // response body.
                            if (StringUtils.isEmpty(response)) {
                                ToastUtils.showShort(errorMsg);
                            }
                        }
                    });
                    break;
                case 1:
                    // 调用本地截图方法
                    startActionCrop(origUri);
                    break;
                case 2:
                    startActionCrop(imageReturnIntent.getData());
                    break;

            }
        }
    }
}
