/*
 * Shows a two-column grid of products loaded page by page from the URL passed in the arguments
 * under "datas". onCreateView builds the view once and findView wires the grid, pull-to-refresh
 * and a scroll listener, then starts the first load. Pull-to-refresh resets to page 1, and
 * reaching the bottom of the list while idle asks for the next page. requestGoodsList sends the
 * query, and its callback either replaces or appends the adapter's data before advancing
 * pageIndex. pageIndex, requestType and isLoading are shared by the scroll listener, the refresh
 * path and the callback.
 */
package com.zalrivan.juyouai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.adapter.RecycleViewAdapter2;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.bean.ProductQuery;
import com.zalrivan.juyouai.http.ChannelApi;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.response.ResProductListModel;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.util.ToastUtil;
import com.zalrivan.juyouai.view.ComDialog;

import java.util.List;

/**
 * 次页
 */

public class MainCategoryFragment extends Fragment {
	/**
	 * Kept across onCreateView calls, so the grid and its loaded pages are built once and later
	 * calls return the same view.
	 */
	private View rootView;
	private RecyclerView recyclerView;
	private ComDialog comDialog;
	private String requestUrl;
	//--------------------------
	private int pageIndex = 1;
	private byte TYPE_REFRESHING = 1;
	private byte TYPE_LOAD_MORE = 2;
	/**
	 * Decides in onResponse whether the reply replaces the list (refresh) or is appended to it
	 * (load more).
	 */
	private byte requestType=TYPE_REFRESHING;
	// True from a request until its reply, so no load-more starts while one is pending.
	private boolean isLoading = false;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecycleViewAdapter2 mAdapter;
	private ImageView floatButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_recyclerview, null);
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p!=null){
				p.removeView(rootView);
			}
			// Must be read before findView, because findView starts the first request with it.
			requestUrl = getArguments().getString("datas");
			recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
			swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);

			findView();

			floatButton = (ImageView) rootView.findViewById(R.id.floatActionBtn);
			// Hidden until the list is scrolled past its first few items.
			floatButton.setVisibility(View.GONE);
			floatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recyclerView.smoothScrollToPosition(0);
				}
			});
		}
		return rootView;
	}

	private void findView() {
		comDialog = new ComDialog(getActivity());
		final GridLayoutManager layoutManage = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(layoutManage);

		mAdapter = new RecycleViewAdapter2(getActivity());
		recyclerView.setAdapter(mAdapter);

		swipeRefreshLayout.setColorSchemeResources(R.color.grey_99, R.color.grey_99);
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
				if (newState == RecyclerView.SCROLL_STATE_IDLE){
					// 停止滑动且到达底部时加载更多
					if (!recyclerView.canScrollVertically(1) && !isLoading){
						mAdapter.showloadDate();
						requestType = TYPE_LOAD_MORE;
						requestGoodsList();
					}
				}

				//设置floatButton是否显示
				View firstVisibleItem = layoutManage.getChildAt(0);
				// With no children, such as an empty list, the position counts as 0 and the button
				// stays hidden.
				int position = firstVisibleItem == null ? 0 : layoutManage.getPosition(firstVisibleItem);
				// For example, first visible item at position 4 shows the button, and at position
				// 3 hides it.
				if (position>3){
					floatButton.setVisibility(View.VISIBLE);
				}else{
					floatButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		refreshGoodsList();
	}

	private void refreshGoodsList() {
		pageIndex = 1;
		requestType = TYPE_REFRESHING;
		requestGoodsList();
		// Jumps to the top at once, without waiting for the new first page.
		toTop();
	}

	private void toTop(){
		recyclerView.scrollToPosition(0);
	}

	private void requestGoodsList() {
		isLoading = true;
		// Only pageIndex varies between calls; the other query values are fixed.
		ProductQuery pq =new ProductQuery(10,pageIndex,"asc",0);
		ChannelApi.getProductList(pq, requestUrl, new ResultCallback<ResponseType<ResProductListModel>>() {
			@Override
			public void onResponse(ResponseType<ResProductListModel> res) {
				comDialog.cancel();
				isLoading = false;
				// pageIndex is not advanced on an error reply, so the next load-more asks for the
				// same page again.
				if(res.isError()){
					swipeRefreshLayout.setRefreshing(false);
					mAdapter.showTipText();
					ToastUtil.showShortToast(getActivity(), res.getMessage());
					return;
				}
				int totalResults = res.getResult().getTotalResults();
				List<Product> goodList = res.getResult().getGoodsList();
				// requestType is read when the response arrives, not when the request was sent. No
				// load-more starts while a request is pending, so a refresh's reply is never
				// appended as a load-more.
				if (requestType==TYPE_REFRESHING){
					swipeRefreshLayout.setRefreshing(false);
					mAdapter.setDataList(goodList,totalResults);
				}else{
					mAdapter.addDateList(goodList,totalResults);
				}
				// Runs after both replace and append: a refresh reply leaves it at 2, so the
				// following load-more asks for page 2.
				pageIndex++;
			}

			@Override
			public void onError(Request request, Exception e) {
				comDialog.cancel();
				// Clears isLoading so that scrolling to the bottom can try again after a failure.
				isLoading = false;
				swipeRefreshLayout.setRefreshing(false);
				mAdapter.showTipText();
				ToastUtil.showShortToast(getActivity(), "请求数据失败!");
				Log.i("zxh", "====onError===="+e.getMessage());
			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
