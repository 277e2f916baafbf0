/*
 * Note-writing screen. It takes its starting text from the "noteContent" key of the Bundle stored
 * under "BUNDLE_KEY_ARGS" in the launching intent, and the user then edits that text. A tap on
 * complete returns the trimmed text with result code 200. The close button and the back key both
 * open a dialog: one choice leaves without returning text, the other goes back to editing.
 * onResume and onPause report the start and end of the same named page to analytics.
 */
package com.quatarel.moland.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.util.ResUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 写笔记页面
 */

public class PublishContentActivity extends BaseActivity {

    private static final String TAG = PublishContentActivity.class.getSimpleName();
    @Bind(R.id.rlClose)
    RelativeLayout rlClose;
    @Bind(R.id.tvComplete)
    TextView tvComplete;
    @Bind(R.id.etAddContent)
    EditText etAddContent;

    /**
     * Holds only the incoming text; the value returned on complete is read again from the field.
     */
    private String noteContent;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_content);
        ButterKnife.bind(this);
        Bundle pBundle = getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        // Bundle.getString with a default returns "" when the key maps to null. A missing bundle
        // or key leaves the field as the layout sets it.
        if (pBundle != null && pBundle.containsKey("noteContent")) {
            noteContent = pBundle.getString("noteContent", "");
            etAddContent.setText(noteContent);
        }
    }

    @OnClick({R.id.rlClose, R.id.tvComplete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlClose:
                hideKeyboard();
                showDialog();
                break;
            case R.id.tvComplete:
                hideKeyboard();
                // The text can be empty after trimming, and complete still returns it as "".
                String content = etAddContent.getText().toString().trim();
                // The intent only carries the result extras back to the caller; nothing is started
                // with it here.
                Intent tagsIntent = new Intent(this, PublishStickerTagActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("noteContent", content);
                tagsIntent.putExtras(bundle);
                // The caller must check for 200 rather than RESULT_OK. The close path sets no
                // result, so the caller gets the default RESULT_CANCELED.
                setResult(200, tagsIntent);
                defaultRightFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so that analytics pairs the start with the
        // end.
        MobclickAgent.onPageStart("PV_writtingNotes"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PV_writtingNotes");
        MobclickAgent.onPause(this);
    }

    private void showDialog() {
        // Each call builds a new dialog and stores it in this field, and the buttons dismiss
        // whichever dialog the field holds when tapped.
        dialog = new Dialog(PublishContentActivity.this, R.style.DialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(v);

        TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvContent.setText(ResUtil.getString(R.string.edited_content_will_not_be_saved));
        tvConfirm.setText(ResUtil.getString(R.string.return_previous_step));
        tvCancel.setText(ResUtil.getString(R.string.continue_editing));
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Division comes first, so the width is 80% of the screen rounded down to a tenth: 1080
        // pixels gives 108 * 8 = 864, and 1085 also gives 864.
        lp.width = (width / 10) * 8;
        mWindow.setAttributes(lp);
        dialog.show();
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the edited text is discarded.
                dialog.dismiss();
                defaultRightFinish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the same discard dialog as the close button and is consumed, so the screen
        // stays until the dialog is answered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
