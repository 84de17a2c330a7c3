/*
 * Shows a paged two-column grid of products fetched from the request URL passed in the intent,
 * with four sort headers, pull-to-refresh and load-more on reaching the bottom. onCreate strips
 * any sort/order parameters from that URL, and findView wires the headers, adapter, refresh and
 * scroll listeners before starting the first load. Loads go either through refreshGoodsList (page
 * 1, replace the data) or through the scroll listener (next page, append), and both end in
 * requestGoodsList, whose callback clears isLoading and advances pageIndex. pageIndex, requestType
 * and isLoading are shared by these paths and the callback, so requestType has to be set before
 * requestGoodsList is called.
 */
package com.zalrivan.juyouai.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.adapter.RecycleViewAdapter2;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.bean.ProductQuery;
import com.zalrivan.juyouai.http.ChannelApi;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.response.ResProductListModel;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.util.NetworkUtil;
import com.zalrivan.juyouai.view.ComDialog;
import com.zalrivan.juyouai.view.ComHeader;
import com.zalrivan.juyouai.view.ListHandlerSelected;

import java.util.List;

public class GoodsListActivity2 extends BaseActivity {
    private LinearLayout layoutFail;
    private ViewFlipper layoutContent;
    private RecyclerView recyclerView;
    private RecycleViewAdapter2 mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * After onCreate this is the intent's requestUrl with sort and order removed; while it is null
     * every load path only shows a toast.
     */
    private String url;// 商品列表请求链接
    /**
     * When this is "search", requestGoodsList adds keyWord to the query; equals is called on it
     * directly, so a null flag would throw there.
     */
    private String flag;
    private Button btnReload;
    /**
     * Next page to request: refresh resets it to 1 and only a successful response increments it,
     * so a failed load-more asks for the same page again.
     */
    private int pageIndex = 1;
    private ComDialog comDialog;
    /**
     * Taken from the intent's "title"; it is used both as the header title and as the search
     * keyword.
     */
    private String keyWord;

    private GridLayoutManager layoutManage;
    /**
     * One entry per sort header; headerUnselected walks all four, so findView must fill every slot
     * before any header is clicked.
     */
    private ListHandlerSelected[] selectedLayoutArray = new ListHandlerSelected[4];
    /**
     * Data of the active header; its order and sort values go into every product query.
     */
    private ListHandlerSelected.SelectData currentSelect;

    private byte TYPE_REFRESHING = 1;// 下拉刷新
    private byte TYPE_LOAD_MORE = 2;// 滑动加载更多
    private byte requestType = TYPE_REFRESHING;// 表示刷新方式(下拉刷新或滑动加载更多)默认是下拉刷新
    private boolean isLoading = false;// 请求发出到返回之间为true，其间不再加载更多

    private ImageView actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        url = getIntent().getStringExtra("requestUrl");
        // 去掉链接中原有的排序参数
        if (url != null) {
            // Example: "list?sort=3&order=desc&cid=5" loses "sort=3&" and "order=desc", giving
            // "list?&cid=5", and the last replace turns that into "list?cid=5".
            url = url.replaceAll("sort=[0-9&]+|order=[a-z]+", "").replace("&&", "&").replace("?&", "?");
        }

        flag = getIntent().getStringExtra("flag");
        keyWord = getIntent().getStringExtra("title");

        findView();

        // findView has already sent the first request by now, so this only picks which layout is
        // visible; the reload listener is attached only when offline.
        if (NetworkUtil.isNetworkAvailable(GoodsListActivity2.this)) {
            layoutFail.setVisibility(View.GONE);
            layoutContent.setVisibility(View.VISIBLE);
        } else {
            layoutFail.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.GONE);
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshGoodsList();
                }
            });
        }

        actionButton = (ImageView) findViewById(R.id.floatActionBtn);
        // Stays hidden until the scroll listener finds the first visible item past position 3.
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * 筛选列表点击回调
     */
    private void headerSelected(ListHandlerSelected selected, ListHandlerSelected.SelectData selectData) {
        // SelectData.equals tells a newly chosen header from a repeated tap; a repeated tap only
        // flips that header's order, and either way the list reloads from page 1.
        if (!selectData.equals(currentSelect)) {// 点击的是之前未选中的
            headerUnselected();
            selected.select();
            currentSelect = selectData;
        } else {// 点击的是之前已点击的
            selected.changeOrder();
        }
        refreshGoodsList();
    }

    private void headerUnselected() {
        for (ListHandlerSelected selected : selectedLayoutArray) {
            selected.unselected();
        }
    }

    /**
     * 找到控件
     */
    private void findView() {
        layoutFail = (LinearLayout) findViewById(R.id.content_fail);
        btnReload = (Button) findViewById(R.id.load_state_btn);
        layoutContent = (ViewFlipper) findViewById(R.id.viewflipper);
        comDialog = new ComDialog(GoodsListActivity2.this);
        ((ComHeader) findViewById(R.id.titleBar_live)).init(GoodsListActivity2.this, keyWord);
        TextView tvBack = (TextView) findViewById(R.id.Back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        selectedLayoutArray[0] = (ListHandlerSelected) findViewById(R.id.select_sore_0);
        selectedLayoutArray[1] = (ListHandlerSelected) findViewById(R.id.select_sore_1);
        selectedLayoutArray[2] = (ListHandlerSelected) findViewById(R.id.select_sore_2);
        selectedLayoutArray[3] = (ListHandlerSelected) findViewById(R.id.select_sore_3);
        // Header 0 is the default, which gives the first request a non-null currentSelect.
        selectedLayoutArray[0].select();
        currentSelect = selectedLayoutArray[0].getSelectData();
        for (ListHandlerSelected selected : selectedLayoutArray) {
            selected.setOnSelectListener(new ListHandlerSelected.OnSelectListener() {
                @Override
                public void onSelect(ListHandlerSelected v, ListHandlerSelected.SelectData selectData) {
                    headerSelected(v, selectData);
                }
            });
        }

        layoutManage = new GridLayoutManager(this, 2);
        recyclerView = (RecyclerView) findViewById(R.id.gridView_goodsList);
        recyclerView.setLayoutManager(layoutManage);
        // 创建适配器对象
        mAdapter = new RecycleViewAdapter2(GoodsListActivity2.this);
        recyclerView.setAdapter(mAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy); //dx 水平滚动距离   dy 垂直滚动距离
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滚动且到达底部、上一次请求已返回时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && !isLoading) {
                    mAdapter.showloadDate();
                    requestType = TYPE_LOAD_MORE;
                    if (url != null) {
                        requestGoodsList();
                    } else {
                        showToast("url为空");
                    }
                }

                // Position of the first attached child; for example, if item 4 (the third row with
                // two columns) is at the top, the back-to-top button appears.
                View myView = layoutManage.getChildAt(0);
                int position = myView == null ? 0 : layoutManage.getPosition(myView);
                if (position > 3) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }

        });

        // The first load is started here, before onCreate checks the network.
        refreshGoodsList();
    }

    /**
     * 刷新列表显示的商品信息
     */
    private void refreshGoodsList() {
        pageIndex = 1;
        requestType = TYPE_REFRESHING;
        if (url != null) {
            requestGoodsList();//下拉刷新
            // Scrolls to the top as soon as the request is sent, not when the data arrives.
            toTop();
        } else {
            showToast("url为空");
        }
    }

    private void toTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * 请求服务器发起商品列表
     */
    private void requestGoodsList() {
        // Only refreshes show the dialog; load-more relies on the adapter's loading footer set by
        // the scroll listener.
        if (requestType == TYPE_REFRESHING) {
            comDialog.showTimerDialog();
        }

        isLoading = true;
        ProductQuery productQuery = null;
        if (flag.equals("search")) {
            // Page size is 10; the search form also passes keyWord and "false".
            productQuery = new ProductQuery(10, pageIndex, currentSelect.getOrder(), currentSelect.getSort(), keyWord, "false");
        } else {
            productQuery = new ProductQuery(10, pageIndex, currentSelect.getOrder(), currentSelect.getSort());
        }
        ChannelApi.getProductList(productQuery, url, new ResultCallback<ResponseType<ResProductListModel>>() {

            @Override
            public void onError(Request request, Exception e) {
                // Every outcome clears isLoading and the spinner so that the next scroll or pull
                // can load again; pageIndex stays unchanged here.
                comDialog.cancel();
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.showTipText();
                showToast("请求数据失败!");
                Log.i("zxh", "====onError====" + e.getMessage());
            }

            @Override
            public void onResponse(ResponseType<ResProductListModel> response) {
                comDialog.cancel();
                isLoading = false;
                // A server-side error shows the message and tip text but keeps the current list
                // and page.
                if (response.isError()) {
                    swipeRefreshLayout.setRefreshing(false);
                    mAdapter.showTipText();
                    Toast.makeText(GoodsListActivity2.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                layoutFail.setVisibility(View.GONE);
                layoutContent.setVisibility(View.VISIBLE);
                int total = response.getResult().getTotalResults();
                List<Product> list = response.getResult().getGoodsList();

                // A refresh replaces the adapter's data and stops the spinner, while load-more
                // appends; both pass the server's total count along.
                if (requestType == TYPE_REFRESHING) {// 下拉刷新
                    swipeRefreshLayout.setRefreshing(false);
                    mAdapter.setDataList(list, total);
                } else {
                    mAdapter.addDateList(list, total);
                }

                // After a refresh this becomes 2, so the next bottom scroll requests page 2.
                pageIndex++;
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
