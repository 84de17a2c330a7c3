/*
 * Untitled dialog showing release notes with two buttons. Either button closes it, and the confirm
 * button first opens the download page under Config.getNetURL() in a viewer app.
 */
package com.zalrivan.juyouai.newedition.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.http.Config;

/**
 * 版本更新提示：显示更新说明，"立即更新"打开下载页
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView tvUpdateMessage;

    public UpdateDialog(Context context) {
        super(context);
        // Must come before setContentView, since requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        tvUpdateMessage = (TextView) findViewById(R.id.tvUpdateMessage);
        findViewById(R.id.tvUpdateCancel).setOnClickListener(this);
        findViewById(R.id.tvUpdateOk).setOnClickListener(this);
    }

    public void setMessage(String message) {
        tvUpdateMessage.setText(message);
    }

    /**
     * 对话框后面的界面变暗
     */
    public void setDim() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0.5 darkens the screen behind by half; 0 leaves it unchanged and 1 makes it fully dark.
        getWindow().setDimAmount(0.5f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvUpdateOk) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.getNetURL() + "app/home/downapp.html"));
            // Needed because getContext() may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        dismiss();
    }
}
