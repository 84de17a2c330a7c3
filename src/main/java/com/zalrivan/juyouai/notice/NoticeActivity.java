/*
 * Shows a paged list of announcement notices from the server, ten per request, in a RecyclerView
 * backed by NoticeListAdapter. onCreate either loads the first page or, when offline, shows a
 * failure layout whose reload button loads it instead. refreshNoticeList resets pageIndex and
 * requestType before calling getNoticeList. The scroll listener sets requestType to load-more
 * before making the same call. The response handler uses requestType to choose between replacing
 * and appending the adapter's data, then advances pageIndex. When a notice detail returns
 * RESULT_OK, the adapter marks the opened item read and the result is passed on to this activity's
 * caller.
 */
package com.zalrivan.juyouai.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.base.Constant;
import com.zalrivan.juyouai.bean.NoticeBean;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity {

    private ComDialog comDialog;

    /**
     * 布局管理器
     */
    private LinearLayoutManager layoutManage;
    /**
     * 要显示的消息的recyclerView
     */
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private NoticeListAdapter mAdapter;

    private int lastPosition = 0;
    private int lastOffset = 0;

    /**
     * 刷新状态
     */
    private byte TYPE_REFRESHING = 1;
    /**
     * 加载更多状态
     */
    private byte TYPE_LOAD_MORE = 2;
    /**
     * 默认为刷新状态
     */
    private byte requestType = TYPE_REFRESHING;
    /**
     * 请求第几页的数据
     */
    private int pageIndex = 1;
    /**
     * 暂无消息的布局
     */
    private LinearLayout layoutNoMsg;
    /**
     * 网络请求失败的layout
     */
    private LinearLayout layoutFail;
    /**
     * 重新加载的按钮
     */
    private Button btnReload;

    /**
     * Network availability is checked once here, and the reload listener is attached only in the
     * offline branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        // initView must run first, because the branches below use layoutFail, swipeRefreshLayout
        // and btnReload, which it looks up.
        initView();

        if (NetworkUtil.isNetworkAvailable(NoticeActivity.this)) {
            layoutFail.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            refreshNoticeList();
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            layoutFail.setVisibility(View.VISIBLE);
            // A successful response hides layoutFail and shows the list again, so the button
            // simply starts over from page one.
            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshNoticeList();
                }
            });
        }

        new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        StatusBarManager.setStatusBarLightMode(this);
    }

    private void initView() {
        comDialog = new ComDialog(this);

        ComHeader titlebar = (ComHeader) findViewById(R.id.titleBar_callcenter);
        titlebar.init(this, "消息中心");

        TextView back = (TextView) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter starts empty, so getItemCount is 0 and no footer shows until the first page
        // arrives.
        layoutManage = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManage);
        mAdapter = new NoticeListAdapter(this);
        recyclerView.setAdapter(mAdapter);

        layoutNoMsg = (LinearLayout) findViewById(R.id.layout_no_msg);
        layoutFail = (LinearLayout) findViewById(R.id.state_fail);
        btnReload = (Button) findViewById(R.id.load_state_btn);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

        // Pull-to-refresh is switched off; the layout serves only as the container whose
        // visibility swaps with the no-message and failure layouts.
        swipeRefreshLayout.setEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(-1) is true only when the list is not at its top, so a list
                // that fits on one screen does not load more from here. The footer is the last
                // adapter position, so lastVisible + 1 == getItemCount() means it is on screen;
                // with 10 notices there are 11 items, and the footer at position 10 passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(-1)) {
                    //停在底部且还有更多时，加载下一页
                    if (layoutManage.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount() && mAdapter.hasMore()) {
                        // requestType must be set before getNoticeList, so that the dialog is
                        // skipped and the response appends instead of replacing.
                        requestType = TYPE_LOAD_MORE;
                        mAdapter.showloadDate();
                        getNoticeList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Page one with the refresh type makes the response replace the adapter's list rather than
     * append to it.
     */
    private void refreshNoticeList() {
        pageIndex = 1;
        requestType = TYPE_REFRESHING;
        //获取列表数据
        getNoticeList();
    }


    /**
     * Sends one GET for page pageIndex. The pageSize of 10 is the same 10 the total calculation in
     * onResponse relies on. pageIndex advances only after a non-error response, so a failed
     * request leaves it unchanged and the next call asks for the same page.
     */
    private void getNoticeList() {
        if (requestType == TYPE_REFRESHING) {
            // The blocking dialog is used only for a refresh; load-more shows the adapter footer's
            // spinner instead.
            comDialog.showTimerDialog();
        }
        Map<String, String> param = new HashMap<>();
        param.put("msgType", String.valueOf(Constant.MSG_ANNOUNCEMENT));
        param.put("pageSize", "10");
        param.put("pageIndex", "" + pageIndex);
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_NOTICE_LIST, param, new ResultCallback<String>() {
            @Override
            public void onResponse(String result) {
                Log.e("-----result-----------", result);
                // Any response hides the failure layout, which is how a reload from the offline
                // screen brings the list back.
                layoutFail.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                comDialog.cancel();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, which Gson needs
                // in order to build NoticeBean objects inside the list.
                Type type = new TypeToken<ResponseType<List<NoticeBean>>>() {
                }.getType();
                ResponseType<List<NoticeBean>> resType = gson.fromJson(result, type);
                if (resType.isError()) {
                    showToast(resType.getMessage());
                } else {
                    List<NoticeBean> list = resType.getResult();
                    // total counts the notices loaded with this page; after a full page of ten it
                    // is one more, so the adapter's footer offers to load more.
                    int total = (pageIndex - 1) * 10 + (list != null ? list.size() : 0);
                    // Example: on page 2 a full list of 10 gives 10 + 10 = 20, equal to 2 * 10, so
                    // total becomes 21 and hasMore holds after appending. A list of 7 gives 17,
                    // and the adapter's 17 items then equal total, which ends paging.
                    if (total == pageIndex * 10) total++;
                    // A null or empty first page shows the no-message layout and hides the list;
                    // an empty load-more page keeps the list.
                    if (list != null && list.size() > 0 || requestType == TYPE_LOAD_MORE) {
                        layoutNoMsg.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        layoutNoMsg.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }

                    //刷新时加载的是第一页
                    if (requestType == TYPE_REFRESHING) {
                        swipeRefreshLayout.setRefreshing(false);
                        //如果是刷新，直接替换dataList
                        mAdapter.setDataList(list, total);
                    } else {
                        //加载更多，在dataList基础上添加新的数据，并更新recyclerView
                        mAdapter.addDateList(list, total);
                    }
                    //每次加载完毕，将要加载的页数自动加1
                    pageIndex++;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Only the dialog is dismissed; pageIndex, requestType and the visible layouts
                // keep their current values.
                comDialog.cancel();
                Log.i("notice", "====onError====" + e.getMessage());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the adapter passes when it opens a notice, and the detail
        // screen returns RESULT_OK on both of its back paths.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mAdapter.setdataIsRead();
            // Passes the read change on to whatever started this activity.
            setResult(Activity.RESULT_OK);
        }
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
