/*
 * Main screen that swaps four fragments in one content frame, driven by the bottom bar and by a
 * Recommend/Follow radio group at the top, and adjusts the header widgets for each. showDetails is
 * the single switch point: it records currentIndex, hides every known fragment, then shows or adds
 * the chosen one tagged with its position, so onCreate can find them again after a re-creation.
 * The same class handles a double back press to exit and gates the publish screen behind login
 * and, from API 23 on, the storage read permission.
 */
package com.quatarel.moland.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.ui.fragment.FindFragment;
import com.quatarel.moland.ui.fragment.FollowFragment;
import com.quatarel.moland.ui.fragment.HomeFragment;
import com.quatarel.moland.ui.fragment.MineFragment;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.util.UIHelper;
import com.quatarel.moland.view.MainBottomView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目主页面
 */
public class MainActivity extends BaseActivity
{
    /**
     * Bound fields are set by ButterKnife.bind in onCreate through the generated binder, which
     * writes them directly, so they must not be private.
     */
    @Bind(R.id.content_frame)
    FrameLayout contentFrame;
    @Bind(R.id.bottomView)
    public MainBottomView bottomView;

    private static final String  TAG = MainActivity.class.getSimpleName();
    private PopupWindow menuWindow;
    private boolean menu_display = false;
    @Bind(R.id.rlLeftTitle)
    RelativeLayout rlLeftTitle;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.rlRightIcon)
    RelativeLayout rlRightIcon;
    private long mExitTime = 0;
    /**
     * Static, so the flag is shared by all instances of this activity within the process; only the
     * handler message below clears it.
     */
    private static Boolean isQuit = false;
    private FragmentManager mFragmentMan;
    private Fragment homeFragment;
    private Fragment findFragment;
    private Fragment followFragment;
    private Fragment mineFragment;

    @Bind(R.id.rgChannel)
    RadioGroup rgChannel;
    @Bind(R.id.hvChannel)
    HorizontalScrollView hvChannel;
    @Bind(R.id.rbRecommend)
    RadioButton rbRecommend;
    @Bind(R.id.rbFollow)
    RadioButton rbFollow;
    private FragmentTabHost mTabHost;
    @Bind(R.id.rlLeftIcon)
    RelativeLayout rlLeftIcon;
    @Bind(R.id.tvLeftTitle)
    TextView tvLeftTitle;
    @Bind(R.id.tvCamera)
    public TextView tvCamera;
    /**
     * Last position given to showDetails: 0 home, 1 find, 2 mine, 3 follow.
     */
    public int currentIndex = 0;

    private Dialog dialog;

    /**
     * Handler made on the main thread while the activity is constructed; any message it gets ends
     * the back-press window opened in onKeyDown.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isQuit = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initTab and initView, which use the bound views.
        ButterKnife.bind(this);
        mFragmentMan = this.getSupportFragmentManager();
        // After a re-creation the manager brings back the fragments it had: take them up again.
        homeFragment = mFragmentMan.findFragmentByTag("0");
        findFragment = mFragmentMan.findFragmentByTag("1");
        mineFragment = mFragmentMan.findFragmentByTag("2");
        followFragment = mFragmentMan.findFragmentByTag("3");
        initTab();
        initView();
    }

    private void initTab() {
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbRecommend.getId()){
                    showDetails(0);
                }else if (checkedId == rbFollow.getId()){
                    // Follow needs a login: without one, checking Recommend again fires this
                    // listener with the Recommend id, which shows position 0, and then the login
                    // flow starts.
                    if (!TFApplication.getInstance().mIsUserLogin){
                        rgChannel.check(rbRecommend.getId());
                        UIHelper.loginMode();
                    }else {
                        showDetails(3);
                    }
                }
            }
        });
    }

    public void initView()
    {
        bottomView.setOnItemChangedListener(new MainBottomView.OnItemChangedListener()
        {
            @Override
            public void onItemChanged(int index)
            {
                showDetails(index);
            }
        });
        bottomView.setSelectedState(0);
    }

    /**
     * 隐藏所有已创建的Fragment
     */
    public void hideFragment(final FragmentTransaction ft) {
        // Only queues hide operations on the given transaction; the caller commits. Fragments
        // still null have never been added and are skipped.
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (findFragment != null) {
            ft.hide(findFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        if (followFragment != null) {
            ft.hide(followFragment);
        }
    }

    /**
     * Example: the first call with 2 adds a new MineFragment tagged "2"; a later call with 2 hides
     * the others and shows that same instance, so its state is kept. A position outside 0..3 hides
     * every fragment and adds nothing.
     */
    public void showDetails(int position) {
        currentIndex = position;
        tvCamera.setVisibility(View.GONE);
        // The publish button on the right shows for every position except 1 and 2.
        if (position == 1 || position == 2) {
            rlRightIcon.setVisibility(View.GONE);
        }else {
            rlRightIcon.setVisibility(View.VISIBLE);
        }
        final FragmentTransaction transaction = mFragmentMan
                .beginTransaction();
        // Filled only for positions 0 and 3 and sent with the channel-tap event after the switch.
        Map<String,String> map = new HashMap<>();
        hideFragment(transaction);
        switch (position) {
            case 0:
                // If the homeFragment has been created, just show it.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // The tag is the position string, matching the tags onCreate looks up.
                    transaction.add(R.id.content_frame, homeFragment, String.valueOf(position));
                } else {
                    transaction.show(homeFragment);
                }
                map.put("title", ResUtil.getString(R.string.main_top_tab_recommend));
                MobclickAgent.onEvent(this,"TabOfHomepage_tap");
                // Keeps the top group on Recommend whenever home is shown; if Follow was checked,
                // this fires the group listener and runs showDetails(0) once more in a new
                // transaction.
                rgChannel.check(rbRecommend.getId());
                tvTitle.setText(getResources().getString(R.string.home_tab));
                tvTitle.setVisibility(View.GONE);
                hvChannel.setVisibility(View.VISIBLE);
                rlLeftTitle.setVisibility(View.VISIBLE);
                tvLeftTitle.setText(getResources().getString(R.string.feedback));
                rlLeftIcon.setVisibility(View.GONE);
                break;
            case 1:
                // If the findFragment has been created, just show it.
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.content_frame, findFragment, String.valueOf(position));
                } else {
                    transaction.show(findFragment);
                }
                MobclickAgent.onEvent(this,"TabOfDiscovery_tap");
                tvTitle.setText(getResources().getString(R.string.find_tab));
                tvTitle.setVisibility(View.VISIBLE);
                hvChannel.setVisibility(View.GONE);
                rlLeftTitle.setVisibility(View.GONE);
                rlLeftIcon.setVisibility(View.GONE);
                break;
            case 2:
                // If the mineFragment has been created, just show it.
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.content_frame, mineFragment, String.valueOf(position));
                } else {
                    transaction.show(mineFragment);
                }
                MobclickAgent.onEvent(this,"TabOfMe_tap");
                tvTitle.setText(getResources().getString(R.string.mine_tab));
                tvTitle.setVisibility(View.VISIBLE);
                hvChannel.setVisibility(View.GONE);
                rlLeftTitle.setVisibility(View.GONE);
                rlLeftIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Follow touches no header widget, so the title, channel bar and left items stay
                // as the previous position left them.
                if (followFragment == null) {
                    followFragment = new FollowFragment();
                    transaction.add(R.id.content_frame, followFragment, String.valueOf(position));
                } else {
                    transaction.show(followFragment);
                }
                map.put("title", ResUtil.getString(R.string.main_top_tab_follow));
                break;
            default:
                break;
        }
        if (position == 0 || position == 3){
            MobclickAgent.onEvent(this,"homepage_naviTab_tap",map);
        }
        // commit schedules the transaction; the fragments change on a later pass of the main
        // thread, not before this method returns.
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first back press sets isQuit, shows a toast and posts a message for 3000 ms
        // later; another press before it arrives finishes all activities through AppManager, while
        // one after it starts over. The method returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!isQuit) {
                isQuit = true;
                ToastUtils.showShort(ResUtil.getString(R.string.then_click_one_exit_procedure));
                mHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                AppManager.getAppManager().finishAllActivity();
            }
        }
        return false;
    }

    @OnClick({R.id.rlLeftTitle, R.id.rlLeftIcon, R.id.rlRightIcon})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlLeftTitle://反馈
                MobclickAgent.onEvent(this,"homepage_feedback_tap");
                Init homeInit = TFBaseApplication.getInstance().getInitInfo();
                // Feedback opens a web page only when the init info, its url settings and a
                // non-empty feedback url all exist; otherwise the tap only logs the event.
                if (homeInit != null && homeInit.getUrl_setting() != null && !StringUtils.isEmpty(homeInit.getUrl_setting().getFeedback())){
                    String url = homeInit.getUrl_setting().getFeedback();
                    UIHelper.showWebView(this, url, ResUtil.getString(R.string.feedback));
                }
                break;
            case R.id.rlLeftIcon://设置
                MobclickAgent.onEvent(this,"me_SettingsButton_tap");
                UIHelper.showActivity(this, SettingActivity.class);
                break;
            case R.id.rlRightIcon://发布笔记
                MobclickAgent.onEvent(this,"TabOfPost_tap");
                if (!TFApplication.getInstance().mIsUserLogin){
                    UIHelper.loginMode();
                }else {
                    // Below API 23 the storage permission is granted at install, so the publish
                    // screen opens directly. These three steps also appear in
                    // checkAndRequestPermission and onRequestPermissionsResult and should stay
                    // alike.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                        checkAndRequestPermission();
                    }else {
                        TFApplication.getInstance().setLastNoteContent("");
                        UIHelper.showActivity(this, PublishMainActivity.class);
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int EXTERNAL_STORAGE = 1;//权限动态返回码
    public static final int PERMISSIONS_GRANTED = 0;//允许授权
    public static final int PERMISSIONS_DENIED = 1;//拒绝授权

    /**6.0权限申请*/
    private void checkAndRequestPermission(){
        // Only READ_EXTERNAL_STORAGE is checked; when it is granted, publishing proceeds at once.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){//检测权限是否授权
            // The rationale flag is true after an earlier denial without "don't ask again", and
            // then the dialog pointing to settings is shown instead of a new system request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.READ_EXTERNAL_STORAGE)){//检测是否拒绝授权
                showMissingPermissionDialog();//弹出申请权限的对话框
            }else{
                ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},EXTERNAL_STORAGE);//申请权限
            }
        }else{
            TFApplication.getInstance().setLastNoteContent("");
            UIHelper.showActivity(this, PublishMainActivity.class);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }

    /**申请权限返回结果*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes fall through with no action.
        switch (requestCode){
            case EXTERNAL_STORAGE:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//授权成功
                    TFApplication.getInstance().setLastNoteContent("");
                    UIHelper.showActivity(this, PublishMainActivity.class);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }else{//授权失败
                    showMissingPermissionDialog();//弹出申请权限的对话框
                }
                break;
        }
    }

    /**创建对话框*/
    private void showMissingPermissionDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() { //退出，按钮监听
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();//跳转权限设置页面
            }
        });
        // Not cancelable, so the user must press Quit, which only dismisses it, or Settings.
        builder.setCancelable(false);//禁止点击空白部分取消对话框
        builder.show();
    }

    /**跳转权限管理页面*/
    private void startAppSettings(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: uri with this app's package name, which the app-details settings
        // action needs to open this app's page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    /**
     * Static constant, so it is set before any instance runs startAppSettings even though it is
     * declared after that method.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";
}
