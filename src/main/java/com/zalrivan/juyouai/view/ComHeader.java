/*
 * Inflates a shared header layout with back, title, right-text and right-image controls into this
 * RelativeLayout, and lets screens configure it through overloaded init methods. Both constructors
 * call initView, so the child view references exist before any init call. Overloads that take a
 * non-null Activity wire the back control to finish it. All of them except the one with an image
 * resource also store the Activity for onKeyDown. The title-only variant hides the back and right
 * controls instead.
 */
package com.zalrivan.juyouai.view;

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

    private Context mContext;
    private TextView backBtn, titleTxt, rightText;
    private ImageView rightImg;
    private	Activity mActivity;

    public ComHeader(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initView();
    }

    public ComHeader(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Shared back listener that finishes whichever activity was last stored in mActivity; it does
     * nothing when none was stored.
     */
    private OnClickListener onClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(mActivity != null){
                mActivity.finish();
            }
        }
    };


    private void initView() {
        // Attaches the header layout directly to this view, so findViewById below searches the
        // inflated children.
        inflate(mContext, R.layout.com_header, this);
        backBtn = (TextView) findViewById(R.id.Back);
        rightText = (TextView) findViewById(R.id.Right);
        titleTxt = (TextView) findViewById(R.id.Title);
        rightImg = (ImageView) findViewById(R.id.Right_IMG);

    }

    public void init(final Activity activity, String title){
        titleTxt.setText(title);
        rightText.setVisibility(View.GONE);
        mActivity = activity;
        if(activity != null){
            backBtn.setOnClickListener(onClick);
        }
    }

    public void init(String title){
        titleTxt.setText(title);
        rightText.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps these controls' space in the layout while hiding them.
        backBtn.setVisibility(View.INVISIBLE);
        rightImg.setVisibility(View.INVISIBLE);
    }

    public void setTitle(String title){
    	titleTxt.setText(title);
    }
    public void init(String title,int rid,View.OnClickListener onClick){
        titleTxt.setText(title);
        rightImg.setImageResource(rid);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(onClick);
        // Here the back control is removed from layout entirely with GONE, and no activity is
        // stored.
        backBtn.setVisibility(View.GONE);
    }

    public void init(final Activity activity,String title,int rid, View.OnClickListener onClick){
    	titleTxt.setText(title);
        rightText.setVisibility(View.GONE);
        rightImg.setImageResource(rid);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(onClick);

        if(activity != null){
            // This listener captures the parameter instead of setting mActivity, so onKeyDown will
            // not finish the activity for a header set up this way.
            backBtn.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    activity.finish();
                }

            });
        }
    }

    public void init(final Activity activity, int stringId){
        // Takes a string resource id rather than literal text.
        titleTxt.setText(stringId);
        rightText.setVisibility(View.GONE);
        mActivity = activity;
        if(activity != null){
            backBtn.setOnClickListener(onClick);
        }
    }

    public void init(final Activity activity , String centerTitle, String rightTitle , OnClickListener R1){

        titleTxt.setText(centerTitle);
        rightText.setText(rightTitle);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(R1);
		mActivity = activity;
		if(activity != null){
            backBtn.setOnClickListener(onClick);
        }
    }
    
    
    public void changeTitle(String title){
    	titleTxt.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent keyevent) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(mActivity != null){
                mActivity.finish();
            }
        }
        // Returns false even after finishing, so the key event is not reported as consumed.
        return false;
    }
}
