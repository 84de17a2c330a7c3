/*
 * Hosts a scrolling strip of radio-button tabs above a ViewPager, with buttons for messages and
 * search. On first view creation it requests the channel list. A successful reply adds the items
 * of every "CHANNEL" section as tabs and stores the first "SEARCH" item's URL globally.
 * initNavigationHSV then builds one radio button per tab and a pager adapter. Page 0 is a
 * MainChoiceFragment given the whole section list, and every later page is a MainCategoryFragment
 * given that tab's data URL. Swiping the pager clicks the matching tab, and a tab check moves the
 * indicator, resizes the labels, sets the pager page and scrolls the strip. A failure layout with
 * a reload button replaces the pager when the network is down or the request fails.
 */
package com.zalrivan.juyouai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.bean.SelectionItem;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.notice.NoticeActivity;
import com.zalrivan.juyouai.response.ResChannelListModel;
import com.zalrivan.juyouai.util.NetworkUtil;
import com.zalrivan.juyouai.view.ComDialog;
import com.zalrivan.juyouai.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class Page1Fragment extends Fragment {
	private View rootView;
	private ComDialog comDialog;
	//标签布局
	private List<ResChannelListModel.Result> datas;
	/**
	 * Tab i here is radio button id i and pager page i; filled from the "CHANNEL" sections.
	 */
	private List<SelectionItem> tabTitle1 = new ArrayList<>();
	private RadioGroup rg_nav_content;
	private SyncHorizontalScrollView mHsv;
	private LayoutInflater mInflater;
	/**
	 * One sixth of the screen width, used as each tab's width; for example 1080 px gives 180.
	 */
	private int indicatorWidth;
	private ImageView iv_nav_indicator;
	private ViewPager mViewPager;
	private int selectedId;
	/**
	 * Static, so shared by every instance; holds the x position the indicator animation starts
	 * from next time.
	 */
	private static int currentIndicatorLeft = 0;

	private FrameLayout layoutMsg;
	private LinearLayout layoutFail;
	private Button btnReload;
	private ImageView ivMsgDot;

	/**
	 * Shared by the message and search buttons and picks an action by view id.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_message:
				Intent intent = new Intent(getActivity(), NoticeActivity.class);
				// Started through the activity, so the result is delivered to the activity with
				// MainActivity.REQUEST_CODE_MSG rather than to this fragment.
				getActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE_MSG);
				break;
			case R.id.textView_search:
				showSearchView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_page1, container,false);
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
			comDialog = new ComDialog(getActivity());
			ivMsgDot = (ImageView) rootView.findViewById(R.id.imageView_dot);
			layoutMsg = (FrameLayout) rootView.findViewById(R.id.layout_message);
			layoutMsg.setOnClickListener(click);
			// Reads the global unread count at call time; ivMsgDot must be found first.
			setMsgDot();
			ImageView tx_search = (ImageView) rootView.findViewById(R.id.textView_search);
			tx_search.setOnClickListener(click);

			// initView assigns mViewPager, which the network check below uses.
			initView();//标题栏
			requestChannelList();//获取栏目列表数据
			layoutFail = (LinearLayout) rootView.findViewById(R.id.state_fail);
			btnReload = (Button) rootView.findViewById(R.id.load_state_btn);
			// The failure layout shows if the network is unavailable when the view is first
			// created, or later when the channel request fails; its button asks again.
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				layoutFail.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
			} else {
				mViewPager.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestChannelList();
				}
			});
		}
		return rootView;
	}

	/**
	 * 推送消息提示点
	 */
	protected void setMsgDot() {
		if (MyApplication.msgUnreadNum >0) {
			ivMsgDot.setVisibility(View.VISIBLE);
		} else {
			ivMsgDot.setVisibility(View.GONE);
		}
	}

	private void initView() {
		RelativeLayout rl_nav = (RelativeLayout) rootView.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) rootView.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) rootView.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) rootView.findViewById(R.id.iv_nav_indicator);
		ImageView iv_nav_left = (ImageView) rootView.findViewById(R.id.iv_nav_left);
		ImageView iv_nav_right = (ImageView) rootView.findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorWidth = dm.widthPixels / 6;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		// The indicator is 40 px narrower than a tab: 180 becomes 140.
		cursor_Params.width = indicatorWidth -40;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());

		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void showSearchView() {
		Intent i = new Intent(getActivity(), GoodsSearchActivity.class);
		startActivity(i);
	}

	private void initNavigationHSV() {
		// Clearing first keeps a rebuild from adding a second set of buttons.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle1.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// Using the index as the id lets onCheckedChanged treat checkedId as a child index and
			// a pager page.
			rb.setId(i);
			rb.setTextSize(12);
			rb.setText(tabTitle1.get(i).getItemName());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			rb.setLayoutParams(params);
			rg_nav_content.addView(rb);
		}

		RadioButton radioButton = (RadioButton) rg_nav_content.getChildAt(0);
		// Checked before setListeners runs, so no listener fires for this first check, and the
		// larger text size is set by hand.
		radioButton.setChecked(true);
		radioButton.setTextSize(15);
		//设置事件监听
		setListeners();
		Fragment indexFragment = new MainChoiceFragment();
		Bundle bundle = new Bundle();
		// Page 0 receives the whole section list, not just the channel tabs.
		bundle.putParcelableArrayList("datas", (ArrayList<? extends Parcelable>) datas);
		indexFragment.setArguments(bundle);
		// Child fragments are only available while the fragment is attached, so the adapter is set
		// only then.
		if (getActivity()!=null && isAdded()){
			TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager(),tabTitle1, indexFragment);
			mViewPager.setAdapter(adapter);
		}
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void setListeners() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					// performClick checks the radio button, which fires onCheckedChanged; its
					// setCurrentItem then targets the page already shown.
					rg_nav_content.getChildAt(position).performClick();
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressLint("ResourceType")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectedId = checkedId;
				if (rg_nav_content.getChildAt(selectedId) != null) {
					// Slides the indicator from the previous tab's left edge to the new one's, and
					// setFillAfter keeps it at the end point.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(selectedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);
					for (int j = 0; j < tabTitle1.size(); j++) {
						RadioButton rb = (RadioButton) rg_nav_content.getChildAt(j);
						if (selectedId == j) {
							rb.setTextSize(15);
						} else {
							rb.setTextSize(12);
						}
					}

					mViewPager.setCurrentItem(selectedId);
					// Stored so the next animation starts from where this one ended.
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(selectedId)).getLeft();
					// Scrolls the strip so the selected tab sits where the third tab starts; tabs
					// 0 and 1 use a left of 0, giving a negative offset. With fewer than three
					// tabs there is no third tab, and its left counts as 0.
					mHsv.smoothScrollTo((selectedId > 1 ?((RadioButton) rg_nav_content.getChildAt(selectedId)).getLeft() : 0)
                                    - (rg_nav_content.getChildCount() > 2 ? rg_nav_content.getChildAt(2).getLeft() : 0), 0);
				}
			}
		});
	}

	/**
	 * Position 0 returns the prebuilt fragment, and every later position creates a
	 * MainCategoryFragment whose "datas" argument is that tab's URL. FragmentPagerAdapter calls
	 * getItem only when it has no fragment for a position yet.
	 */
	static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<SelectionItem> tabTitle1;
		private Fragment indexFragment;
		FragmentManager manager;
		TabFragmentPagerAdapter(FragmentManager fm, List<SelectionItem> tabTitle1, Fragment indexFragment) {
			super(fm);
			this.manager = fm;
			this.tabTitle1 = tabTitle1;
			this.indexFragment = indexFragment;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragmentTabs = null;
			if (position == 0) {
				fragmentTabs = indexFragment;
			} else {
				fragmentTabs = new MainCategoryFragment();
				Bundle data = new Bundle();
				data.putString("datas", tabTitle1.get(position).getItemDataUrl());
				fragmentTabs.setArguments(data);
			}
			return fragmentTabs;
		}

		@Override
		public int getCount() {
			return tabTitle1.size();
		}
	}

	/**
	 * Built when the instance is created, from Config.getNetURL() at that moment.
	 */
	private final String  URL_CHANNELLIST = Config.getNetURL() +"api/Section/GetSectionList";


	/**
	 * Shows the waiting dialog if present, then makes a GET request with the access token and no
	 * parameters.
	 */
	private void requestChannelList() {
		if (comDialog != null) {
			comDialog.showTimerDialog();
		}
		OkHttpClientManager.getInstance().getAsynByAccessToken(URL_CHANNELLIST, null, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				if(comDialog!=null){
					comDialog.cancel();
				}
				// Any request failure swaps the pager for the failure layout, whose button calls
				// this method again.
				mViewPager.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
			@Override
			public void onResponse(String response) {
				// The pager is shown as soon as any reply arrives, before the body is parsed or
				// its error flag checked.
				mViewPager.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);

				Gson gson = new Gson();
				ResChannelListModel res = gson.fromJson(response, new TypeToken<ResChannelListModel>() {
				}.getType());
				if(!res.isError()){
					if (comDialog != null) {
						comDialog.cancel();
					}
					datas = res.getResult();
					if (datas!=null && datas.size()>0){
						for(ResChannelListModel.Result e : datas){
							// Items of every "CHANNEL" section are appended in reply order to
							// become tabs.
							if ("CHANNEL".equals(e.getSectionId()))
								tabTitle1.addAll(e.getItemList());
							else if ("SEARCH".equals(e.getSectionId())){
								// Only the first item of a "SEARCH" section is used; its URL goes
								// to MyApplication.API_SEARCH.
								MyApplication.API_SEARCH = e.getItemList().get(0).getItemDataUrl();
							}
						}
						// Tabs and pages are built only when the reply has at least one section.
						initNavigationHSV();
					}
				}
			}
		});
	}

	@Override
	public void onStop() {
		// Closes the dialog if it is still showing and drops it; the null checks in
		// requestChannelList and its callbacks cover later calls.
		if (comDialog!=null && comDialog.isShowing()){
			comDialog.cancel();
		}
		comDialog = null;
		super.onStop();
	}


}
