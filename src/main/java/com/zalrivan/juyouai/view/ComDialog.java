/*
 * Shows a full-screen loading ProgressDialog with a custom layout and closes it after ten seconds
 * unless it is cancelled sooner. showTimerDialog builds and shows the dialog, then posts message 1
 * to the handler, whose handleMessage routes it back into cancel(). cancel also drops that pending
 * message so the timer cannot fire later.
 */
package com.zalrivan.juyouai.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.zalrivan.juyouai.R;

public class ComDialog {

    private Context mContext;
    private ProgressDialog dialog;
    private View view;

    public ComDialog(Context context) {
        mContext = context;
    }

    public void showTimerDialog() {
        showDialog();
        // The delay is in milliseconds, so 10*1000 is ten seconds; what value 1 is the only
        // message the handler acts on.
        mHandle.sendEmptyMessageDelayed(1, 10*1000);
    }

    private void showDialog() {
        // Each call builds a fresh dialog and overwrites the field, so cancel and isShowing only
        // reach the most recent one.
        dialog = new ProgressDialog(mContext, R.style.Loading);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();

        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading,
                null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The content view is set after show().
        dialog.setContentView(view, params);

    }
    public boolean isShowing() {

        return dialog != null && dialog.isShowing();
    }

    public boolean isShow(){
        return dialog.isShowing();
    }
    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            // Removing the queued timer message keeps it from reaching cancel() after the dialog
            // has already been closed.
            mHandle.removeMessages(1);
            dialog.cancel();
        }

    }

    // Closes the dialog automatically when the timer message arrives
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                cancel();
            }
        }

    };
}
