/*
 * Collects a new user's profile during login (avatar, nickname, sex, area and password) and
 * submits it to the server. When the view is created it reads the isThird argument and requests
 * the common dynamic data, which can prefill the avatar and, for isThird, the nickname and sex.
 * Tapping the avatar opens a dialog that leads to the camera (request 1) or the gallery (request
 * 2). Either result goes to the system crop activity (request 0), and the cropped file is uploaded
 * to obtain avatarUrl. The next button's ripple listener maps the sex label to a code and calls
 * registUserInfo, which on success updates the logged-in user and exits login.
 */
package com.quatarel.moland.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.bean.CommonDynamicBean;
import com.quatarel.moland.api.bean.UploadAvatarBean;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.api.bean.part.TFUser;
import com.quatarel.moland.api.bean.part.TFUserNationality;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.model.BaseData;
import com.quatarel.moland.ui.LoginActivity;
import com.quatarel.moland.util.EasyImageLoader;
import com.quatarel.moland.util.FileUtil;
import com.quatarel.moland.util.ImageUtils;
import com.quatarel.moland.util.JsonUtils;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.view.AvatarView;
import com.quatarel.moland.view.ClearEditText;
import com.quatarel.moland.view.LoadingAnimator;
import com.quatarel.moland.view.RippleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginSettingPersonalFragment extends BaseFragment {
    private static final String TAG = LoginSettingPersonalFragment.class.getSimpleName();
    /**
     * Server code for the chosen sex ("male", "female" or "unknown"), recomputed from tvSex on
     * each submit.
     */
    private String sex;
    @Bind(R.id.ivAvatar)
    AvatarView ivAvatar;
    /**
     * Area id from the area dialog, stored as a string. It stays null until an area is picked and
     * is sent to registration as it is.
     */
    private String tmpAreaId;
    /**
     * Area name picked with tmpAreaId. It is read in registUserInfo's success callback to build
     * the user's nationality.
     */
    private String tmpAreaName;

    @Bind(R.id.etNickName)
    ClearEditText etNickName;
    @Bind(R.id.tvSex)
    TextView tvSex;
    @Bind(R.id.tvArea)
    TextView tvArea;
    @Bind(R.id.etPasswd)
    ClearEditText etPasswd;

    @Bind(R.id.rvNextBtn)
    RippleView rvNextBtn;

    @Bind(R.id.loadingAnimator)
    LoadingAnimator loadingAnimator;

    /**
     * File URI the camera is told to write to. Request code 1 crops this file rather than reading
     * anything from the returned intent.
     */
    private Uri origUri;

    /**
     * One field shared by all three dialogs. Each builder replaces it, and each row listener
     * dismisses whichever dialog is current.
     */
    private Dialog dialog;
    /**
     * Set by getAvatarTempFile when a crop is launched, and passed to the crop activity as its
     * output.
     */
    private Uri cropUri;

    /**
     * Path of the crop output. onActivityResult reads it for request 0 to load the bitmap, so a
     * crop must be started through startActionCrop before that result arrives.
     */
    private String protraitPath;

    private File protraitFile;

    private String theLarge;
    /**
     * Avatar URL sent with the registration. It comes from the server profile or from a successful
     * upload, and stays null if neither supplied one.
     */
    private String avatarUrl = null;

    /**
     * Chooses the analytics page and event names and whether the nickname and sex are prefilled
     * from the server profile.
     */
    private boolean isThird = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.login_setting_personal_fragment, container, false);
        // Binding must come before initRippleView and the request, because both use the bound
        // fields.
        ButterKnife.bind(this, mRootView);
        Bundle args = this.getArguments();
        // Without the "isThird" key the flag keeps its false default.
        if (args != null && args.containsKey("isThird")) {
            isThird = args.getBoolean("isThird", false);
        }
        initRippleView();
        // Asynchronous. Its callback fills the avatar, and for isThird also the nickname and sex,
        // after the view has been returned.
        sendCommonDynamicRequest();
        return mRootView;
    }

    /**
     * Submission runs when the button's ripple finishes, not from onClick, which has no branch for
     * rvNextBtn. For example, a label equal to the choose_man string sends "male", while an empty
     * label (nothing picked) or the secrecy label sends "unknown".
     */
    public void initRippleView() {
        rvNextBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //点击下一步
                String nickName = etNickName.getText().toString().trim();
                sex = tvSex.getText().toString().trim();
                // The label is compared with localized strings, so the entries of
                // sex_dialog_arrays must match these strings exactly for "male" or "female" to be
                // sent.
                if (ResUtil.getString(R.string.dialog_title_choose_man).equals(sex)) {
                    sex = "male";
                } else if (ResUtil.getString(R.string.dialog_title_choose_woman).equals(sex)) {
                    sex = "female";
                } else {
                    sex = "unknown";
                }
                String passwd = etPasswd.getText().toString().trim();

                // The spinner is stopped by registUserInfo's success or failure callback.
                loadingAnimator.start();
                //提交注册
                registUserInfo(nickName, avatarUrl, sex, tmpAreaId, passwd);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page name is chosen by isThird, and onStop ends the same name, so each onPageStart
        // has a matching onPageEnd.
        if (isThird) {
            MobclickAgent.onPageStart("pageviewOfInitiatePersonalInfo_ThirdPlatform_Register"); //统计页面
            MobclickAgent.onEvent(getActivity(), "pageviewOfInitiatePersonalInfo_ThirdPlatform_Register");
        } else {
            MobclickAgent.onPageStart("pageviewOfInitiatePersonalInfo"); //统计页面
            MobclickAgent.onEvent(getActivity(), "pageviewOfInitiatePersonalInfo");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isThird) {
            MobclickAgent.onPageEnd("pageviewOfInitiatePersonalInfo_ThirdPlatform_Register");
        } else {
            MobclickAgent.onPageEnd("pageviewOfInitiatePersonalInfo");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator is destroyed before unbind because unbind sets the field to null.
        loadingAnimator.destroyView();
        ButterKnife.unbind(this);
    }

    /**
     * One handler serves all six ids. rvNextBtn has no case, so its taps do nothing here. Taps on
     * the nickname and password fields only record analytics events.
     */
    @OnClick({R.id.ivAvatar, R.id.tvArea, R.id.tvSex, R.id.rvNextBtn, R.id.etNickName, R.id.etPasswd})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAvatar:
                //选择图片对话框
                setAvatarDialog();
                MobclickAgent.onEvent(getActivity(), "login_SettingOfAvatar_tap");
                break;
            case R.id.tvArea:
                //区域对话框
                areaDialog();
                break;
            case R.id.tvSex:
                //性别对话框
                sexDialog(0);
                break;
            case R.id.etNickName:
                MobclickAgent.onEvent(getActivity(), "login_SettingOfAlias_tap");
                break;
            case R.id.etPasswd:
                MobclickAgent.onEvent(getActivity(), "login_SettingOfPassword_tap");
                break;
        }
    }

    /**
     * 选择图片【从相册选取】 【头像拍摄】
     */
    public void setAvatarDialog() {
        // The action depends only on position: index 1 opens the gallery and every other index
        // opens the camera, so the order of photo_dialog_arrays decides which entry does what.
        // With two entries, 0 opens the camera and 1 the gallery.
        final String[] photoItems = ResUtil.getStringArray(R.array.photo_dialog_arrays);
        dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View curView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_radio, null);
        dialog.setContentView(curView);
        TextView tvTitle = (TextView) curView.findViewById(R.id.tvTitle);
        tvTitle.setText(ResUtil.getString(R.string.setting_avatar));
        tvTitle.setTextColor(ResUtil.getColor(R.color.colorPrimary));
        LinearLayout mParent = (LinearLayout) curView.findViewById(R.id.dialogLayout);
        // Clears whatever children dialog_radio already has in dialogLayout before the generated
        // rows are added.
        mParent.removeAllViews();
        final int size = photoItems.length;
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mParams.rightMargin = 1;
            TextView mItem = new TextView(getActivity());
            mItem.setLayoutParams(mParams);
            mItem.setTextSize(14);
            mItem.setText(photoItems[i]);
            mItem.setTextColor(ResUtil.getColor(R.color.colorPrimary));
            mItem.setPadding(50, 25, 50, 25);
            mItem.setSingleLine(true);
            mItem.setGravity(Gravity.LEFT);
            final int itemIndex = i;
            mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (itemIndex == 1) {
                        //选择相册
                        startImagePick();
                    } else {
                        //拍照
                        onTakeClick();
                    }
                }
            });
            mParent.addView(mItem);
            // A 1-pixel divider goes between rows but not after the last one, so n items produce
            // n-1 dividers.
            if (i != size - 1) {
                TextView line2 = new TextView(getActivity());
                LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line2.setLayoutParams(mParams2);
                line2.setBackgroundColor(ResUtil.getColor(R.color.colorPrimary));
                mParent.addView(line2);
            }
        }
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Sets the dialog to about 80% of the screen width. The integer division happens first, so
        // 1080 gives 864 and 1085 gives 108*8 = 864, dropping the remainder.
        lp.width = width / 10 * 8;
        mWindow.setAttributes(lp);

        dialog.show();
    }

    /**
     * Picking a row only writes its label into tvSex. The submit listener later maps that label
     * back to a server code.
     */
    public void sexDialog(int status) {
        final String[] statusName = ResUtil.getStringArray(R.array.sex_dialog_arrays);
        dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View curView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_radio, null);
        dialog.setContentView(curView);
        TextView tvTitle = (TextView) curView.findViewById(R.id.tvTitle);
        tvTitle.setText(ResUtil.getString(R.string.setting_sex));
        LinearLayout mParent = (LinearLayout) curView.findViewById(R.id.dialogLayout);
        mParent.removeAllViews();
        final int size = statusName.length;
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mParams.rightMargin = 1;
            TextView mItem = new TextView(getActivity());
            mItem.setLayoutParams(mParams);
            mItem.setTextSize(16);
            mItem.setText(statusName[i]);
            mItem.setTextColor(ResUtil.getColor(R.color.colorPrimary));
            mItem.setPadding(50, 25, 50, 25);
            mItem.setSingleLine(true);
            mItem.setGravity(Gravity.LEFT);
            final int itemIndex = i;
            mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    tvSex.setText(statusName[itemIndex].toString());
                }
            });
            mParent.addView(mItem);
            if (i != size - 1) {
                TextView line2 = new TextView(getActivity());
                LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line2.setLayoutParams(mParams2);
                line2.setBackgroundColor(ResUtil.getColor(R.color.colorPrimary));
                mParent.addView(line2);
            }
        }
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        lp.width = width / 10 * 8;
        mWindow.setAttributes(lp);

        dialog.show();
    }

    /**
     * Rows come from the nationality list in the application's init data. If that data is null, no
     * dialog is shown. Any exception while building the dialog is only logged, and no dialog
     * appears.
     */
    public void areaDialog() {
        try {
            final Init initData = TFBaseApplication.getInstance().getInitInfo();
            if (initData != null) {
                dialog = new Dialog(getActivity(), R.style.DialogStyle);
                View curView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_radio, null);
                dialog.setContentView(curView);
                TextView tvTitle = (TextView) curView.findViewById(R.id.tvTitle);
                tvTitle.setText(ResUtil.getString(R.string.setting_area));

                LinearLayout mParent = (LinearLayout) curView.findViewById(R.id.dialogLayout);
                mParent.removeAllViews();
                final int size = initData.getResource().getUser_nationality_info().size();
                for (int i = 0; i < size; i++) {
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mParams.rightMargin = 1;
                    TextView mItem = new TextView(getActivity());
                    mItem.setLayoutParams(mParams);
                    mItem.setTextSize(16);
                    mItem.setText(initData.getResource().getUser_nationality_info().get(i).getName());
                    mItem.setTextColor(ResUtil.getColor(R.color.colorPrimary));
                    mItem.setPadding(50, 25, 50, 25);
                    mItem.setSingleLine(true);
                    mItem.setGravity(Gravity.LEFT);
                    final int itemIndex = i;
                    mItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Name and id are stored together so they stay in step. The id is
                            // turned into a string, so an id of 86 becomes "86".
                            tmpAreaName = initData.getResource().getUser_nationality_info().get(itemIndex).getName();
                            tmpAreaId = String.valueOf(initData.getResource().getUser_nationality_info().get(itemIndex).getId());
                            tvArea.setText(initData.getResource().getUser_nationality_info().get(itemIndex).getName());
                        }
                    });
                    mParent.addView(mItem);
                    if (i != size - 1) {
                        TextView line2 = new TextView(getActivity());
                        LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        line2.setLayoutParams(mParams2);
                        line2.setBackgroundColor(ResUtil.getColor(R.color.colorPrimary));
                        mParent.addView(line2);
                    }
                }
                Window mWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                int width = getActivity().getResources().getDisplayMetrics().widthPixels;
                lp.width = width / 10 * 8;
                mWindow.setAttributes(lp);

                dialog.show();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Crops to a 1:1, 300x300 JPEG. With return-data false the result is not in the intent, and
     * request 0 reads the file named by getAvatarTempFile instead. If storage is not mounted, that
     * method returns null, so the output extra is null.
     */
    private void startActionCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");// data是已经选择的图片Uri
        intent.putExtra("output", getAvatarTempFile(data));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 0);
    }

    private void onTakeClick() {        //拍照上传
        String savePath = "";
        // savePath stays empty unless external storage is mounted, and an empty path shows a toast
        // and stops before the camera is launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = TFAppConfig.TAKE_PHOTO_FILE_SAVEPATH;
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }
        if (StringUtils.isEmpty(savePath)) {
            ToastUtils.showShort(ResUtil.getString(R.string.save_fail));
            return;
        }

        // The name is "osc_" plus a yyyyMMddHHmmss timestamp plus ".jpg". Two photos taken in the
        // same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "osc_" + timeStamp + ".jpg";// 照片命名
        File out = new File(savePath, fileName);
        Uri uri = Uri.fromFile(out);
        // Saved for request code 1, which crops this URI.
        origUri = uri;
        theLarge = savePath + fileName;// 该照片的绝对路径
        Intent intentCAMERA = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCAMERA.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // A camera-facing extra with value 1. Camera apps that do not read it ignore it.
        intentCAMERA.putExtra("android.intent.extras.CAMERA_FACING", 1);
        startActivityForResult(intentCAMERA, 1);
    }

    /**
     * 截取的图像文件
     */
    private Uri getAvatarTempFile(Uri uri) {
        // Called from startActionCrop. Besides returning the crop URI, it sets protraitPath,
        // protraitFile and cropUri, which the crop result depends on.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(TFAppConfig.PORTRAIT_FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date());
            String thePath = null;
            if (uri != null) {
                // Tries the non-standard URI form first, then falls back to resolving a standard
                // URI through the activity.
                thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
            }
            // 如果是标准Uri
            if (StringUtils.isEmpty(thePath)) {
                thePath = ImageUtils.getAbsoluteImagePath(getActivity(), uri);
            }
            String ext = FileUtil.getFileFormat(thePath);
            // The crop file keeps the source's extension, or "jpg" if none can be found. For
            // example, a .png source gives "taohuadao_crop_<timestamp>.png".
            ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
            String cropFileName = "taohuadao_crop_" + timeStamp + "." + ext;
            protraitPath = TFAppConfig.PORTRAIT_FILE_SAVEPATH + cropFileName;
            protraitFile = new File(protraitPath);
            cropUri = Uri.fromFile(protraitFile);
            return cropUri;
        } else {
            ToastUtils.showShort(R.string.tip_error_sdcard);
            return null;
        }
    }

    private void startImagePick() {
        String title = ResUtil.getString(R.string.dialog_title_choose_pic);
        Intent intent;
        // Both branches use request code 2. Before KitKat the code uses ACTION_GET_CONTENT; from
        // KitKat on it uses ACTION_PICK on external images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, title), 2);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, title),
                    2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent imageReturnIntent) {
        // A cancelled or failed activity stops the chain, so no crop or upload happens.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes: 2 is a gallery pick and 1 a camera shot, both of which start a crop, and
        // 0 is a finished crop, which is uploaded.
        switch (requestCode) {
            // 如果是直接从相册获取
            case 2:
                startActionCrop(imageReturnIntent.getData());// 选图后裁剪
                break;
            // 如果是调用相机拍照时
            case 1:
                // 获取拍到的图片的文件
                startActionCrop(origUri);
                break;
            case 0:
                //裁剪之后
                Bitmap bitmap = ImageUtils.getBitmapByPath(protraitPath);
                ivAvatar.setImageBitmap(bitmap);
                loadingAnimator.start();
                RequestApi.uploadAvatar(bitmap, new JsonResponseHandler<UploadAvatarBean>() {
                    @Override
                    public void onSuccess(UploadAvatarBean responseEntity) {
                        // After onDestroyView the views are unbound (null): a reply that comes later has no
                        // page to update.
                        if (loadingAnimator == null) {
                            return;
                        }
                        loadingAnimator.stop();
                        // avatarUrl changes only when the code is 0 and the URL is non-empty.
                        // Otherwise, and on failure, the previous value (possibly the prefilled
                        // one) is what gets registered, even though the new image is shown.
                        if (responseEntity.getCode() == 0 && !StringUtils.isEmpty(responseEntity.getResult().getUrl())) {
                            avatarUrl = responseEntity.getResult().getUrl();
                        }
                    }

                    @Override
                    public void onFailure(String errorName, Throwable throwable, String response) {
                        if (loadingAnimator == null) {
                            return;
                        }
                        loadingAnimator.stop();
                    }
                });
                break;
        }
    }

    private void sendCommonDynamicRequest() {
        // Runs once per view creation. Failures are ignored, and the form then stays blank.
        RequestApi.getCommonDynamic(new JsonResponseHandler<CommonDynamicBean>() {
            @Override
            public void onSuccess(CommonDynamicBean responseEntity) {
                if (responseEntity.getCode() == 0) {
                    TFUser userInfo = responseEntity.getResult().getUser();
                    if (userInfo != null) {
                        // The returned user is stored through TFApplication before any prefilling.
                        TFApplication.getInstance().saveUserInfo(userInfo);
                        // The avatar is prefilled for every user. The nickname and sex below are
                        // prefilled only when isThird is set.
                        if (!StringUtils.isEmpty(userInfo.getAvatar())) {
                            avatarUrl = userInfo.getAvatar();
                            EasyImageLoader.show(userInfo.getAvatar(), ivAvatar, R.mipmap.login_avatar_default_icon);
                        }
                        if (isThird) {
                            if (!StringUtils.isEmpty(userInfo.getNick())) {
                                etNickName.setText(userInfo.getNick());
                            }
                            if (!StringUtils.isEmpty(userInfo.getSex())) {
                                String sexName = userInfo.getSex();
                                // Reverse of the submit mapping. Any non-empty value other than
                                // "male" or "female" shows the secrecy label, which submit sends
                                // back as "unknown".
                                if ("male".equals(sexName)) {
                                    sexName = ResUtil.getString(R.string.dialog_title_choose_man);
                                } else if ("female".equals(sexName)) {
                                    sexName = ResUtil.getString(R.string.dialog_title_choose_woman);
                                } else {
                                    sexName = ResUtil.getString(R.string.dialog_title_choose_secrecy);
                                }
                                tvSex.setText(sexName);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
            }
        });
    }

    /**
     * The parameters hide the avatarUrl and tmpAreaId fields, so the callback uses the values
     * captured at submit time. tmpAreaName, however, is read from the field when the callback
     * runs.
     */
    public void registUserInfo(final String nickName, final String avatarUrl, final String sex, final String tmpAreaId, String passwd) {
        RequestApi.registUserInfo(nickName, avatarUrl, sex, tmpAreaId, passwd, new JsonResponseHandler<BaseData>() {
            @Override
            public void onSuccess(BaseData responseEntity) {
                if (loadingAnimator == null) {
                    return;
                }
                // The success=1 event is recorded on any successful response, even when the result
                // code is not 0.
                if (isThird) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("success", "1");
                    MobclickAgent.onEvent(getActivity(), "submitPersonalInfo_tap_ThirdPlatform_Register", params);
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("success", "1");
                    MobclickAgent.onEvent(getActivity(), "submitPersonalInfo_tap", params);
                }
                loadingAnimator.stop();
                if (responseEntity.getCode() == 0) {
                    if ("toast".equals(responseEntity.getMessage().getAction()) && !StringUtils.isEmpty(responseEntity.getMessage().getText())) {
                        ToastUtils.showShort(responseEntity.getMessage().getText());
                    }
                    // Only code 0 updates the stored user with the submitted values and the area,
                    // saves it and calls exitLogin. The host activity must be a LoginActivity, or
                    // the cast fails.
                    TFUser user = TFApplication.getInstance().getLoginUser();
                    user.setAvatar(avatarUrl);
                    user.setSex(sex);
                    user.setNick(nickName);
                    TFUserNationality tmpUserNationality = new TFUserNationality();
                    tmpUserNationality.setId(tmpAreaId);
                    tmpUserNationality.setName(tmpAreaName);
                    user.setNationality(tmpUserNationality);
                    TFApplication.getInstance().saveUserInfo(user);
                    LoginActivity loginActivity = (LoginActivity) getActivity();
                    loginActivity.exitLogin();
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if (loadingAnimator == null) {
                    return;
                }
                loadingAnimator.stop();
                // A non-empty error body is parsed for a toast message. That text also becomes the
                // failure label in the analytics event, and errorName is used when the body gives
                // none.
                if (!StringUtils.isEmpty(response)) {
                    BaseData data = JsonUtils.parseJson(response, BaseData.class);
                    if (data != null && data.getMessage() != null && "toast".equals(data.getMessage().getAction()) && !StringUtils.isEmpty(data.getMessage().getText())) {
                        ToastUtils.showShort(data.getMessage().getText());
                    }
                    if (isThird) {
                        Map<String, String> params = new HashMap<>();
                        String faiureString = errorName;
                        if (data != null && data.getMessage() != null && "toast".equals(data.getMessage().getAction()) && !StringUtils.isEmpty(data.getMessage().getText())) {
                            faiureString = data.getMessage().getText();
                        }
                        params.put("failure", faiureString);
                        MobclickAgent.onEvent(getActivity(), "submitPersonalInfo_tap_ThirdPlatform_Register", params);
                    } else {
                        Map<String, String> params = new HashMap<>();
                        String faiureString = errorName;
                        if (data != null && data.getMessage() != null && "toast".equals(data.getMessage().getAction()) && !StringUtils.isEmpty(data.getMessage().getText())) {
                            faiureString = data.getMessage().getText();
                        }
                        params.put("failure", faiureString);
                        MobclickAgent.onEvent(getActivity(), "submitPersonalInfo_tap", params);
                    }
                } else {
                    // With an empty body only errorName is shown, and no analytics event is
                    // recorded.
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }
}
