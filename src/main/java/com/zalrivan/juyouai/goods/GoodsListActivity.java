/*
 * Shows a two-column, paged grid of products fetched from the URL passed in the intent, with four
 * sort headers, pull-to-refresh, load-next-page on reaching the bottom and a back-to-top button.
 * onCreate reads the extras and calls findView, which wires the views and issues the first
 * refresh. refreshGoodsList and the scroll listener set requestType and pageIndex and then call
 * requestGoodsList, which sends the request. Its listener either replaces or appends the adapter's
 * data and advances the page. requestType, pageIndex and pendingListener are shared between the
 * header callbacks, the scroll listener and the response handlers, and are all touched on the UI
 * thread.
 */
package com.zalrivan.juyouai.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.bean.GoodsList;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.utils.StringUtils;
import com.zalrivan.juyouai.view.ListHandlerSelected;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListActivity extends BaseActivity {
    private ViewFlipper layoutContent;
    private LinearLayout layoutFail, layout_no_msg;
    private Button btnReload;
    private GridLayoutManager layoutManage;
    private String url, flag, keyWord;
    private ComDialog comDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecycleViewListAdapter mAdapter;
    private RecyclerView recyclerView;
    private ImageView actionButton;//回到顶部按钮

    /**
     * One-based page to request next. A refresh resets it to 1, and only a successful response
     * advances it, so a failed load-more asks for the same page again.
     */
    private int pageIndex = 1;
    private byte TYPE_REFRESHING = 1;
    private byte TYPE_LOAD_MORE = 2;
    /**
     * Read when the response arrives, not captured per request. Each new request resets it and
     * replaces pendingListener, so the awaited response always matches the current value. It
     * decides between replace and append, and whether the loading dialog shows.
     */
    private byte requestType = TYPE_REFRESHING;
    /**
     * The request whose response is awaited, null when none. A new request replaces it, so the
     * response of an older one (e.g. a load-more overtaken by a refresh or by another load-more of
     * the same page) is dropped. HttpConnection never answers a transport failure, so a stopped
     * scroll at the bottom may send the load-more again; only an awaited refresh holds it back.
     */
    private RequestListener<JSONObject> pendingListener;
    /**
     * Updated on every scroll callback and compared with the adapter's item count once scrolling
     * stops.
     */
    private int lastVisibleItem;
    /**
     * Filled in findView before any listener is attached, so headerUnselected can walk all four
     * slots.
     */
    private ListHandlerSelected[] selectedLayoutArray = new ListHandlerSelected[4];

    private ListHandlerSelected.SelectData currentSelect;
    private String listCommon = "列表";
    /**
     * Empty until the user taps a header, and never reset afterwards. From then on every request,
     * including later refreshes and pages, carries the order, sort, keyword and hasCoupon
     * parameters.
     */
    private String isClick = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_list);
        // The URL may be absent; requests are then skipped with a toast instead of being sent.
        url = getIntent().getStringExtra("requestUrl");
        flag = getIntent().getStringExtra("flag");
        keyWord = getIntent().getStringExtra("title");
        // Must run before btnReload gets its listener, since findView assigns it; findView also
        // starts the first load.
        findView();

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshGoodsList();
            }
        });
        //点击回到顶部
        actionButton = (ImageView) findViewById(R.id.floatActionBtn);
        // Stays hidden until the scroll listener sees the first visible position pass 3.
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        //统计商品列表页面
        TCAgent.onPageStart(this, keyWord + listCommon);


        //改变状态栏的字体颜色,布局顶到顶部
        new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        StatusBarManager.setStatusBarLightMode(this);
    }

    /**
     *当选中项发生变化时
     */
    private void headerSelected(ListHandlerSelected view, ListHandlerSelected.SelectData data) {
        // Tapping the header that is already selected (data equals currentSelect) toggles its
        // order. A different header deselects all four and selects itself. Either case reloads
        // from page 1.
        isClick = "1";
        if (!data.equals(currentSelect)) {
            headerUnselected();
            view.select();
            currentSelect = data;
        } else {
            view.changeOrder();
        }
        refreshGoodsList();
    }

    /**
     *将所有头部控件状态设为未选中状态
     */
    private void headerUnselected() {
        for (ListHandlerSelected selected : selectedLayoutArray) {
            selected.unselected();
        }
    }

    private void findView() {
        layoutFail = (LinearLayout) findViewById(R.id.content_fail);
        btnReload = (Button) findViewById(R.id.load_state_btn);
        layoutContent = (ViewFlipper) findViewById(R.id.viewflipper);
        layout_no_msg = (LinearLayout) findViewById(R.id.layout_no_msg);
        comDialog = new ComDialog(this);
        ComHeader titlebar = (ComHeader) findViewById(R.id.titleBar_live);
        titlebar.init(this, keyWord);


        TextView back = (TextView) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("flag")!=null && getIntent().
                        getStringExtra("flag").equals("rand")) {
                    // goHome already finishes, so the finish below then runs on an activity that
                    // is finishing.
                    goHome();
                }
                GoodsListActivity.this.finish();
            }
        });
        //四个排序布局选择
        selectedLayoutArray[0] = (ListHandlerSelected) findViewById(R.id.select_sore_0);
        selectedLayoutArray[1] = (ListHandlerSelected) findViewById(R.id.select_sore_1);
        selectedLayoutArray[2] = (ListHandlerSelected) findViewById(R.id.select_sore_2);
        selectedLayoutArray[3] = (ListHandlerSelected) findViewById(R.id.select_sore_3);
        //默认选中第一项
        selectedLayoutArray[0].select();
        // Storing the default selection means a first tap on header 0 toggles its order instead of
        // reselecting it.
        currentSelect = selectedLayoutArray[0].getSelectData();
        for (ListHandlerSelected selected : selectedLayoutArray) {
            selected.setOnSelectListener(new ListHandlerSelected.OnSelectListener() {
                @Override
                public void onSelect(ListHandlerSelected view, ListHandlerSelected.SelectData data) {
                    headerSelected(view, data);
                }
            });
        }

        // Two columns. The position checks below count items, not rows.
        layoutManage = new GridLayoutManager(this, 2);
        recyclerView = (RecyclerView) findViewById(R.id.gridView_goodsList);
        recyclerView.setLayoutManager(layoutManage);
        mAdapter = new RecycleViewListAdapter(this);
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
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //最后一个可见的Item是列表最后一项、还有下一页且没有在等刷新结果时加载下一页
                    if (lastVisibleItem + 1 == mAdapter.getItemCount() && mAdapter.hasMore()
                            && (pendingListener == null || requestType == TYPE_LOAD_MORE)) {
                        mAdapter.showloadDate();
                        // Set before the request so no dialog shows and the response appends
                        // rather than replaces.
                        requestType = TYPE_LOAD_MORE;
                        if (url != null) {
                            requestGoodsList();
                        } else if (this != null) {
                            showToast("url为空");
                        }
                    }
                }


                // Runs on every scroll-state change, not only when idle. For example, with the
                // item at position 4 as the top child, the button shows; with position 3, it
                // hides.
                View topView = layoutManage.getChildAt(0);
                //第一个可见的Item的位置
                int firstVisiblePosition = layoutManage.getPosition(topView);
                if (firstVisiblePosition > 3) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见view的位置
                lastVisibleItem = layoutManage.findLastVisibleItemPosition();
            }
        });
        // Initial load when the screen opens.
        refreshGoodsList();
    }

    /**
     *访问后台接口，重新加载数据
     */
    private void refreshGoodsList() {
        // Reached from the reload button, the pull gesture and header changes; all of them restart
        // at page 1.
        pageIndex = 1;
        requestType = TYPE_REFRESHING;
        if (url != null) {
            requestGoodsList();
        } else if (url == null) {
            showToast("url为空");
        }
    }

    private void toTop() {
        recyclerView.scrollToPosition(0);
    }

    private void requestGoodsList() {

        //requestType用于区分是否显示加载对话框
        if (requestType == TYPE_REFRESHING) {
            // Only a refresh shows the blocking dialog; a load-more relies on the adapter's
            // loading row.
            comDialog.showTimerDialog();
        }
        int pageSize = 10;
        Map<String, Object> map = new HashMap<>();
        // Makes the URL end in "?" or "&", e.g. "…/list?cat=3" becomes "…/list?cat=3&". The field
        // is overwritten, so the change persists for later requests.
        if (!url.endsWith("?") && !url.endsWith("&")) {
            url = url + "&";
        }
        if (isClick.equals("1")) {
            url = StringUtils.subString(url);
            // Numeric values become strings via + "".
            map.put("order", currentSelect.getOrder() + "");
            map.put("sort", currentSelect.getSort() + "");
            map.put("keyword", keyWord);
            map.put("hasCoupon", "false");
        }
        map.put("pageSize", pageSize + "");
        // Example: the second page is sent as pageSize "10" and pageIndex "2".
        map.put("pageIndex", pageIndex + "");
        // Assigned to the field before sending, so the identity checks in both callbacks have
        // something to match.
        pendingListener = new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (pendingListener != this) {
                    return;
                }
                pendingListener = null;
                Gson gson = new Gson();
                GoodsList goodsList = gson.fromJson(jsonObject.toString(), GoodsList.class);
                comDialog.cancel();
                layoutFail.setVisibility(View.GONE);
                layoutContent.setVisibility(View.VISIBLE);
                int total = goodsList.getResult().getTotalResults();
                List<Product> list = goodsList.getResult().getResults();
                // A refresh replaces the data and stops the pull spinner; a load-more appends.
                // Both pass the server's total to the adapter.
                if (requestType == TYPE_REFRESHING) {
                    mAdapter.setDataList(list, total);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    mAdapter.addDateList(list, total);
                }
                // Example: after the first refresh pageIndex is 2, and a successful load-more of
                // page 2 makes it 3.
                pageIndex = pageIndex + 1;
            }

            @Override
            public void onError(String errorMsg) {
                if (pendingListener != this) {
                    return;
                }
                pendingListener = null;
                // The list and pageIndex stay as they were. A failed refresh shows the fail
                // layout with its reload button; a failed load-more shows the server's message.
                comDialog.cancel();
                // Stops the pull spinner for either request type.
                swipeRefreshLayout.setRefreshing(false);
                if (requestType == TYPE_REFRESHING) {
                    layoutFail.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                } else {
                    showToast(errorMsg);
                }
            }
        };
        HttpConnection.CommonRequest(false, url, map, null, pendingListener);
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
        // Closes the page span opened in onCreate.
        TCAgent.onPageEnd(this, keyWord + listCommon);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opened with flag "rand": the back key starts MainActivity and closes this screen before
        // default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getStringExtra("flag")!=null && getIntent().
                getStringExtra("flag").equals("rand")) {
            goHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts MainActivity with a plain explicit intent, then closes this screen.
     */
    private void goHome() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
