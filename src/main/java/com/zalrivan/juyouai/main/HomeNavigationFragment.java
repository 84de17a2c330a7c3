/*
 * Shows one category tab of a product list: a two-column grid of goods under a header that holds
 * this tab's subcategory icons and four sort selectors. The fragment is built from its Keyword and
 * position arguments. getClassList fetches the category tree, keeps the entry at position, and
 * then refreshGoodsList reloads page 1 of goods for the keyword. pageIndex, requestType and
 * currentSelect are shared state. Every refresh path resets pageIndex to 1 and sets requestType
 * before requestGoodsList runs, while a scroll that stops at the bottom sets TYPE_LOAD_MORE so the
 * reply is appended instead of replacing the list.
 */
package com.zalrivan.juyouai.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.base.adapter.HeaderAndFooterWrapper;
import com.zalrivan.juyouai.bean.NacigationList;
import com.zalrivan.juyouai.goods.GoodsSearchListActivity;
import com.zalrivan.juyouai.goods.RecycleViewProductAdapter;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.newedition.adapter.CommAdapter;
import com.zalrivan.juyouai.newedition.bean.HomeList;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.util.DensityUtil;
import com.zalrivan.juyouai.util.ToastUtil;
import com.zalrivan.juyouai.view.ListHandlerSelected;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeNavigationFragment extends Fragment {

    private View rootView;
    private View headerView;
    /**
     * 1-based page number of the next goods request; reset to 1 by every refresh and incremented
     * after each successful reply.
     */
    private int pageIndex = 1;
    private byte TYPE_REFRESHING = 1;
    private byte TYPE_LOAD_MORE = 2;
    /**
     * Decides how requestGoodsList applies its reply: TYPE_REFRESHING replaces the list,
     * TYPE_LOAD_MORE appends to it.
     */
    private byte requestType = TYPE_REFRESHING;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManage;
    private RecycleViewProductAdapter mAdapter;
    private ComDialog comDialog;
    /**
     * Sort selectors in the header at indexes 0 to 3; index 0 is selected when the view is built.
     */
    private ListHandlerSelected[] selectedLayoutArray = new ListHandlerSelected[4];
    /**
     * Sort data of the selector chosen last; its order and sort values go into every goods
     * request.
     */
    private ListHandlerSelected.SelectData currentSelect;
    private String key;
    private GridView gvCate;
    private CommAdapter<HomeList.ResultBean.ChildCategoriesBean> categoriesBeanCommAdapter;
    private List<HomeList.ResultBean.ChildCategoriesBean> datas;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private ImageView floatButton;
    /**
     * headerSelected sets this to "1", and the next refreshing reply clears it back to "".
     */
    private String tabCheck = "";//tab是否刷新
    /**
     * Assigned on every onCreateView call, so it refers to the instance whose view was created or
     * returned most recently.
     */
    public static HomeNavigationFragment intence;
    /**
     * Index into the category list returned by getClassList that this tab shows.
     */
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired only once; later calls return the same rootView, so
        // listeners and adapters are not set up again.
        if (rootView == null) {
            rootView = inflater
                    .inflate(R.layout.home_fragment_recyclerview_class, null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            headerView = inflater.inflate(R.layout.head_navigation_categories, container, false);
            // The arguments Bundle must be present, or getString throws a NullPointerException;
            // missing keys give a null keyword and a position of 0.
            Bundle bundle = getArguments();
            key = bundle.getString("Keyword");
            position = bundle.getInt("position");
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
            // findView needs recyclerView, swipeRefreshLayout and headerView to be set first, and
            // it ends by starting the category request.
            findView();
            floatButton = (ImageView) rootView.findViewById(R.id.floatActionBtn);
            // Hidden until the list is scrolled past its first few items; a tap scrolls smoothly
            // back to the top.
            floatButton.setVisibility(View.GONE);
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerView.smoothScrollToPosition(0);
                }
            });
        }
        intence = this;
        return rootView;
    }

    private void findView() {
        comDialog = new ComDialog(getActivity());
        // Two goods per row.
        layoutManage = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManage);    // 布局管理器。
        mAdapter = new RecycleViewProductAdapter(getActivity());             // 设置适配器
        headerAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        // The header goes through the wrapper so the categories and sort selectors scroll together
        // with the goods.
        headerAndFooterWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerAndFooterWrapper);
        gvCate = (GridView) headerView.findViewById(R.id.gvCate);
        selectedLayoutArray[0] = (ListHandlerSelected) headerView.findViewById(R.id.select_sore_0);//人气
        selectedLayoutArray[1] = (ListHandlerSelected) headerView.findViewById(R.id.select_sore_1);//价格
        selectedLayoutArray[2] = (ListHandlerSelected) headerView.findViewById(R.id.select_sore_2);//时间
        selectedLayoutArray[3] = (ListHandlerSelected) headerView.findViewById(R.id.select_sore_3);//佣金
        // Selecting index 0 up front gives currentSelect a value before the first goods request
        // reads it.
        selectedLayoutArray[0].select();
        currentSelect = selectedLayoutArray[0].getSelectData();
        for (ListHandlerSelected selected : selectedLayoutArray) {
            selected.setOnSelectListener(new ListHandlerSelected.OnSelectListener() {
                @Override
                public void onSelect(ListHandlerSelected view, ListHandlerSelected.SelectData data) {
                    headerSelected(view, data);
                }
            });
        }
        gvCate = (GridView) headerView.findViewById(R.id.gvCate);
        swipeRefreshLayout.setColorSchemeResources(R.color.grey_99, R.color.grey_99);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.grey_f3);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1 and replaces the list.
                requestType = TYPE_REFRESHING;
                pageIndex = 1;
                refreshGoodsList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A load-more is fired only when scrolling stops at the bottom of the list.
                    if (recyclerView.canScrollVertically(1)) {
                    } else {
                        //正在加载中
                        mAdapter.showloadDate();
                        // Marks the reply to be appended, so the list keeps its earlier pages.
                        requestType = TYPE_LOAD_MORE;
                        requestGoodsList();
                        Log.e("------------------------++++++++++++", "=======================加载" + newState);
                    }
                }
                View topView = layoutManage.getChildAt(0);

                // The button shows when the topmost laid-out child has a position of 4 or more and
                // hides otherwise; this check runs on every scroll-state change, not only when the
                // list is idle.
                if (layoutManage.getPosition(topView) > 3) {
                    floatButton.setVisibility(View.VISIBLE);
                } else {
                    floatButton.setVisibility(View.GONE);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Its reply triggers the first goods load.
        getClassList();
    }

    private void refreshGoodsList() {
        pageIndex = 1;
        // The request is asynchronous, so the scroll to the top happens before the new page
        // arrives.
        requestGoodsList();
        toTop();
        // A new category adapter is built on each refresh from the current datas, but it only
        // reaches gvCate through changeGridViewB, so with null or empty datas the grid keeps
        // whatever adapter it had before.
        categoriesBeanCommAdapter = new CommAdapter<HomeList.ResultBean.ChildCategoriesBean>(getActivity(), datas, R.layout.item_list_cate) {
            @Override
            public void convert(ViewHolder helper, HomeList.ResultBean.ChildCategoriesBean item, int position) {
                helper.setImageByUrl(R.id.imgIocn, getActivity(), item.getIcon());
                helper.setText(R.id.tvIcon, item.getName());
            }
        };
        if (datas != null && datas.size() > 0) {
            changeGridViewB(datas.size());
        }
        gvCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), GoodsSearchListActivity.class);
                // Reads datas at click time and opens the search screen with the clicked
                // category's keyword as its title.
                intent.putExtra("title", datas.get(i).getKeyword());
                intent.putExtra("flag", "search");
                startActivity(intent);
            }
        });
    }
    /**
     * 动态设置gridview
     *
     * @param size
     */
    private void changeGridViewB(int size) {
        // The column count stays at 4 whatever size is.
        int columns = 4;
        int gtoupHithe = 170;

        int itemWidth;
        DisplayMetrics mDisplayMetrics = getActivity().getResources().getDisplayMetrics();
        int width = mDisplayMetrics.widthPixels;
        // Item width depends on the screen width in pixels: above 1300, or at 720 and below, it is
        // a sixth of the screen; in between it is a fixed 180 px.
        if (width > 1300) {
            itemWidth = width / 6;
            gtoupHithe = 170;
        } else if (width > 720) {
            itemWidth = 180;
        } else {
            itemWidth = width / 6;
        }

        //每项的宽乘以数量
        int gridviewWidth = size * itemWidth;
        // The height is 170 dp converted to pixels, whichever branch ran.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                gridviewWidth, DensityUtil.dp2px(getActivity(), gtoupHithe));
        gvCate.setLayoutParams(params);
        //设置列宽
        gvCate.setColumnWidth(itemWidth);
        //设置列数
        gvCate.setNumColumns(columns);
        gvCate.setAdapter(categoriesBeanCommAdapter);
    }

    private void toTop() {
        recyclerView.scrollToPosition(0);
    }

    private void headerUnselected() {
        for (ListHandlerSelected selected : selectedLayoutArray) {
            selected.unselected();
        }
    }

    private void headerSelected(ListHandlerSelected view, ListHandlerSelected.SelectData data) {
        // Picking another selector moves the selection to it; picking the current one again calls
        // changeOrder on it instead. Either way the list reloads from page 1.
        if (!data.equals(currentSelect)) {
            headerUnselected();
            view.select();
            currentSelect = data;

        } else {
            view.changeOrder();
        }
        tabCheck = "1";
        pageIndex = 1;
        requestType = TYPE_REFRESHING;
        requestGoodsList();
    }

    public void requestGoodsList() {
        // The page number and page size are sent as strings, asking for ten goods per page.
        Map<String, Object> map = new HashMap();
        map.put("keyword", key);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        map.put("hasCoupon", "false");
        map.put("order", currentSelect.getOrder());
        map.put("sort", "" + currentSelect.getSort());
        HttpConnection.CommonRequest(false, Config.URL_ONE_LIST, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // comDialog is cancelled on both success and error replies.
                comDialog.cancel();
                Gson gson = new Gson();
                NacigationList nacigationList = gson.fromJson(jsonObject.toString(), NacigationList.class);
                // When the error flag is set the message is shown, and neither the list nor
                // pageIndex changes.
                if (nacigationList.isIsError()) {
                    ToastUtil.showShortToast(getActivity(), nacigationList.getMessage());//错误信息
                } else {
                    int total = nacigationList.getResult().getTotalResults();
                    if (requestType == TYPE_REFRESHING) {                           //如果下拉刷新，则清空原列表数据
                        swipeRefreshLayout.setRefreshing(false);
                        mAdapter.setDataList(nacigationList.getResult().getResults(), total);
                        // Detaching and reattaching the wrapper makes the RecyclerView drop its
                        // current views and bind the header and the new first page afresh.
                        recyclerView.setAdapter(null);
                        recyclerView.setAdapter(headerAndFooterWrapper);
                        if (tabCheck.equals("1")) {
                            tabCheck = "";
                        }
                    } else {                                                        //否则为上拉加载,添加新增数据
                        mAdapter.addDateList(nacigationList.getResult().getResults(), total);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Runs after both refresh and load-more replies, so after a refresh pageIndex
                    // is 2 and the next load-more asks for page 2.
                    pageIndex++;
                }
            }

            @Override
            public void onError(String errorMsg) {
                comDialog.cancel();
                // pageIndex is left as it was, so the next load-more asks for the same page again.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The categories are fetched again every time this tab becomes visible, and each fetch
        // reloads page 1 of the goods. Before the view exists findView makes the first fetch.
        if (isVisibleToUser && rootView != null) {
            getClassList();
        }
    }
    /**
     * 获取一级列表
     */
    private void getClassList() {
        // Sent with no parameters; the whole category list comes back, and this tab keeps only the
        // entry at position.
        HttpConnection.CommonRequest(false, Config.getNetURL() + "/api/Product/GetRcmdCategories?", null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                // A reply that comes after the fragment has left its activity has no page to fill.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                HomeList homeList = gson.fromJson(result.toString(), HomeList.class);
                // A position equal to the list size is moved to the last entry: with 5 categories,
                // position 5 becomes 4.
                if (position == homeList.getResult().size()) {
                    position = position - 1;
                }
                // Replaces the subcategories that refreshGoodsList uses to build the header grid.
                datas = homeList.getResult().get(position).getChildCategories();
                requestType = TYPE_REFRESHING;
                // Reloads goods page 1 and rebuilds the category grid from the new datas.
                refreshGoodsList();
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onError(String s) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
