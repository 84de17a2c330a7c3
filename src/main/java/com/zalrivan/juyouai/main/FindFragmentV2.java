/*
 * Builds the Find tab: a recycler view whose shared header holds an image banner, a paged strip of
 * hot items with dot indicators and two tab buttons, above one of two paged material feeds. The
 * banner, hot strip and both feeds are fetched over HTTP when the layout is first built.
 * Pull-to-refresh and scroll-to-end reload or page both feeds together, while the tab buttons only
 * swap which wrapped adapter the recycler shows. getGoodsDetail fills an off-screen share card,
 * renders it to a bitmap, stacks it under the product picture and shows it in a share popup.
 */
package com.zalrivan.juyouai.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.base.adapter.HeaderAndFooterWrapper;
import com.zalrivan.juyouai.goods.GoodsListActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.adapter.FindPagerAdapter;
import com.zalrivan.juyouai.newedition.adapter.MatcialAdapterV2;
import com.zalrivan.juyouai.newedition.adapter.MatcialFindAdapterV2;
import com.zalrivan.juyouai.newedition.bean.FindHot;
import com.zalrivan.juyouai.newedition.bean.FindMaterial;
import com.zalrivan.juyouai.newedition.bean.GoodsDetail;
import com.zalrivan.juyouai.newedition.bean.HomeData;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.ui.FindListDetailActivity_;
import com.zalrivan.juyouai.newedition.utils.BitmapUtils;
import com.zalrivan.juyouai.newedition.utils.DoubleUtils;
import com.zalrivan.juyouai.newedition.utils.FitStateUI;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.newedition.utils.ZXingUtils;
import com.zalrivan.juyouai.newedition.view.PopWindow;
import com.zalrivan.juyouai.newedition.view.RoundImageView;
import com.zalrivan.juyouai.newedition.view.XBanner;
import com.zalrivan.juyouai.newedition.view.XViewPager;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragmentV2 extends Fragment implements View.OnClickListener {

    /**
     * Off-screen share card inflated from include_share_item; it is never attached to the window,
     * only filled by getGoodsDetail and drawn into a bitmap by getBitmap.
     */
    private View view;
    /**
     * One header view added to both wrappers, so it appears above whichever feed is shown.
     */
    private View headView;
    private RecyclerView recyclerViewV1;
    private View rootView;
    private TextView textView_item,tvQuan,tvQuanPrice,tvOldPrice,tvQjia;
    public ComDialog comDialog;
    private ImageView imageView_icon, imgCode, imgPrint1, imgPrint2, imgPrint3, imgPrint4;
    private XBanner findBanner;
    private XViewPager horizontal_lv;
    private ImageView image, floatButton;
    /**
     * Points at the instance whose onCreateView ran most recently; set on each call, including
     * when the cached rootView is reused.
     */
    public static FindFragmentV2 intence = null;
    private LinearLayout lyQuan;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GridLayoutManager layoutManage;
    /**
     * Adapter position of the last visible row, refreshed in onScrolled and compared with the
     * shown feed's item count when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Position and top offset of the first visible row, recorded when the scroll state changes;
     * lastPosition also decides whether the back-to-top button shows.
     */
    private int lastPosition = 0;
    private int lastOffset = 0;
    private RelativeLayout relGoods, relPublicity, relFind;
    private TextView tvGoods, tvPublicity, tvGoodsLine, PublicityLine;
    private MatcialAdapterV2 matialAdapter;
    private MatcialFindAdapterV2 matialpuAdapter;
    private LayoutInflater mInflater;
    private FindPagerAdapter mPagerAdapter;
    private List<View> mViewList;
    /**
     * Last hot list received; showHot builds one pager page per entry.
     */
    private List<FindHot.ResultBean> hotList;
    //行为类型
    public String type = "1";
    /**
     * Next page to request for the type "1" feed; each successful response adds one, and a
     * pull-to-refresh resets it to 1.
     */
    public int pageIndex = 1;
    /**
     * Next page for the type "2" feed, kept apart from pageIndex because each feed advances only
     * when its own request succeeds.
     */
    public int pageIndexV2 = 1;
    //总页数、条目数
    private int total, total2;
    //刷新类型，下拉刷新、上拉加载
    private byte TYPE_REFRESHING = 0x01;
    private byte TYPE_LOAD_MORE = 0x02;
    /**
     * One mode shared by both feed requests: TYPE_REFRESHING makes a reply replace its adapter's
     * data and stop the spinner, TYPE_LOAD_MORE makes it append.
     */
    public byte requestType = TYPE_REFRESHING;
    /**
     * Holds the last page received rather than the whole feed; the adapters keep the accumulated
     * list.
     */
    private List<FindMaterial.ResultBean.MaterialsBean> materialsBeen = new ArrayList<>();
    private List<FindMaterial.ResultBean.MaterialsBean> materialsPuBeen = new ArrayList<>();
    /**
     * Wrappers that put headView in front of each feed adapter; onClick attaches one or the other
     * to the recycler.
     */
    HeaderAndFooterWrapper headerAndFooterWrapper;
    HeaderAndFooterWrapper headerAndFooterWrapperV2;
    private boolean isFinishing = true;


    /**
     * The layout, dialog, share card and header are built only when rootView is still null, so a
     * later call returns the same view tree and does not refetch data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //避免多次创建布局问题
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment_find_recyclerview, null);
            //得到rootView的父容器
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                //把rootView从父容器中移除，
                p.removeView(rootView);
            }
            comDialog = new ComDialog(getActivity());
            headView = inflater.inflate(R.layout.fragment_find, null);
            view = inflater.inflate(R.layout.include_share_item, null);
            initView();
        }
        // Runs on every call, so intence always tracks the instance that last returned its view.
        intence = this;
        //rootView需要移除parent，不然会发生parent已经存在的错误
        return rootView;
    }

    /**
     * Binds views from three trees (rootView, the share card and the header), builds both wrapped
     * adapters, then starts four HTTP requests and wires refresh and scroll handling.
     */
    private void initView() {
        recyclerViewV1 = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        imageView_icon = (ImageView) view.findViewById(R.id.imageView_icon);
        imgCode = (ImageView) view.findViewById(R.id.imgCode);
        textView_item = (TextView) view.findViewById(R.id.textView_item);
        tvQuan=(TextView) view.findViewById(R.id.tvQuan);
        tvQuanPrice=(TextView) view.findViewById(R.id.tvQuanPrice);
        tvOldPrice=(TextView) view.findViewById(R.id.tvOldPrice);
        tvQjia=(TextView) view.findViewById(R.id.tvQjia);
        lyQuan= (LinearLayout) view.findViewById(R.id.lyQuan);
        imgPrint1 = (ImageView) headView.findViewById(R.id.imgPrint1);
        imgPrint2 = (ImageView) headView.findViewById(R.id.imgPrint2);
        imgPrint3 = (ImageView) headView.findViewById(R.id.imgPrint3);
        imgPrint4 = (ImageView) headView.findViewById(R.id.imgPrint4);
        image = (ImageView) headView.findViewById(R.id.image);
        findBanner = (XBanner) headView.findViewById(R.id.findBanner);
        relFind = (RelativeLayout) headView.findViewById(R.id.relFind);
        horizontal_lv = (XViewPager) headView.findViewById(R.id.horizontal_lv);

        // The banner takes focus and the hot pager does not; onClick clears the pager's focus
        // again after each tab switch.
        findBanner.setFocusable(true);
        horizontal_lv.setFocusable(false);

        floatButton = (ImageView) rootView.findViewById(R.id.floatActionBtn);
        // Hidden at first; the scroll listener shows it once the first visible row is past
        // position 0.
        floatButton.setVisibility(View.GONE);
        floatButton.setOnClickListener(this);
        //tab切换
        relGoods = (RelativeLayout) headView.findViewById(R.id.relGoods);
        relGoods.setOnClickListener(this);
        relPublicity = (RelativeLayout) headView.findViewById(R.id.relPublicity);
        relPublicity.setOnClickListener(this);
        tvGoods = (TextView) headView.findViewById(R.id.tvGoods);
        tvGoodsLine = (TextView) headView.findViewById(R.id.tvGoodsLine);
        tvPublicity = (TextView) headView.findViewById(R.id.tvPublicity);
        PublicityLine = (TextView) headView.findViewById(R.id.PublicityLine);


        //查询控件的初始化
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        // A span count of 1 makes the grid a single column, so findLastVisibleItemPosition counts
        // one item per row.
        layoutManage = new GridLayoutManager(getActivity(), 1);
        recyclerViewV1.setLayoutManager(layoutManage);
        matialAdapter = new MatcialAdapterV2(getContext());
        matialpuAdapter = new MatcialFindAdapterV2(getContext());
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);


        // Starts on the type "1" feed, matching the initial value of type.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(matialAdapter);
        headerAndFooterWrapper.addHeaderView(headView);
        headerAndFooterWrapperV2 = new HeaderAndFooterWrapper<>(matialpuAdapter);
        headerAndFooterWrapperV2.addHeaderView(headView);
        recyclerViewV1.setAdapter(headerAndFooterWrapper);

        //获取发现页Banner
        getFindBanner();
        //获取热推
        getFindHot();
        //获取发现页数据
        getFindMatcialData(pageIndex);
        //获取推客说数据
        getFindPuData(pageIndex);
        //下拉刷新
        initSwipRefreshLayout();
    }

    /**
     * 获取发现页Banner
     */
    private void getFindBanner() {
        // Banner data needs no parameters; on success the result list goes to showBanner, and on
        // error only the dialog is closed.
        HttpConnection.CommonRequest(false, Config.URL_FIND_BANNER, null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                // The dialog is dismissed before parsing, so a parse failure still leaves no
                // spinner on screen.
                // A reply that comes after the fragment has left its activity has no page to fill.
                if (getActivity() == null) {
                    return;
                }
                // The whole reply is parsed into HomeData and its result list drives the banner
                // images and click targets.
                HomeData homeData = new Gson().fromJson(jsonObject.toString(), HomeData.class);
                showBanner(homeData.getResult());
            }

            @Override
            public void onError(String errorMsg) {
                if (comDialog != null) {
                    comDialog.cancel();
                }
            }
        });
    }

    /**
     * 获得热推
     */
    private void getFindHot() {
        // Same flow as the banner request, but the parsed list is kept in hotList before showHot
        // lays it out.
        HttpConnection.CommonRequest(false, Config.URL_FIND_HOT, null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                // A reply that comes after the fragment has left its activity has no page to fill.
                if (getActivity() == null) {
                    return;
                }
                // The full JSON object is turned back into a string so Gson can map it onto
                // FindHot.
                FindHot findHot = new Gson().fromJson(jsonObject.toString(), FindHot.class);
                hotList = findHot.getResult();
                showHot(hotList);
            }

            @Override
            public void onError(String errorMsg) {
                if (comDialog != null) {
                    comDialog.cancel();
                }
            }
        });
    }

    /**
     * 展示热推
     */
    private void showHot(final List<FindHot.ResultBean> list) {

        // A new view list and adapter are built on each call, replacing any earlier pages.
        mViewList = new ArrayList<>();
        mInflater = LayoutInflater.from(getActivity());
        // 25 is a pixel gap between pager pages.
        horizontal_lv.setPageMargin(25);
        // Keeping as many offscreen pages as there are items keeps every hot page built while the
        // strip is swiped.
        horizontal_lv.setOffscreenPageLimit(list.size());
        for (int i = 0; i < list.size(); i++) {
            View view = mInflater.inflate(R.layout.item_find_hot, null);
            RoundImageView tv = (RoundImageView) view.findViewById(R.id.img_hot);
            TextView view1 = (TextView) view.findViewById(R.id.tvLine);

            Glide.with(getActivity())
                    .load(list.get(i).getCover())
                    .placeholder(R.mipmap.img_default)
                    .dontAnimate()
                    .into(tv);
            mViewList.add(view);
        }
        mPagerAdapter = new FindPagerAdapter(getActivity(), mViewList, list);
        horizontal_lv.setAdapter(mPagerAdapter);


        // One indicator dot stands for two pages, up to four dots for eight pages; for example
        // five items show three dots with the first selected, and more than eight items show none
        // here.
        switch (list.size()) {
            case 1:
            case 2:
                imgPrint1.setVisibility(View.VISIBLE);
                imgPrint1.setImageResource(R.mipmap.hot_select_progressbar);
                break;
            case 3:
            case 4:
                imgPrint1.setVisibility(View.VISIBLE);
                imgPrint2.setVisibility(View.VISIBLE);
                imgPrint1.setImageResource(R.mipmap.hot_select_progressbar);
                imgPrint2.setImageResource(R.mipmap.hot_unchecked_progressbar);
                break;
            case 5:
            case 6:
                imgPrint1.setVisibility(View.VISIBLE);
                imgPrint2.setVisibility(View.VISIBLE);
                imgPrint3.setVisibility(View.VISIBLE);
                imgPrint1.setImageResource(R.mipmap.hot_select_progressbar);
                imgPrint2.setImageResource(R.mipmap.hot_unchecked_progressbar);
                imgPrint3.setImageResource(R.mipmap.hot_unchecked_progressbar);
                break;
            case 7:
            case 8:
                imgPrint1.setVisibility(View.VISIBLE);
                imgPrint2.setVisibility(View.VISIBLE);
                imgPrint3.setVisibility(View.VISIBLE);
                imgPrint4.setVisibility(View.VISIBLE);
                imgPrint1.setImageResource(R.mipmap.hot_select_progressbar);
                imgPrint2.setImageResource(R.mipmap.hot_unchecked_progressbar);
                imgPrint3.setImageResource(R.mipmap.hot_unchecked_progressbar);
                imgPrint4.setImageResource(R.mipmap.hot_unchecked_progressbar);
                break;
            default:
                break;
        }
        //更改ViewPager页面状态
        horizontal_lv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages map to dots in pairs: selecting page 4 or 5 marks the third dot and clears
                // the others, and pages past 7 change nothing.
                switch (position) {
                    case 0:
                    case 1:
                        imgPrint1.setImageResource(R.mipmap.hot_select_progressbar);
                        imgPrint2.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        break;
                    case 2:
                    case 3:
                        imgPrint1.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint2.setImageResource(R.mipmap.hot_select_progressbar);
                        imgPrint3.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        break;
                    case 4:
                    case 5:
                        imgPrint1.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint2.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint3.setImageResource(R.mipmap.hot_select_progressbar);
                        imgPrint4.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        break;
                    case 6:
                    case 7:
                        imgPrint1.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint2.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint3.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint4.setImageResource(R.mipmap.hot_select_progressbar);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * 获取推客说数据
     */
    public void getFindPuData(int pageIndex) {
        // Requests a page of ten type "2" materials; the reply's total goes to the adapter with
        // the page.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "2");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "10");
        HttpConnection.CommonRequest(false, Config.URL_FIND_MATERIALS, params, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                // On success the spinner stops only in refresh mode, the page replaces or extends
                // the adapter's data by requestType, and pageIndexV2 moves forward.
                FindMaterial findMaterial = new Gson().fromJson(jsonObject.toString(), FindMaterial.class);
                total2 = findMaterial.getResult().getTotal();
                materialsPuBeen = findMaterial.getResult().getMaterials();
                // requestType is read when the reply arrives, so it is the mode set by the most
                // recent refresh or load-more, not necessarily the one in force when this request
                // was sent.
                if (requestType == TYPE_REFRESHING) {
                    swipeRefreshLayout.setRefreshing(false);
                    matialpuAdapter.setDataList(materialsPuBeen, total2);
                } else {
                    matialpuAdapter.addDateList(materialsPuBeen, total2);
                }
                pageIndexV2++;
            }

            @Override
            public void onError(String errorMsg) {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Same request as getFindPuData with type "1", feeding matialAdapter and advancing pageIndex
     * instead.
     */
    public void getFindMatcialData(int pageIndex) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "1");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "10");
        HttpConnection.CommonRequest(false, Config.URL_FIND_MATERIALS, params, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                FindMaterial findMaterial = new Gson().fromJson(jsonObject.toString(), FindMaterial.class);

                total = findMaterial.getResult().getTotal();
                materialsBeen = findMaterial.getResult().getMaterials();
                if (requestType == TYPE_REFRESHING) {
                    swipeRefreshLayout.setRefreshing(false);
                    matialAdapter.setDataList(materialsBeen, total);
                } else {
                    matialAdapter.addDateList(materialsBeen, total);
                }
                // Qualified with the class name because the method parameter pageIndex hides the
                // field; the increment must reach the field.
                FindFragmentV2.this.pageIndex++;
            }

            @Override
            public void onError(String errorMsg) {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                // Stops the spinner in both modes, so a failed refresh does not leave it turning.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Collects each entry's picUrl for the banner and routes taps by the entry's urlType.
     */
    private void showBanner(final List<HomeData.ResultBean> list) {
        final List<String> stringList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            stringList.add(list.get(i).getPicUrl());
        }
        findBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        findBanner.setImageLoader(new GlideImageLoader());
        findBanner.setImages(stringList);
        // Slides advance every 5000 ms.
        findBanner.setDelayTime(5000);
        findBanner.start();
        findBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Every tap logs a "BANNER" event named "banner_" plus the entry's name before
                // routing; an urlType matching none of the four branches only logs.
                String type = list.get(position).getUrlType();
                TCAgent.onEvent(getActivity(), "BANNER", "banner_" + list.get(position).getName());
                // BROWSER_PAGE opens dataUrl with the system's ACTION_VIEW handler; APP_PAGE loads
                // it in BaseWebViewActivity with the page name for tracking.
                if ("BROWSER_PAGE".equals(type)) {
                    Uri uri = Uri.parse(list.get(position).getDataUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if ("APP_PAGE".equals(type)) {
                    Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("flag", "talkingData");
                    intent.putExtra("talkingPageName", list.get(position).getName());
                    intent.putExtra("whichUrl", list.get(position).getDataUrl());
                    startActivity(intent);
                } else if ("DATA".equals(type)) {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("flag", "");
                    intent.putExtra("title", list.get(position).getName());
                    intent.putExtra("requestUrl", list.get(position).getItemUrl());
                    startActivity(intent);
                } else if ("TOPICDATA".equals(type)) {
                    FindListDetailActivity_.intent(getActivity()).id(list.get(position).getItemUrl()).start();
                }
            }
        });

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // A tab switch recolours the tab labels, sets type (which the load-more check reads) and
        // attaches the matching wrapper; no request is made.
        switch (v.getId()) {
            case R.id.relGoods:
                tvPublicity.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                PublicityLine.setVisibility(View.GONE);
                type = "1";
                tvGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red_deep));
                tvGoodsLine.setVisibility(View.VISIBLE);
                horizontal_lv.setFocusable(false);
                headerAndFooterWrapper.notifyDataSetChanged();
                // Setting a new adapter redraws the recycler from the top with the other feed,
                // keeping the shared header.
                recyclerViewV1.setAdapter(headerAndFooterWrapper);
                break;
            case R.id.relPublicity:
                tvPublicity.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red_deep));
                PublicityLine.setVisibility(View.VISIBLE);
                type = "2";
                tvGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                tvGoodsLine.setVisibility(View.GONE);
                horizontal_lv.setFocusable(false);
                headerAndFooterWrapperV2.notifyDataSetChanged();
                recyclerViewV1.setAdapter(headerAndFooterWrapperV2);
                break;
            case R.id.floatActionBtn:
                // Jumps without animation to the header at position 0.
                recyclerViewV1.scrollToPosition(0);
                break;
        }
    }


    /**
     * Sets the spinner colours and adds the refresh and scroll listeners; initView calls it after
     * the first requests are sent.
     */
    private void initSwipRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(R.color.grey_99, R.color.grey_99);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.grey_f3);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The mode is set before both requests go out, so both replies replace their
                // adapters' data.
                requestType = TYPE_REFRESHING;
                pageIndex = 1;
                pageIndexV2 = 1;
                // Both page counters are reset, so both lists are reloaded: load-more pages the two
                // together.
                getFindMatcialData(pageIndex);
                getFindPuData(pageIndexV2);
            }
        });
        recyclerViewV1.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops and the last visible position equals the shown feed's
                // item count, the next page of both lists is requested with their own page
                // counters.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == ("2".equals(type) ? matialpuAdapter : matialAdapter).getItemCount()) {
                    requestType = TYPE_LOAD_MORE;
                    getFindMatcialData(pageIndex);
                    getFindPuData(pageIndexV2);
                }
                // getChildAt(0) is the first row currently laid out, not necessarily adapter
                // position 0.
                View topView = layoutManage.getChildAt(0);    //获取可视的第一个view
                lastOffset = topView.getTop();    //获取与该view的顶部的偏移量
                lastPosition = layoutManage.getPosition(topView);  //获取该view的位置
                // Any first visible row past the header reveals the back-to-top button.
                if (lastPosition > 0) {
                    floatButton.setVisibility(View.VISIBLE);
                } else {
                    floatButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on each scroll step so the idle check above sees the latest last row.
                lastVisibleItem = layoutManage.findLastVisibleItemPosition();
            }
        });

    }

    //防止报错WindowLeaked
    @Override
    public void onStop() {
        // Closing the dialog while the window still exists prevents a leaked window when the
        // fragment stops.
        if (comDialog != null && comDialog.isShowing()) {
            comDialog.cancel();
        }
        // Cleared after stopping; later callbacks check for null before cancelling.
        comDialog = null;
        super.onStop();
    }

    /**
     * Fetches the product by id, fills the share card, and once Glide delivers the picture, shows
     * the composed share image; pid identifies the material whose share count is reported.
     */
    public void getGoodsDetail(final String id, final String pid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productId", id);
        HttpConnection.CommonRequest(false, Config.URL_GOODS_DETAIL, params, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null && comDialog.isShowing()) {
                    comDialog.cancel();
                }
                GoodsDetail goodsDetail = new Gson().fromJson(jsonObject.toString(), GoodsDetail.class);
                // Seller type 1 shows the tmall icon; any other value shows the taobao icon.
                if (goodsDetail.getResult().getSellerType() == 1) {
                    imageView_icon.setImageResource(R.mipmap.tmall);
                } else {
                    imageView_icon.setImageResource(R.mipmap.taobao);
                }
                // Two placeholder characters are prepended to the title; the span covers just
                // these two, from index 0 up to but not including 2.
                SpannableStringBuilder styledText = new SpannableStringBuilder("SJ" + goodsDetail.getResult().getTitle());
                // The two leading "SJ" characters are drawn transparent, so they take up width in
                // the title but are never visible.
                styledText.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView_item.setText(styledText);

                if (goodsDetail.getResult().getCouponValue() > 0) {
                    tvQuan.setText("券后价 ¥");
                    // The coupon value is taken off the final price, then formatted by
                    // DoubleUtils.getTwoDecimal; for a final price of 59.9 and a coupon of 10 the
                    // value passed in is 49.9.
                    tvQuanPrice.setText("" + DoubleUtils.getTwoDecimal(Double.parseDouble("" + goodsDetail.getResult().getFinalPrice()) - Double.parseDouble(String.valueOf(goodsDetail.getResult().getCouponValue()))));
                    tvOldPrice.setText("¥" + DoubleUtils.getTwoDecimal(Double.parseDouble(goodsDetail.getResult().getFinalPrice())));
                    tvQjia.setText(goodsDetail.getResult().getCouponValue() + "元");
                    // Shown again, since a share without a coupon hid them.
                    tvOldPrice.setVisibility(View.VISIBLE);
                    tvQjia.setVisibility(View.VISIBLE);
                    // Sets the strike-through flag on the old price paint; setFlags replaces the
                    // paint's other flags with this one.
                    tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvQuan.setText("折扣价 ¥");
                    tvQuanPrice.setText("" + DoubleUtils.getTwoDecimal(Double.parseDouble(goodsDetail.getResult().getFinalPrice())));
                    tvOldPrice.setVisibility(View.GONE);
                    tvQjia.setVisibility(View.GONE);
                }
                Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                // The QR code encodes a goods page link built from the server base URL, the
                // product id and the current user id, drawn at 200 by 200 with the app icon added
                // by ZXingUtils.addLogo.
                imgCode.setImageBitmap(ZXingUtils.addLogo(ZXingUtils.createQRImage(Config.getNetURL() + "app/home/item.html?goodsId=" + id + "&share=1&userId=" + TokenManager.getInstance().getUserId(), 200, 200), b1));
                imgCode.refreshDrawableState();
                // Logo used as the watermark over the finished share image.
                final Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_label);

                // The picture is loaded at its original size; setMaterialShare runs as soon as
                // this load starts, without waiting for the image.
                Glide.with(getActivity())
                        .load(goodsDetail.getResult().getPicUrl())
                        .asBitmap()
                        .placeholder(R.mipmap.default_banner)
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (comDialog != null) {
                                    comDialog.cancel();
                                }
                                // The card bitmap is stacked under the picture, the logo is added
                                // at the top-left corner (0, 0), and the result goes to the popup.
                                showPopwindow(BitmapUtils.createWaterMaskBitmap(getBitmap(resource), b, 0, 0));
                            }

                        });
                //分享过后，设置分享数量
                setMaterialShare(pid);

            }

            @Override
            public void onError(String errorMsg) {
                if (comDialog != null && comDialog.isShowing()) {
                    comDialog.cancel();
                }
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * 分享次数
     */

    public void setMaterialShare(String id) {
        // Reports one share of the material by id; both the reply and any error are ignored.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        HttpConnection.CommonRequest(false, Config.URL_MATERIAL_SHARE, params, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }


    /**
     * The share card has no parent, so it is measured with unspecified sizes and laid out at that
     * natural size before its drawing cache can hold pixels.
     */
    private Bitmap getBitmap(Bitmap bmp1) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The cache belongs to the view and is handed straight to newBitmap to be copied under the
        // picture.
        Bitmap bitmap = view.getDrawingCache();
        return newBitmap(bmp1, bitmap);
    }

    /**
     * Stacks bit2 under bit1 in a new ARGB_8888 bitmap as wide as bit1, scaling bit2 to that width
     * when the widths differ.
     */
    public Bitmap newBitmap(Bitmap bit1, Bitmap bit2) {
        int w = bit1.getWidth();
        Bitmap newBit = null;
        if (bit2.getWidth() != w) {
            int h2 = bit2.getHeight();
            // Keeps bit2's aspect ratio: an 800-wide bit1 with a 400 by 200 bit2 gives h2 = 200 *
            // 800 / 400 = 400, so the result is 800 by (bit1 height + 400); integer division drops
            // any fraction.
            h2 = (h2 * w) / bit2.getWidth();
            newBit = Bitmap.createBitmap(w, bit1.getHeight() + h2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBit);
            Bitmap newSizeBitmap2 = getNewSizeBitmap(bit2, w, h2);
            canvas.drawBitmap(bit1, 0, 0, null);
            canvas.drawBitmap(newSizeBitmap2, 0, bit1.getHeight(), null);
        } else {
            // Equal widths need no scaling, so bit2 is drawn as is just below bit1.
            newBit = Bitmap.createBitmap(w, bit1.getHeight() + bit2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBit);
            canvas.drawBitmap(bit1, 0, 0, null);
            canvas.drawBitmap(bit2, 0, bit1.getHeight(), null);
        }
        return newBit;
    }

    /**
     * Returns a filtered copy of bitmap stretched to exactly newWidth by newHeight; the two axes
     * are scaled independently.
     */
    public static Bitmap getNewSizeBitmap(Bitmap bitmap,
                                          int newWidth,
                                          int newHeight) {
        // For a 400 by 200 source and a target of 800 by 400 both factors are 2.0; float division
        // keeps fractional factors such as 0.5.
        float scaleWidth = ((float) newWidth) / bitmap.getWidth();
        float scaleHeight = ((float) newHeight) / bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Creating from the whole source with the matrix yields the scaled size, and true turns on
        // bilinear filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * popWindow
     */
    public void showPopwindow(Bitmap bm) {
        // Closes any dialog left open before deciding what to show.
        if (comDialog != null && comDialog.isShowing()) {
            comDialog.cancel();
        }
        // A non-empty access token shows the share popup; an empty one opens WXEntryActivity
        // instead.
        if (!TokenManager.getInstance().getAccessToken().equals("")) {
            PopWindow myPopupWindow = new PopWindow(getActivity());
            myPopupWindow.showAtLocation(relFind, Gravity.BOTTOM, 0, 0);

            // Dims the activity window to 60% while the popup is up; the dismiss listener sets it
            // back to 1.
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 0.6f;
            getActivity().getWindow().setAttributes(params);
            myPopupWindow.initListener(bm);

            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // Reads the window attributes again on dismiss, so only the alpha changes
                    // back.
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
        } else {
            // The new-task flag is added to this launch of WXEntryActivity from the fragment.
            Intent intent = new Intent(getActivity(), WXEntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    /**
     * Image loader the banner uses to put each picture URL into its slide.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Skips the load when no context is given, leaving the slide empty.
            if (context != null) {
                Glide.with(context).load(path).dontAnimate().into(imageView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the immersive status bar mode is set again whenever this tab
        // comes back.
        FitStateUI.setImmersionStateMode(getActivity());
    }

}
