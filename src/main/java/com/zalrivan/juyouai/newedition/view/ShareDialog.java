/*
 * A dialog of three stacked text rows built in code. The first row calls the yes listener, the
 * second calls the no listener, and the third dismisses the dialog. The share rows call their
 * listeners directly and do not dismiss the dialog themselves, so callers set both listeners
 * before showing it and close it from there if needed.
 */
package com.zalrivan.juyouai.newedition.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部分享框：“微信好友”走yes监听，“朋友圈”走no监听，“取消”关闭
 */
public class ShareDialog extends Dialog {
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public ShareDialog(Context context) {
        super(context);
        // A window feature must be requested before content is set, so it is done here, ahead of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    /**
     * 背后变暗
     */
    public void setDim() {
        // Call this after construction. A dim amount of 0.5 darkens the screen behind halfway, on
        // a scale from 0 (no dimming) to 1 (black).
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are added top to bottom in this order, so the cancel row sits last.
        LinearLayout lyContent = new LinearLayout(getContext());
        lyContent.setOrientation(LinearLayout.VERTICAL);
        lyContent.setBackgroundColor(Color.WHITE);
        lyContent.addView(item("微信好友", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesOnclickListener.onYesClick();
            }
        }));
        lyContent.addView(item("朋友圈", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noOnclickListener.onNoClick();
            }
        }));
        lyContent.addView(item("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }));
        setContentView(lyContent);
    }

    /**
     * Builds one centred row. The 14dp top and bottom padding around the 16sp text sets the row
     * height, and each row fills the width of the vertical layout.
     */
    private TextView item(String text, View.OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setOnClickListener(listener);
        return textView;
    }
}
