/*
 * Shows a centered, full-screen loading Dialog with an animated gif and cancels it automatically
 * after 10 seconds unless cancel runs first. showTimerDialog builds and shows the dialog and
 * queues message 1 on mHandle. Handling that message calls cancel, which also clears any timer
 * message still pending.
 */
package com.zalrivan.juyouai.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalrivan.juyouai.R;

public class ComDialog {
    private Dialog dialog;
    private Context mContext;
    private View view;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs ComDialog; that
     * thread must have a Looper, normally the UI thread.
     */
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 取消dialog
                cancel();
            }
        }
    };

    public ComDialog(Context context) {
        mContext = context;
    }

    /**
     * 展示10s自动取消的dialog
     */
    public void showTimerDialog() {
        showDialog();
        // The delay is 10000 ms. Each call builds a new Dialog into the field, so cancel reaches
        // only the most recent one.
        mHandle.sendEmptyMessageDelayed(1, 10000);
    }

    private void showDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches don't dismiss the dialog, but back still cancels it; a timer message
        // left pending then finds nothing showing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.show();
        view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_loading, null);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(view, param);
        ImageView imgProgress = (ImageView) view.findViewById(R.id.imageView_progress);
        // 显示gif动画图片
        Glide.with(mContext).load(R.drawable.load_gif).
                asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgProgress);
    }


    /**
     * 函数名称:isShowing 功能描述:是否显示loading图 参数及返回值说明: 异常:
     */
    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }

        return false;
    }


    /**
     * Unlike isShowing, this requires showTimerDialog to have been called first, because dialog is
     * not checked for null.
     */
    public boolean isShow() {
        return dialog.isShowing() ? true : false;
    }

    /**
     * 函数名称:cancel 功能描述:移除定时消息并取消dialog 参数及返回值说明: 异常:
     */
    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            mHandle.removeMessages(1);
            dialog.cancel();

        }
    }
}
