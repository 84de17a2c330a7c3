/*
 * Builds a full-width share popup from popwindow_share with two share options and a cancel option.
 * The constructor inflates and configures the window and finds the views. initListener(image) must
 * then be called to wire the clicks. Each share tap hands the bitmap to a new ShareManager and
 * then dismisses the popup. Outside touches are consumed, so the popup stays until one of its
 * options is tapped.
 */
package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.newedition.wechat.ShareManager;

public class PopWindow extends PopupWindow {
	Context mContext;
	private View mContentView;
	private LayoutInflater mInflater;
	private LinearLayout ll_share_wx, ll_share_friend;
	private TextView tv_cancel;
    private ShareManager shareManager;
    private Bitmap bm;
    public PopWindow(Context context) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.popwindow_share, null);
		setContentView(mContentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(null);
		setAnimationStyle(R.style.MyPopupWindow);
		setFocusable(true);
		setOutsideTouchable(false);
		setTouchable(true);
		// Returning true for ACTION_OUTSIDE consumes the touch, so tapping outside does not
		// dismiss the popup; every other event returns false and is handled normally.
		setTouchInterceptor(new View.OnTouchListener() {
			// 拦截点击外部，不消失弹窗
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
					return true;
				}
				return false;
			}
		});
		initView();
	}
	private void initView() {
		ll_share_wx = (LinearLayout) mContentView.findViewById(R.id.ll_share_wx);
		ll_share_friend = (LinearLayout) mContentView
				.findViewById(R.id.ll_share_friend);
		tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
	}
	/**
	 * Until this runs, the three views have no listeners and tapping them does nothing. Calling it
	 * again replaces the listeners with ones bound to the new image.
	 */
	public void initListener(final Bitmap image) {
        ll_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ll_share_wx passes flag 0 and ll_share_friend passes flag 1 to
                // ShareManager.setShareImage, both with an empty title and type "wchat".
                share(0, image, "", "wchat");
                dismiss();
            }
        });
        ll_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1, image, "", "wchat");
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void share(int flag, Bitmap image, String title, String type) {
        // A new ShareManager is created on each tap and stored in the field, replacing the
        // previous one.
        shareManager = new ShareManager(mContext);
        shareManager.setShareImage(flag, image, title, type);
    }

}
