/*
 * Shows an explanation dialog from the dialog_explan layout that stays open until tvOk is tapped
 * or the dialog is cancelled with back. onCreate inflates the layout, finds tvOk and then attaches
 * the dismiss listener. setDim is an optional extra step that widens the window and dims what lies
 * behind it.
 */
package com.zalrivan.juyouai.newedition.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

/**
 * 说明Dialog
 *
 */
public class ExplanDialog extends Dialog {

    private TextView tvOk;

    public ExplanDialog(Context context) {
        super(context, R.style.Loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_explan);
        setCanceledOnTouchOutside(false);
        // initView must run before initEvent, because initEvent uses tvOk and would throw
        // NullPointerException if tvOk were still unset.
        initView();
        initEvent();
    }

    private void initEvent() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        tvOk = (TextView) findViewById(R.id.tvOk);
    }

    public void setDim() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Assigning flags replaces every flag the window had with only FLAG_DIM_BEHIND, which
        // dimAmount needs in order to take effect.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;// dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全暗
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
