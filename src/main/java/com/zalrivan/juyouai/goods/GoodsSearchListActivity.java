/*
 * Shows products in a two-column grid, either for a search keyword or as a plain listing, with
 * four sort tabs, pull-to-refresh and paging on scroll. Every path that restarts the list (first
 * load, reload button, swipe, tab, search submit) goes through refreshGoodsList, which resets
 * pageIndex to 1 and marks a refresh; reaching the end of the grid marks a load-more and calls
 * requestGoodsList directly. requestGoodsList builds a ProductQuery from pageIndex, the current
 * tab and, in search mode, keyWord, and sends it through ChannelApi. Its callback replaces or
 * appends the adapter's data according to requestType. pendingCallback is shared between the
 * scroll listener and the callbacks: it blocks further load-mores and lets late responses be
 * dropped.
 */
package com.zalrivan.juyouai.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.squareup.okhttp.Request;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.bean.ProductQuery;
import com.zalrivan.juyouai.http.ChannelApi;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.notice.NoticeActivity;
import com.zalrivan.juyouai.response.ResProductListModel;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.view.ListHandlerSelected;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.util.List;

public class GoodsSearchListActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layoutFail;
	private Button btnReload;
	private ViewFlipper layoutContent;

	private ListHandlerSelected.SelectData currentSelect;
	/**
	 * One-based number of the page to request next; refresh resets it to 1 and only a successful
	 * response increments it, so a failed load-more asks for the same page again.
	 */
	private int pageIndex = 1;
	/**
	 * requestType is read when the response arrives to pick replace or append; this matches the
	 * request because only the newest callback gets past its check, and it was the last to set
	 * requestType.
	 */
	private byte TYPE_REFRESHING = 1;// 下拉刷新
	private byte TYPE_LOAD_MORE = 2;// 上拉加载更多
	private byte requestType = TYPE_REFRESHING;
	/**
	 * The request whose response is awaited, null when none. A new request replaces it, so the
	 * response of an older one (e.g. a load-more overtaken by a refresh) is dropped.
	 */
	private ResultCallback pendingCallback;
	/** 排序选项卡组件 */
	private ListHandlerSelected[] selectedLayoutArray = new ListHandlerSelected[4];
	private RecyclerView recyclerView;
	private RecycleViewListAdapter mAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private String url;
	private String flag;
	private String keyWord;
	/**
	 * Adapter position of the last visible row, refreshed in onScrolled and read when scrolling
	 * stops.
	 */
	private int lastVisibleItem;
	private ComDialog comDialog;
	private RelativeLayout left_action;
	private RelativeLayout rlSearchTit;
	private EditText edSearch;
	private TextView tvSearch;
	private ImageView imgClear;
	private ImageView actionButton;
	private RelativeLayout rlEditSearch;
	private RelativeLayout layout_message;
	private GridLayoutManager layoutManage;
	private String listCommon = "列表";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_activity_search_list);
		url = getIntent().getStringExtra("requestUrl");// 请求参数key
		flag = getIntent().getStringExtra("flag");// 请求参数key
		// The title extra is both the header text and, in search mode, the keyword sent with each
		// query.
		keyWord = getIntent().getStringExtra("title");
		findView();
		// 请求重试
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshGoodsList();
			}
		});
		actionButton = (ImageView) findViewById(R.id.floatActionBtn);
		// Hidden until the first visible row is past position 3; see the scroll listener.
		actionButton.setVisibility(View.GONE);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recyclerView.smoothScrollToPosition(0);
			}
		});
		// The page label is the keyword plus the list suffix, e.g. keyword 手机 gives 手机列表.
		TCAgent.onPageStart(this, keyWord + listCommon);
		tvSearch.setText(keyWord);
		new StatusBarManager(this, ContextCompat.getColor(this,R.color.white));
		StatusBarManager.setStatusBarLightMode(this);
	}

	/**
	 * A different tab deselects all four and selects the new one; the tab already current gets
	 * changeOrder instead, and relies on SelectData.equals to tell them apart. Both cases restart
	 * from page 1.
	 */
	private void headerSelected(ListHandlerSelected layout, ListHandlerSelected.SelectData data) {
		if (!data.equals(currentSelect)) {
			headerUnselected();// 隐藏其他
			layout.select();
			currentSelect = data;
		} else {
			layout.changeOrder();
		}
		refreshGoodsList();
	}

	/**
	 * 隐藏其他
	 */
	private void headerUnselected() {
		// This also deselects the tab about to be chosen, which is why select() comes after it.
		for (ListHandlerSelected selectedLayout : selectedLayoutArray) {
			selectedLayout.unselected();
		}
	}

	private void findView() {
		layout_message = (RelativeLayout)findViewById(R.id.layout_message);
		layoutFail = (LinearLayout) findViewById(R.id.content_fail);
		btnReload = (Button) findViewById(R.id.load_state_btn);
		layoutContent = (ViewFlipper) findViewById(R.id.viewflipper);
		left_action = (RelativeLayout) findViewById(R.id.left_action);
		rlSearchTit = (RelativeLayout) findViewById(R.id.rlSearchTit);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		imgClear = (ImageView) findViewById(R.id.imgClear);
		edSearch = (EditText) findViewById(R.id.edSearch);
		rlEditSearch = (RelativeLayout) findViewById(R.id.rlEditSearch);

		left_action.setOnClickListener(this);
		rlSearchTit.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		rlEditSearch.setOnClickListener(this);
		layout_message.setOnClickListener(this);

		tvSearch.setText(keyWord);
		comDialog = new ComDialog(this);
		edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action with non-blank text commits; keyWord takes the untrimmed
				// text. Returning false reports the event as not consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (validate()) {
						keyWord = edSearch.getText().toString();
						tvSearch.setText(keyWord);
						edSearch.setVisibility(View.GONE);
						rlSearchTit.setVisibility(View.VISIBLE);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						refreshGoodsList();
					}
				}
				return false;
			}
		});
		edSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Copies the text as it was before each edit, so keyWord trails the field by one
				// edit until the search action sets it.
				keyWord = edSearch.getText().toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 排序选择控件
		selectedLayoutArray[0] = (ListHandlerSelected) findViewById(R.id.select_sore_0);
		selectedLayoutArray[1] = (ListHandlerSelected) findViewById(R.id.select_sore_1);
		selectedLayoutArray[2] = (ListHandlerSelected) findViewById(R.id.select_sore_2);
		selectedLayoutArray[3] = (ListHandlerSelected) findViewById(R.id.select_sore_3);
		// 首次默认选中综合排序
		selectedLayoutArray[0].select();
		currentSelect = selectedLayoutArray[0].getSelectData();
		// 注册监听事件
		for (ListHandlerSelected selectedLayout : selectedLayoutArray) {
			selectedLayout.setOnSelectListener(new ListHandlerSelected.OnSelectListener() {
				@Override
				public void onSelect(ListHandlerSelected layout, ListHandlerSelected.SelectData data) {
					headerSelected(layout, data);
				}
			});
		}
		layoutManage = new GridLayoutManager(this, 2);
		recyclerView = (RecyclerView) findViewById(R.id.gridView_goodsList);
		recyclerView.setLayoutManager(layoutManage);
		mAdapter = new RecycleViewListAdapter(this);
		recyclerView.setAdapter(mAdapter);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.grey_99, R.color.grey_99);
		// 设置进度圈的背景色
		swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.grey_f3);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshGoodsList();
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Fires when scrolling stops with the last adapter item visible. For example, with
				// 11 items the last index is 10, and 10 + 1 == 11. Not while a request is awaited,
				// nor once every item is loaded.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
						&& pendingCallback == null && mAdapter.hasMore()) {
					mAdapter.showloadDate();
					requestType = TYPE_LOAD_MORE;
					requestGoodsList();
				}
				//获得屏幕上第一个显示的item
				View topView =layoutManage.getChildAt(0);
				if (null != topView){
					// Uses the first attached child's adapter position: position 4 shows the
					// back-to-top button, position 3 hides it. Checked only when the scroll state
					// changes, not on every scroll step.
					if (layoutManage.getPosition(topView) > 3) {
						actionButton.setVisibility(View.VISIBLE);
					} else {
						actionButton.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem =layoutManage.findLastVisibleItemPosition();
			}
		});
		//请求数据
		refreshGoodsList();
	}

	/**
	 * 下拉刷新
	 */
	private void refreshGoodsList() {
		// The grid is scrolled to the top right after sending, without waiting for the response.
		pageIndex = 1;
		requestType = TYPE_REFRESHING;
		requestGoodsList();
		toTop();
	}

	private void toTop() {
		recyclerView.scrollToPosition(0);
	}

	/**
	 * 发起请求
	 */
	private void requestGoodsList() {
		// Only a refresh shows the blocking dialog; a load-more leaves the list usable.
		if(requestType == TYPE_REFRESHING){
			comDialog.showTimerDialog();
		}
		// Ten records per page, so pageIndex 3 asks for the third block of ten.
		int pageNum  = 10;// 每页要求获取的记录数
		ProductQuery query;
		// Only flag "search" adds keyWord and "false" to the query; any other flag uses the
		// four-argument form.
		if (flag.equals("search")){
			query = new ProductQuery(pageNum, pageIndex,currentSelect.getOrder(), currentSelect.getSort(),keyWord,"false");
		}else{
			query = new ProductQuery(pageNum, pageIndex,currentSelect.getOrder(), currentSelect.getSort());
		}

		// Assigned before sending so the callback can compare itself with the field.
		pendingCallback = new ResultCallback<ResponseType<ResProductListModel>>() {

			@Override
			public void onResponse(ResponseType<ResProductListModel> result) {
				if (pendingCallback != this) {
					return;
				}
				// Clearing it lets the scroll listener start the next load-more.
				pendingCallback = null;
				comDialog.cancel();
				// A server-reported error only shows its message; the list and layouts stay as
				// they were.
				if(result.isError()){
					Toast.makeText(GoodsSearchListActivity.this, result.getMessage(),Toast.LENGTH_SHORT).show();
				}else{
					layoutFail.setVisibility(View.GONE);
					layoutContent.setVisibility(View.VISIBLE);
					int total = result.getResult().getTotalResults();
					List<Product> list = result.getResult().getGoodsList();
					if(requestType == TYPE_REFRESHING){
						swipeRefreshLayout.setRefreshing(false);
						// Refresh replaces the adapter's data and ends the swipe spinner;
						// load-more appends. The server total goes along either way.
						mAdapter.setDataList(list,total);
					}else {
						mAdapter.addDateList(list,total);
					}
					// E.g. after page 1 loads on refresh, the next load-more asks for page 2.
					pageIndex++;
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				if (pendingCallback != this) {
					return;
				}
				pendingCallback = null;
				comDialog.cancel();
				Log.i("zxh","===="+"onError"+"===="+ e.getMessage());
				swipeRefreshLayout.setRefreshing(false);
				if (requestType == TYPE_REFRESHING) {
					layoutFail.setVisibility(View.VISIBLE);
					layoutContent.setVisibility(View.GONE);
				} else {
					showToast("请求数据失败!");
				}
			}
		};
		// Both modes send to the same endpoint; only the query differs.
		ChannelApi.getProductList(query, Config.URL_ONE_LIST, pendingCallback);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		TCAgent.onPageEnd(this, keyWord + listCommon);
		// The dialog is cancelled before super.onDestroy so it does not outlive the activity's
		// window.
		comDialog.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both header areas open the edit field in the same way, and the clear icon closes the
		// screen like back. The message area opens notices for result (request code 1) when an
		// access token is present, otherwise the WeChat entry screen.
		switch (v.getId()) {
			case R.id.left_action://后退
				finish();
				break;
			case R.id.rlEditSearch://搜索
				// Prefills the field with the current keyword before showing the keyboard.
				edSearch.setVisibility(View.VISIBLE);
				edSearch.setText(keyWord);
				showSoftInputFromWindow();
				tvSearch.setText("");
				rlSearchTit.setVisibility(View.GONE);
				break;
			case R.id.rlSearchTit://搜索
				edSearch.setVisibility(View.VISIBLE);
				edSearch.setText(keyWord);
				showSoftInputFromWindow();
				tvSearch.setText("");
				rlSearchTit.setVisibility(View.GONE);
				break;
			case R.id.imgClear://清空
				finish();
				break;
			case R.id.layout_message:// 点击消息
				if(!TokenManager.getInstance().getAccessToken().isEmpty()){
					Intent intent = new Intent(this, NoticeActivity.class);
					startActivityForResult(intent,1);
				}else{
					Intent intent = new Intent(this, WXEntryActivity.class);
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * Focuses the field, puts the cursor after the last character and forces the soft keyboard
	 * open.
	 */
	public void showSoftInputFromWindow(){
		edSearch.setFocusable(true);
		edSearch.setFocusableInTouchMode(true);
		edSearch.requestFocus();
		edSearch.setSelection(edSearch.getText().toString().length());
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
	}

	/**
	 *验证空
	 * @return
	 */
	private boolean validate(){
		// Text that is blank after trimming, e.g. "  ", shows a toast and returns false; anything
		// else returns true.
		boolean flag = true;
		if(edSearch.getText().toString().trim().equals("")){
			showToast("搜索关键词不能为空");
			flag = false;
		}
		return flag;
	}
}
