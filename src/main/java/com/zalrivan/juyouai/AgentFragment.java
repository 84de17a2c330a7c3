/*
 * Shows the agent page: a circular avatar, a total and three tiered earnings, and an invite code,
 * all read from the TokenManager singleton when the view is first built. onCreateView inflates the
 * layout once and caches it in rootView, so initView must run before initData, which fills the
 * views that initView looks up. Later calls reuse the same view without refreshing the numbers. A
 * single click listener sends the wallet, team and share rows to BaseWebViewActivity with a page
 * URL, and the copy button puts the invite code on the clipboard.
 */
package com.zalrivan.juyouai;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.util.DensityUtil;
import com.zalrivan.juyouai.util.ToastUtil;

public class AgentFragment extends Fragment{

	/**
	 * Cached root view; once it is set, onCreateView skips inflating and binding and returns it as
	 * it is.
	 */
	private View rootView;

	private ImageView ivHead;

	private TextView tvEarningsAll, tvEarningsOne, tvEarningsTwo, tvEarningsThree, tvCode, btnCopy;

	private LinearLayout layoutWallet, layoutTeam, layoutShare;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_page_agent, null);
			ViewGroup parent= (ViewGroup) rootView.getParent();
			if(parent != null) {
				parent.removeView(rootView);
			}
			// Binding must come first, because initData writes into the fields that initView
			// assigns.
			initView();
			initData();
		}
		return rootView;
	}

	private void initView() {
		ivHead = (ImageView) rootView.findViewById(R.id.imageView_head);

		tvEarningsAll = (TextView) rootView.findViewById(R.id.textView_info);
		tvEarningsOne = (TextView) rootView.findViewById(R.id.textView_one);
		tvEarningsTwo = (TextView) rootView.findViewById(R.id.textView_two);
		tvEarningsThree = (TextView) rootView.findViewById(R.id.textView_three);

		layoutWallet = (LinearLayout) rootView.findViewById(R.id.layout_user_wallet);
		// The wallet, team and share rows and the copy button all share the one click listener,
		// which tells them apart by view id.
		layoutWallet.setOnClickListener(click);
		layoutTeam = (LinearLayout) rootView.findViewById(R.id.layout_user_team);
		layoutTeam.setOnClickListener(click);
		layoutShare = (LinearLayout) rootView.findViewById(R.id.layout_user_share);
		layoutShare.setOnClickListener(click);

		tvCode = (TextView) rootView.findViewById(R.id.textView_invite_code);
		btnCopy = (TextView) rootView.findViewById(R.id.button_copy);
		btnCopy.setOnClickListener(click);
	}

	private void initData() {
		Glide.with(getActivity())
				.load(TokenManager.getInstance().getUserHead())
				.asBitmap()
				.centerCrop()
				.into(new BitmapImageViewTarget(ivHead) {
					// Glide hands the center-cropped bitmap here, and wrapping it in a circular
					// RoundedBitmapDrawable shows the avatar as a circle instead of the plain
					// square bitmap.
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						ivHead.setImageDrawable(circularBitmapDrawable);
					}
				});

		// The total is shown as a bare number, unlike the three tiers below, which get a leading
		// currency sign.
		tvEarningsAll.setText(String.valueOf(TokenManager.getInstance().getUserEarnAll()));
		tvEarningsOne.setText(String.valueOf("￥"+TokenManager.getInstance().getUserEarnOne()));
		Spannable spanText = new SpannableString(tvEarningsOne.getText().toString());
		// The span covers only index 0 to 1, the leading ￥ sign, shrinking it to 11sp converted to
		// pixels while the amount keeps the view's own size; for "￥12.5" only "￥" is made smaller.
		spanText.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvEarningsOne.setText(spanText);

		tvEarningsTwo.setText(String.valueOf("￥"+TokenManager.getInstance().getUserEarnTwo()));
		Spannable spanTextTwo = new SpannableString(tvEarningsTwo.getText().toString());
		spanTextTwo.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvEarningsTwo.setText(spanTextTwo);

		tvEarningsThree.setText(String.valueOf("￥"+TokenManager.getInstance().getUserEarnThree()));
		Spannable spanTextThree = new SpannableString(tvEarningsThree.getText().toString());
		spanTextThree.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvEarningsThree.setText(spanTextThree);

		tvCode.setText(TokenManager.getInstance().getUserCode());
	}

	private void copy() {
		ClipboardManager manager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// The code is read back from the TextView and trimmed, so what gets copied is what
		// initData displayed.
		ClipData clipData = ClipData.newPlainText("Label",tvCode.getText().toString().trim());
		manager.setPrimaryClip(clipData);
		ToastUtil.showLongToast(getActivity(), "复制成功");
	}

	View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each row opens the same web view activity, and only the whichUrl extra differs
			// between them.
			switch (v.getId()) {
				case R.id.layout_user_wallet:
					Intent intentWallet = new Intent(getActivity(), BaseWebViewActivity.class);
					intentWallet.putExtra("whichUrl", Config.URL_PAGE_WALLET);
					startActivity(intentWallet);
					break;
				case R.id.layout_user_team:
					Intent intentTeam = new Intent(getActivity(), BaseWebViewActivity.class);
					intentTeam.putExtra("whichUrl", Config.URL_PAGE_TEAM);
					startActivity(intentTeam);
					break;
				case R.id.layout_user_share:
					Intent intentCode = new Intent(getActivity(), BaseWebViewActivity.class);
					// The share page gets the user id, nickname and avatar appended as query
					// parameters, for example ?userId=7&nick=Ann&avator=h.png.
					intentCode.putExtra("whichUrl", Config.URL_PAGE_ERCODE+
							"?userId="+ TokenManager.getInstance().getUserId()+
							"&nick="+TokenManager.getInstance().getUserNickname()+
							"&avator="+TokenManager.getInstance().getUserHead());
					startActivity(intentCode);
					break;
				case R.id.button_copy:
					copy();
					break;
			}
		}
	};
}
