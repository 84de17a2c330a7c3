/*
 * Custom title bar that inflates common_header into itself and exposes a back button, a title, a
 * right text button and a right image. Each init overload chooses which of these are shown and
 * wires their listeners. Overloads taking an Activity make the back button finish it, and those
 * that store it in mActivity also finish it from onKeyDown.
 */
package com.zalrivan.juyouai.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

public class ComHeader extends RelativeLayout {
    /**
     * Set only by the init overloads that store their Activity; while it is null, back clicks and
     * the back key do nothing.
     */
    private Activity mActivity;
    private Context mContext;
    private TextView backBtn, rightText, titleTxt;//头部的返回键， 文字， 标题
    private ImageView rightImg;//右边是个图标

    //返回键点击事件
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    };

    //构造方法
    public ComHeader(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    //构造方法
    public ComHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    //添加头部布局，绑定控件
    private void initView() {
        // Inflates with this view as root, so the header layout's views become its children and
        // the findViewById calls below find them.
        inflate(mContext, R.layout.common_header, this);
        backBtn = (TextView) findViewById(R.id.Back);
        rightText = (TextView) findViewById(R.id.Right);
        titleTxt = (TextView) findViewById(R.id.Title);
        rightImg = (ImageView) findViewById(R.id.Right_IMG);
    }

    /**
     * Right text is hidden, and the back button is wired only for a non-null activity; the right
     * image keeps its layout default.
     */
    public void init(Activity activity, String title) {
        titleTxt.setText(title);
        rightText.setVisibility(View.GONE);
        mActivity = activity;
        if (activity != null) {
            backBtn.setOnClickListener(onClick);
        }
    }

    /**
     * 无back键无右边键
     *
     * @param title
     */
    public void init(String title) {
        titleTxt.setText(title);
        rightText.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the space of the back button and right image in the
        // layout.
        backBtn.setVisibility(View.INVISIBLE);
        rightImg.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public void init(String title, int resId, OnClickListener rightBtnClickListener) {
        titleTxt.setText(title);
        rightImg.setImageResource(resId);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(rightBtnClickListener);
        // The back button is removed from the layout (GONE); right text visibility is left as the
        // layout sets it.
        backBtn.setVisibility(View.GONE);
    }

    public void init(Activity activity, String title, int resId, OnClickListener rightBtnClickListener) {
        titleTxt.setText(title);
        rightText.setVisibility(View.GONE);
        rightImg.setImageResource(resId);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(rightBtnClickListener);
        if (activity != null) {
            // Unlike the other Activity overloads, this one leaves mActivity unchanged and binds
            // its own listener that finishes the given activity.
            backBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    activity.finish();
                }
            });
        }
    }

    public void init(Activity activity, int title) {
        // title is a string resource id, resolved by TextView.setText(int).
        titleTxt.setText(title);
        rightText.setVisibility(View.GONE);
        mActivity = activity;
        if (activity != null) {
            backBtn.setOnClickListener(onClick);
        }
    }

    public void init(Activity activity, String title, String rightTitle, OnClickListener rightBtnClickListener) {
        titleTxt.setText(title);
        rightText.setText(rightTitle);
        rightText.setVisibility(View.VISIBLE);
        // The right text becomes a clickable button showing rightTitle.
        rightText.setOnClickListener(rightBtnClickListener);
        mActivity = activity;
        if (activity != null) {
            backBtn.setOnClickListener(onClick);
        }
    }

    public void changeTitle(String title) {
        titleTxt.setText(title);
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
        // Returns false even after finishing, so the key event is reported as not consumed.
        return false;
    }
}
