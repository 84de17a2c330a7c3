/*
 * Builds the home tab: a RecyclerView whose header carries a banner carousel, a rolling purchase
 * ticker, topic tiles and two product grids, and whose body is a paged hot-goods list. The first
 * onCreateView inflates the views once, wires the shared click listener and the scroll listeners,
 * then requests the ticker and the index. The index reply is a list of sections that
 * initSectionTitle sorts by sectionId. That fills the banner and topic lists, starts the requests
 * for both grids and asks for page 1 of the hot list. Pull-to-refresh clears those lists, resets
 * pageIndex and requestType and reloads the index. Stopping at the bottom of the list switches
 * requestType to load-more and fetches the next page. Taps on tiles and links open
 * GoodsListActivity with a title and request URL and log an analytics event first.
 */
package com.zalrivan.juyouai.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.base.adapter.HeaderAndFooterWrapper;
import com.zalrivan.juyouai.bean.Brief;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.bean.ProductQuery;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.goods.GoodsListActivity;
import com.zalrivan.juyouai.goods.RecycleViewAdapter2;
import com.zalrivan.juyouai.http.ChannelApi;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.newedition.bean.HomeData;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.CornerTransform;
import com.zalrivan.juyouai.newedition.view.ERedNoticeView;
import com.zalrivan.juyouai.newedition.view.RollingTextAdapter;
import com.zalrivan.juyouai.newedition.view.RoundImageView;
import com.zalrivan.juyouai.newedition.view.TextViewSwitcher;
import com.zalrivan.juyouai.response.ResProductListModel;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.util.DensityUtil;
import com.zalrivan.juyouai.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSectionFragment extends Fragment {

    /**
     * Inflated once in onCreateView and added as the wrapper's header, so almost every section
     * view is looked up here rather than in rootView.
     */
    private View headerView;
    /**
     * Points at whichever instance last ran onCreateView.
     */
    public static HomeSectionFragment intence;
    /**
     * Item URL of the SECTION_04 entry, reused for every page of the hot list, including load-more
     * requests from the scroll listener.
     */
    private String requestUrlHot;
    /**
     * Wraps mAdapter so headerView sits in front of the product rows as one extra position.
     */
    HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Banner carousel that showBanner fills with picture URLs and click routing.
     */
    private Banner viewPager;
    private ImageView imgVip;
    private ImageView floatButton;
    private TextView tvTodayBuy;
    /**
     * Today-buy grid, resized by changeGridView to one column per product.
     */
    private GridView gridView;
    /**
     * Boutique grid, sized by changeGridViewB.
     */
    private GridView gv;
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created with the fragment's first view and cancelled by the product-list callbacks. onStop
     * sets it to null, so every use checks for null first.
     */
    private ComDialog comDialog;
    private RelativeLayout relBannerBgColor;
    private RelativeLayout relHot;
    private TextViewSwitcher tvBrief;
    private LinearLayout lySpecial1,lyToday;
    private LinearLayout luSpecialLeft, luSpecialRightTop, luSpecialRightDown;
    private LinearLayout lySpecial3,ly_special3_2,ly_special3_3,lyJingp;
    /**
     * Adapter for the hot list rows: setDataList replaces them on refresh and addDateList appends
     * them on load-more.
     */
    private RecycleViewAdapter2 mAdapter;
    private RelativeLayout rl_special3_1, rl_special3_1_r, rl_special3_2, rl_special3_2_r, rl_special3_3, rl_special3_3_r;
    private ImageView img_special_two_top, img_special_two_down,img_special_two;
    private ImageView img_special_3_1, img_special_3_1_r, img_special_3_2, img_special_3_2_r, img_special_3_3, img_special_3_3_r;
    private ERedNoticeView tvBriefPrice;
    /**
     * Single-span grid manager; the scroll listener and getScollYDistance read positions from it.
     */
    private GridLayoutManager layoutManage;
    /**
     * Refreshed on every onScrolled and compared with mAdapter.getItemCount() when scrolling
     * stops. With one header ahead of, say, 10 rows, wrapper positions run 0 to 10, so a last
     * visible position of 10 means the last row is on screen.
     */
    private int lastVisibleItem;
    /**
     * Adapter position of the topmost child at the last scroll-state change; above 0 means the
     * header has left the screen and the float button shows.
     */
    private int lastPosition = 0;
    private int lastOffset = 0;
    /**
     * Tags passed to requestProductList so one callback shape knows which grid the reply fills.
     */
    private byte REQUEST_TODAY_BUY = 1;
    private byte REQUEST_TOP_ONE = 2;
    private byte REQUEST_HOT = 3;
    private TextView tv_special_two_top, tv_special_two_remk_top, tv_special_two_remk,tv_special_two;
    private TextView tv_special_two_down, tv_special_two_remk_down;
    private TextView tv_special_3_1_name, tv_special_3_1_remk, tv_special_3_1_r_name, tv_special_3_1_r_remk;
    private TextView tv_special_3_2_name, tv_special_3_2_remk, tv_special_3_2_r_name, tv_special_3_2_r_remk;
    private TextView tv_special_3_3_name, tv_special_3_3_remk, tv_special_3_3_r_name, tv_special_3_3_r_remk;
    private TextView tv_special_one,tv_special_one_remk;
    private TextView textView_todaybuyTitle;
    private RoundImageView img_special_one;
    private TextView tvHot, tvTitle, tvBoutique, tvBoutTitle;
    private RelativeLayout rlHotList,relBeotList;

    /**
     * requestType takes one of these two values; requestGoodsList reads it to replace or append
     * rows.
     */
    private byte TYPE_REFRESHING = 1;
    private byte TYPE_LOAD_MORE = 2;
    private byte requestType = TYPE_REFRESHING;
    /**
     * Page number for the next hot list request. It is reset to 1 on refresh and advanced only
     * after a page succeeds, so a failed page is asked for again with the same number.
     */
    private int pageIndex = 1;
    /**
     * Products of the today-buy grid, replaced by each REQUEST_TODAY_BUY reply.
     */
    private List<Product> itemTb;
    /**
     * Products of the boutique grid, replaced by each REQUEST_TOP_ONE reply.
     */
    private List<Product> itemTop;

    /**
     * Replaced wholesale by each parsed index reply; initSectionTitle walks it in server order.
     */
    private List<HomeData.ResultBean> model = new ArrayList<>();//区块数据集
    private List<HomeData.ResultBean> special1 = new ArrayList<>();//专题数据集-边条
    private List<HomeData.ResultBean> special2 = new ArrayList<>();//专题数据集-2
    private List<HomeData.ResultBean> special3 = new ArrayList<>();//专题数据集-3
    private List<HomeData.ResultBean> bannerList = new ArrayList<>();//banner

    /**
     * Prefix of analytics event names: a section named X is logged as this prefix followed by X.
     */
    private String titleCommon = "首页_";//talking

    private String titleBanner = "banner_";//talking
    /**
     * Name of the SECTION_01 entry, used as the list title and in the analytics event of its more
     * link.
     */
    private String titleSection1 = "";//talking

    /**
     * Name and item URL of SECTION_04; both stay empty until the index arrives, and the hot list
     * link sends them as they are.
     */
    private String titleHot = "";
    private String urlHot = "";

    /**
     * Name and item URL of SECTION_03, sent by the boutique list link.
     */
    private String titleBoutique = "";
    private String urlBoutique = "";

    /**
     * Item URL of SECTION_01, sent as requestUrl by its more link.
     */
    private String todayUrl="";

    public boolean isSollor = false; //是否进行了滑动  并且recyclerview 达到了底部
    /**
     * Set true after each successful hot page and false when load-more fires, so at most one
     * load-more request is outstanding until its reply arrives.
     */
    public boolean isSollorRc = false; //是否进行了滑动

    /**
     * Overwritten by getScollYDistance with the height of the first visible child.
     */
    int itemHeight = 0;

    public HomeSectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept for the life of the fragment, so inflating, listener wiring and the
        // first requests run once and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment_recyclerview, null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Created before findView because findView starts requests whose callbacks cancel this
            // dialog.
            comDialog = new ComDialog(getActivity());
            getArguments();
            // Inflated against container with attachToRoot false so it gets layout params without
            // being added; findView attaches it as the list header.
            headerView = inflater.inflate(R.layout.home_fragment_recyclerview_header, container, false);
            // Needs headerView in place, since most lookups in findView go through it.
            findView();
        }
        intence = this;
        return rootView;
    }

    /**
     * 初始化各模块标题及布局
     */
    private void initSectionTitle() {
        // Each section lands in one branch by sectionId; ids not listed are ignored.
        for (HomeData.ResultBean resultList : model) {
            switch (resultList.getSectionId()) {
                // showBanner runs again after each BANNER entry with the growing list, so the last
                // call shows all of them in server order.
                case "BANNER":
                    bannerList.add(resultList);
                    showBanner(bannerList);
                    break;
                // setSpecial1Data only draws entry 0, so later SPECIAL_01 entries change nothing
                // on screen but stay in the list.
                case "SPECIAL_01":
                    special1.add(resultList);
                    setSpecial1Data();
                    break;
                // SPECIAL_02 and SPECIAL_03 entries are only collected here; their tiles depend on
                // the final counts and are drawn after the loop.
                case "SPECIAL_02":
                    special2.add(resultList);
                    break;
                case "SPECIAL_03":
                    special3.add(resultList);
                    break;
                // Shows the today-buy block, keeps its name and item URL for the more link, and
                // fetches its grid from the entry's data URL.
                case "SECTION_01"://今日必买
                    lyToday.setVisibility(View.VISIBLE);
                    titleSection1 = resultList.getName();
                    tvTodayBuy.setText(titleSection1);
                    todayUrl=resultList.getItemUrl();

                    textView_todaybuyTitle.setText(resultList.getTitle());
                    requestProductList(REQUEST_TODAY_BUY, resultList.getDataUrl());

                    break;
                // The boutique block follows the same steps as SECTION_01, but its grid reply is
                // tagged REQUEST_TOP_ONE.
                case "SECTION_03":
                    lyJingp.setVisibility(View.VISIBLE);
                    titleBoutique = resultList.getName();

                    urlBoutique = resultList.getItemUrl();
                    tvBoutique.setText(titleBoutique);
                    tvBoutTitle.setText(resultList.getTitle());
                    requestProductList(REQUEST_TOP_ONE, resultList.getDataUrl());
                    break;
                // The item URL serves both the hot list link and the paged list; requestGoodsList
                // uses the current pageIndex, which is 1 on first load and after a refresh.
                case "SECTION_04":
                    relHot.setVisibility(View.VISIBLE);
                    titleHot = resultList.getName();

                    urlHot = resultList.getItemUrl();

                    tvHot.setText(titleHot);
                    tvTitle.setText(resultList.getTitle());

                    requestUrlHot = resultList.getItemUrl();
                    requestGoodsList(requestUrlHot);
                    break;
            }
        }
        // Runs after the loop because setSpecial2Data needs exactly three entries and
        // setSpecial3Data picks its rows from the total count.
        setSpecial2Data();
        setSpecial3Data();
    }

    /**
     * Reads the display metrics and returns the width and height in pixels as a Point.
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * 控件初始化
     */
    private void findView() {
        relBannerBgColor = (RelativeLayout) headerView.findViewById(R.id.relBannerBgColor);
        floatButton = (ImageView) rootView.findViewById(R.id.floatActionBtn);
        floatButton.setVisibility(View.GONE);
        floatButton.setOnClickListener(click);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // A span count of 1 lays the list out as a single column, while still giving the position
        // queries used by the scroll listener.
        layoutManage = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManage);
        mAdapter=new RecycleViewAdapter2(getContext());

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);

        // mAdapter is wrapped before the wrapper is set on the RecyclerView, so the header is
        // present from the first layout.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        headerAndFooterWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerAndFooterWrapper);

        viewPager = (Banner) headerView.findViewById(R.id.banner);
        // 避免初始化HomeFragment时默认焦点在ViewPager上
        viewPager.setFocusableInTouchMode(false);
        viewPager.requestFocus();
        viewPager.setFocusable(false);

        tvTodayBuy = (TextView) headerView.findViewById(R.id.textView_todaybuy);
        TextView tvTbMore = (TextView) headerView.findViewById(R.id.textView_todaybuy_more);
        tvTbMore.setOnClickListener(click);

        gridView = (GridView) headerView.findViewById(R.id.gridView_todaybuy);
        gv = (GridView) headerView.findViewById(R.id.gv);
        // Both grids are kept from taking focus.
        gridView.setFocusable(false);
        gv.setFocusable(false);
        tvBrief = (TextViewSwitcher) headerView.findViewById(R.id.tvBrief);

        imgVip = (ImageView) headerView.findViewById(R.id.imgVip);

        lySpecial1 = (LinearLayout) headerView.findViewById(R.id.lySpecial1);
        textView_todaybuyTitle = (TextView) headerView.findViewById(R.id.textView_todaybuyTitle);

        // Every clickable view shares the click listener, which branches on the view id.
        imgVip.setOnClickListener(click);
        lySpecial1.setOnClickListener(click);
        luSpecialLeft = (LinearLayout) headerView.findViewById(R.id.luSpecialLeft);
        luSpecialLeft.setOnClickListener(click);

        luSpecialRightTop = (LinearLayout) headerView.findViewById(R.id.luSpecialRightTop);
        luSpecialRightTop.setOnClickListener(click);

        luSpecialRightDown = (LinearLayout) headerView.findViewById(R.id.luSpecialRightDown);
        luSpecialRightDown.setOnClickListener(click);

        lySpecial3 = (LinearLayout) headerView.findViewById(R.id.lySpecial3);
        rlHotList = (RelativeLayout) headerView.findViewById(R.id.rlHotList);
        relBeotList = (RelativeLayout) headerView.findViewById(R.id.relBeotList);

        rl_special3_1 = (RelativeLayout) headerView.findViewById(R.id.rl_special3_1);
        rl_special3_1.setOnClickListener(click);
        rlHotList.setOnClickListener(click);
        relBeotList.setOnClickListener(click);
        rl_special3_1_r = (RelativeLayout) headerView.findViewById(R.id.rl_special3_1_r);
        rl_special3_1_r.setOnClickListener(click);

        rl_special3_2 = (RelativeLayout) headerView.findViewById(R.id.rl_special3_2);
        rl_special3_2.setOnClickListener(click);

        rl_special3_2_r = (RelativeLayout) headerView.findViewById(R.id.rl_special3_2_r);
        rl_special3_2_r.setOnClickListener(click);

        rl_special3_3 = (RelativeLayout) headerView.findViewById(R.id.rl_special3_3);
        rl_special3_3.setOnClickListener(click);

        rl_special3_3_r = (RelativeLayout) headerView.findViewById(R.id.rl_special3_3_r);
        rl_special3_3_r.setOnClickListener(click);



        img_special_one = (RoundImageView) headerView.findViewById(R.id.img_special_one);

        tv_special_two=(TextView)headerView.findViewById(R.id.tv_special_two);
        tv_special_two_remk=(TextView)headerView.findViewById(R.id.tv_special_two_remk);
        img_special_two=(ImageView)headerView.findViewById(R.id.img_special_two);
        tv_special_two_top = (TextView) headerView.findViewById(R.id.tv_special_two_top);
        tv_special_two_remk_top = (TextView) headerView.findViewById(R.id.tv_special_two_remk_top);
        img_special_two_top = (ImageView) headerView.findViewById(R.id.img_special_two_top);
        tv_special_two_down = (TextView) headerView.findViewById(R.id.tv_special_two_down);
        tv_special_two_remk_down = (TextView) headerView.findViewById(R.id.tv_special_two_remk_down);
        img_special_two_down = (ImageView) headerView.findViewById(R.id.img_special_two_down);

        tv_special_3_1_name = (TextView) headerView.findViewById(R.id.tv_special_3_1_name);
        tv_special_3_1_remk = (TextView) headerView.findViewById(R.id.tv_special_3_1_remk);
        tv_special_3_1_r_name = (TextView) headerView.findViewById(R.id.tv_special_3_1_r_name);
        tv_special_3_1_r_remk = (TextView) headerView.findViewById(R.id.tv_special_3_1_r_remk);
        img_special_3_1 = (ImageView) headerView.findViewById(R.id.img_special_3_1);
        img_special_3_1_r= (ImageView) headerView.findViewById(R.id.img_special_3_1_r);


        tv_special_3_2_name = (TextView) headerView.findViewById(R.id.tv_special_3_2_name);
        tv_special_3_2_remk = (TextView) headerView.findViewById(R.id.tv_special_3_2_remk);
        tv_special_3_2_r_name = (TextView) headerView.findViewById(R.id.tv_special_3_2_r_name);
        tv_special_3_2_r_remk = (TextView) headerView.findViewById(R.id.tv_special_3_2_r_remk);
        img_special_3_2 = (ImageView) headerView.findViewById(R.id.img_special_3_2);
        img_special_3_2_r= (ImageView) headerView.findViewById(R.id.img_special_3_2_r);

        tv_special_3_3_name = (TextView) headerView.findViewById(R.id.tv_special_3_3_name);
        tv_special_3_3_remk = (TextView) headerView.findViewById(R.id.tv_special_3_3_remk);
        tv_special_3_3_r_name = (TextView) headerView.findViewById(R.id.tv_special_3_3_r_name);
        tv_special_3_3_r_remk = (TextView) headerView.findViewById(R.id.tv_special_3_3_r_remk);
        img_special_3_3= (ImageView) headerView.findViewById(R.id.img_special_3_3);
        img_special_3_3_r= (ImageView) headerView.findViewById(R.id.img_special_3_3_r);

        ly_special3_2 = (LinearLayout) headerView.findViewById(R.id.ly_special3_2);
        ly_special3_3 = (LinearLayout) headerView.findViewById(R.id.ly_special3_3);

        tvHot = (TextView) headerView.findViewById(R.id.tvHot);
        tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
        tvBoutique = (TextView) headerView.findViewById(R.id.tvBoutique);
        tvBoutTitle = (TextView) headerView.findViewById(R.id.tvBoutTitle);

        lyToday=(LinearLayout)headerView.findViewById(R.id.lyToday);
        lyJingp=(LinearLayout)headerView.findViewById(R.id.lyJingp);
        relHot=(RelativeLayout)headerView.findViewById(R.id.relHot);


        // The requests start only after every view field is assigned, since their callbacks write
        // into these views.
        getIndexData();
        getBrief();
        initSwipRefreshLayout();
    }

    /**
     * Sizes the grid before setting its adapter, so the adapter's items fit the column count
     * computed from the product count.
     */
    private void showTodayBuy() {
        //动态计算GridView宽度
        int size = itemTb.size();

        changeGridView(size);
        gridView.setAdapter(new GridViewAdapter(getActivity(), itemTb));
    }

    private void showTodayBuyT() {
        //动态计算GridView宽度
        int size = itemTop.size();
        changeGridViewB(size);
        gv.setAdapter(new GridViewBoutiqueAdapter(getActivity(), itemTop));
    }

    /**
     * Width is the product count times item width plus spacing. For example, if the conversions
     * give 184 and 20 px, five products make a 1020 px wide grid with five 184 px columns.
     */
    private void changeGridView(int size) {
        //item宽度
        int itemWidth = DensityUtil.dip2px(getActivity(), 92.0F);
        int itemPaddingH = DensityUtil.dip2px(getActivity(), 10.0F);
        //GridView的宽度
        int gridviewWidth = size * (itemWidth + itemPaddingH);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,  LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);//设置GirdView布局参数
        gridView.setColumnWidth(itemWidth);
        gridView.setNumColumns(size);
    }

    /**
     * Column count is half the product count, rounded down. Height is that count times item height
     * plus spacing, and width is the full product count times item width plus spacing. For
     * example, four products give two columns, a height of 2 × (itemh + itemph) and a width of 4 ×
     * (itemWidth + itemPaddingH).
     */
    private void changeGridViewB(int size) {
        //item宽度
        int itemWidth = DensityUtil.dp2px(getActivity(), 163.0F);
        int itemh = DensityUtil.dp2px(getActivity(), 275.0F);
        int itemph = DensityUtil.dp2px(getActivity(), 10.0F);
        int itemPaddingH = DensityUtil.dp2px(getActivity(), 10.0F);


        int columns = size / 2;


        //GridView的宽度
        int gridviewWidth = size * (itemWidth + itemPaddingH);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ((itemh + itemph) * columns));
        gv.setLayoutParams(params);//设置GirdView布局参数
        gv.setColumnWidth(itemWidth);
        gv.setNumColumns(columns);
    }

    /**
     * One listener serves every tile and link. The GoodsListActivity intent is prepared up front
     * and only started by the branches that fill it.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), GoodsListActivity.class);
            switch (v.getId()) {
                case R.id.floatActionBtn:
                    // The float button scrolls the list back to the header at position 0.
                    recyclerView.smoothScrollToPosition(0);
                    break;
                case R.id.imgVip:
                    // Asks MainActivity.intence to switch to tab index 2.
                    MainActivity.intence.setChosedIndex(2);
                    break;
                case R.id.textView_todaybuy_more:
                {
                    // Logs the event before leaving, using the prefix plus the section name that
                    // initSectionTitle stored.
                    TCAgent.onEvent(getActivity(), titleCommon + titleSection1);

                    intent.putExtra("title", titleSection1);
                    intent.putExtra("requestUrl", todayUrl);

                    intent.putExtra("flag", "");
                    startActivity(intent);
                }
                break;
                case R.id.lySpecial1:
                    // Each topic tile n opens entry n-1 only when the list holds at least n
                    // entries, so a tap before the index arrives or with fewer entries does
                    // nothing.
                    if (special1.size() != 0) {
                        TCAgent.onEvent(getActivity(), titleCommon + special1.get(0).getName());
                        intent.putExtra("title", special1.get(0).getName());
                        intent.putExtra("requestUrl", special1.get(0).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.luSpecialLeft:
                    if (special2.size() != 0) {
                        TCAgent.onEvent(getActivity(), titleCommon + special2.get(0).getName());
                        intent.putExtra("title", special2.get(0).getName());
                        intent.putExtra("requestUrl", special2.get(0).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.luSpecialRightTop:
                    if (special2.size() >= 2) {
                        TCAgent.onEvent(getActivity(), titleCommon + special2.get(1).getName());
                        intent.putExtra("title", special2.get(1).getName());
                        intent.putExtra("requestUrl", special2.get(1).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.luSpecialRightDown:
                    if (special2.size() >= 3) {
                        TCAgent.onEvent(getActivity(), titleCommon + special2.get(2).getName());
                        intent.putExtra("title", special2.get(2).getName());
                        intent.putExtra("requestUrl", special2.get(2).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_special3_1:
                    if (special3.size() != 0) {
                        TCAgent.onEvent(getActivity(), titleCommon + special3.get(0).getName());
                        intent.putExtra("title", special3.get(0).getName());
                        intent.putExtra("requestUrl", special3.get(0).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_special3_1_r:
                    if (special3.size() >= 2) {
                        TCAgent.onEvent(getActivity(), titleCommon + special3.get(1).getName());
                        intent.putExtra("title", special3.get(1).getName());
                        intent.putExtra("requestUrl", special3.get(1).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_special3_2:
                    if (special3.size() >= 3) {
                        TCAgent.onEvent(getActivity(), titleCommon + special3.get(2).getName());
                        intent.putExtra("title", special3.get(2).getName());
                        intent.putExtra("requestUrl", special3.get(2).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_special3_2_r:
                    if (special3.size() >= 4) {
                        TCAgent.onEvent(getActivity(), titleCommon + special3.get(3).getName());
                        intent.putExtra("title", special3.get(3).getName());
                        intent.putExtra("requestUrl", special3.get(3).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_special3_3:
                    if (special3.size() >= 5) {
                        TCAgent.onEvent(getActivity(), titleCommon + special3.get(4).getName());
                        intent.putExtra("title", special3.get(4).getName());
                        intent.putExtra("requestUrl", special3.get(4).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_special3_3_r:
                    if (special3.size() >= 6) {
                        TCAgent.onEvent(getActivity(), titleCommon + special3.get(5).getName());
                        intent.putExtra("title", special3.get(5).getName());
                        intent.putExtra("requestUrl", special3.get(5).getItemUrl());
                        intent.putExtra("flag", "");
                        startActivity(intent);
                    }
                    break;
                // The hot list and boutique links have no guard; before the index arrives they
                // open the list with empty title and URL.
                case R.id.rlHotList:
                    TCAgent.onEvent(getActivity(), titleCommon + titleHot);
                    intent.putExtra("title", titleHot);
                    intent.putExtra("requestUrl", urlHot);
                    intent.putExtra("flag", "");
                    startActivity(intent);
                    break;
                case R.id.relBeotList:
                    TCAgent.onEvent(getActivity(), titleCommon + titleBoutique);
                    intent.putExtra("title", titleBoutique);
                    intent.putExtra("requestUrl", urlBoutique);
                    intent.putExtra("flag", "");
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics library can time this page.
        TCAgent.onPageEnd(getActivity(), "首页");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 刷新首页数据及商品列表
     */
    private void refreshGoodsList() {
        // Reset first so the SECTION_04 request made from the new index fetches page 1 and its
        // reply replaces the rows instead of appending.
        pageIndex = 1;
        requestType = TYPE_REFRESHING;
        getBrief();
        // The section lists are cleared before the index is reloaded because initSectionTitle
        // appends to them. If they were not, three SPECIAL_02 entries seen twice would make six,
        // and setSpecial2Data would skip the tiles. model is checked for null because it is
        // replaced by the parsed index result.
        if (model != null) {
            model.clear();
        }
        if (bannerList != null) {
            bannerList.clear();
        }
        if (special1 != null) {
            special1.clear();
        }
        if (special2 != null) {
            special2.clear();
        }
        if (special3 != null) {
            special3.clear();
        }
        // The hot list's page 1 is requested by SECTION_04 when the new index arrives.
        getIndexData();
    }

    /**
     * 初始化下拉刷新控件及列表滚动监听
     */
    private void initSwipRefreshLayout() {
        // The spinner is stopped by requestGoodsList or getIndexData callbacks, not here.
        swipeRefreshLayout.setColorSchemeResources(R.color.grey_99, R.color.grey_99);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.grey_f3);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshGoodsList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //用到的做滑动到最下面的触发事件
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only acts once a hot page has loaded and no load-more is pending, so scrolling
                // before the first page arrives neither fetches nor updates the float button.
                if (isSollorRc) {
                    //滑动停止且到达底部时加载更多
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == mAdapter.getItemCount()) {
                        // Cleared before the request so further idle events while waiting do not
                        // fire a second request for the same page.
                        isSollorRc = false;
                        mAdapter.showloadDate();
                        requestType = TYPE_LOAD_MORE;

                        requestGoodsList(requestUrlHot);
                    }
                    // Child 0 is the topmost attached view. Its adapter position is 0 while the
                    // header is still showing, so the float button appears only after the header
                    // scrolls away.
                    View topView =  layoutManage.getChildAt(0);

                    lastOffset = topView.getTop();
                    lastPosition =  layoutManage.getPosition(topView);


                   if(lastPosition>0){
                       floatButton.setVisibility(View.VISIBLE);
                   }else{
                       floatButton.setVisibility(View.GONE);
                   }


                }


            }

            //滑动事件
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Kept current on every scroll so the idle check above compares against the final
                // resting position.
                lastVisibleItem =  layoutManage.findLastVisibleItemPosition();

            }
        });
        ///// 监听滑动 距离

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                }
            });
        }

    }

    /**
     * 获取现在 向上滑动的距离 详情为 所以的距离 - 初始显示的距离
     */
    public int getScollYDistance() {
        // Scrolled distance is estimated as the first visible position times that child's height,
        // minus its top. For example, position 3, height 200 and top -50 give 650, since every
        // earlier item is counted at that child's height.
        int position = layoutManage.findFirstVisibleItemPosition();
        View firstVisiableChildView =  layoutManage.findViewByPosition(position);
        itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 记录Fragment显示时间开始
        TCAgent.onPageStart(getActivity(), "首页");
    }


    private void toLastPosition() {



    }

    //商品列表数据
    private void requestProductList(final byte requestWhich, String url) {
        // requestWhich routes the shared reply handler to the today-buy or boutique grid.
        ChannelApi.getRecommendList(url, new ResultCallback<ResponseType<ResProductListModel>>() {
            @Override
            public void onResponse(ResponseType<ResProductListModel> result) {
                // A reply that comes after the fragment has left its activity has no page to fill.
                if (getActivity() == null) {
                    return;
                }
                if (comDialog != null)
                    comDialog.cancel();
                // An error result is shown as a toast, and any result data that came with it is
                // still applied below.
                if (result.isError()) {
                    ToastUtil.showShortToast(getActivity(), result.getMessage());
                }
                if (result != null && result.getResult() != null) {
                    List<Product> list = result.getResult().getGoodsList();
                    // The list is stored before the show method runs because showTodayBuy and
                    // showTodayBuyT read the fields, not a parameter.
                    if (requestWhich == REQUEST_TODAY_BUY) {
                        itemTb = list;
                        showTodayBuy();

                    } else if (requestWhich == REQUEST_TOP_ONE) {
                        itemTop = list;
                        showTodayBuyT();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed grid request only closes the dialog and logs; the grid keeps its
                // earlier content.
                if (comDialog != null)
                    comDialog.cancel();
                Log.i("HomeSection", "====onError====" + e.getMessage());
            }
        });
    }

    //获取分页商品列表
    private void requestGoodsList(String url) {
        // Ten products per page. The query is built from pageIndex at call time, so the caller
        // must set pageIndex and requestType before calling.
        int pageSize = 10;
        ProductQuery query = new ProductQuery(pageSize, pageIndex, "asc", 0);
        ChannelApi.getProductList(query, url, new ResultCallback<ResponseType<ResProductListModel>>() {
            @Override
            public void onResponse(ResponseType<ResProductListModel> result) {
                // An error result stops the refresh spinner. The server's no-results message is
                // not shown as a toast; any other message is.
                if (result.isError()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (!result.getMessage().equals("没有找到相关的宝贝哦~")) {
                        ToastUtil.showShortToast(getActivity(), result.getMessage());
                    }
                } else {
                    // The total is passed to the adapter with each page, along with the page's
                    // products.
                    int total = result.getResult().getTotalResults();
                    List<Product> list = result.getResult().getGoodsList();

                    // requestType decides replace or append. refreshGoodsList sets TYPE_REFRESHING
                    // and the scroll listener sets TYPE_LOAD_MORE. The refresh spinner is stopped
                    // here on a successful refresh, and on an error result or a failed request.
                    if (requestType == TYPE_REFRESHING) {
                        swipeRefreshLayout.setRefreshing(false);
                        mAdapter.setDataList(list, total);
                    } else {
                        mAdapter.addDateList(list, total);
                    }
                    // Re-arms load-more and advances the page only on success.
                    isSollorRc = true;
                    pageIndex++;
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                // isSollorRc is not set back here; only a later successful page, such as the one a
                // refresh requests, re-arms load-more.
                Log.e("HomeSection", "====onError====" + e.getMessage());
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * 展示轮播图
     */
    private void showBanner(List<HomeData.ResultBean> list) {
        // Picture URLs keep the list's order, so the position given to the click listener indexes
        // the same entry in list.
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            stringList.add(list.get(i).getPicUrl());
        }
        viewPager.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        viewPager.setImageLoader(new GlideImageLoader());
        viewPager.setImages(stringList);
        // Each slide stays 5000 ms before the carousel advances.
        viewPager.setDelayTime(5000);
        viewPager.start();
        // Routes a tap by urlType: BROWSER_PAGE opens the item URL with ACTION_VIEW, APP_PAGE
        // opens it in BaseWebViewActivity, DATA opens it as a goods list, and DETAIL passes it as
        // goodsId to GoodsDetailActivity. Any other type only logs the event.
        viewPager.setOnBannerListener(new OnBannerListener()
        {
            @Override
            public void OnBannerClick(int position) {
                // list is the bannerList field itself, so after a refresh clears it this guard
                // ignores taps until new entries arrive.
                if (list.size() != 0)
                {
                    String type = list.get(position).getUrlType();
                    TCAgent.onEvent(getActivity(), "BANNER", titleBanner + list.get(position).getName());
                    if ("BROWSER_PAGE".equals(type)) {

                        Uri uri = Uri.parse(list.get(position).getItemUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    } else if ("APP_PAGE".equals(type)) {
                        Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                        intent.putExtra("flag", "talkingData");
                        intent.putExtra("talkingPageName", list.get(position).getName());
                        intent.putExtra("whichUrl", list.get(position).getItemUrl());

                        startActivity(intent);

                    }
                    else if ("DATA".equals(type)) {
                        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                        intent.putExtra("flag", "");
                        intent.putExtra("title", list.get(position).getName());
                        intent.putExtra("requestUrl", list.get(position).getItemUrl());
                        startActivity(intent);

                    }
                    else if ("DETAIL".equals(type)) {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("talkingPageName", "");
                        // Appending an empty string passes goodsId as a String extra.
                        intent.putExtra("goodsId", list.get(position).getItemUrl()+"");
                        startActivity(intent);
                    }

                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 获取播报数据
     */
    private void getBrief() {
        // Parses the reply with Gson into Brief and gives the rolling text view an adapter over
        // its result list.
        HttpConnection.CommonRequest(false, Config.URL_BRIEF, null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                Gson gson = new Gson();
                final Brief brief = gson.fromJson(jsonObject.toString(), Brief.class);
                tvBrief.setAdapter(new RollingTextAdapter() {
                    @Override
                    public int getCount() {
                        // Half the entries are rolled and only positions 0 up to that count minus
                        // one are read; for example, 10 entries give 5 rows drawn from entries 0
                        // to 4.
                        return brief.getResult().size() / 2;
                    }

                    @SuppressLint("ResourceAsColor")
                    @Override
                    public View getView(Context context, View contentView, final int position) {
                        View view = View.inflate(context, R.layout.item_brief, null);
                        // Nicknames of four or more characters keep their first two characters
                        // followed by "..."; for example, a five-character nick becomes two
                        // characters plus "...", while a three-character nick is shown unchanged.
                        StringBuilder sb = new StringBuilder(brief.getResult().get(position).getNick());
                        if (brief.getResult().get(position).getNick().length() >= 4) {
                            sb.replace(2, brief.getResult().get(position).getNick().length(), "...");
                        }
                        ((TextView) view.findViewById(R.id.tvItemBrief)).setText(sb + "，" + brief.getResult().get(position).getTime());
                        ((TextView) view.findViewById(R.id.tvItemBriefPrice)).setText(brief.getResult().get(position).getPrice() + "元");
                        return view;
                    }
                });
                // Flipping starts only after the adapter is set, so the view always has rows to
                // roll.
                tvBrief.startFlipping();

            }

            // A failed request leaves the ticker showing its previous adapter, if any.
            @Override
            public void onError(String errorMsg) {
            }
        });

    }

    /**
     * 获取首页段位数据
     */
    private void getIndexData() {
        HttpConnection.CommonRequest(false, Config.URL_INDEX, null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // A reply that comes after the fragment has left its activity has no page to fill.
                if (getActivity() == null) {
                    return;
                }
                Log.e("----------------URL_INDEX-----", jsonObject.toString());
                Gson gson = new Gson();
                // The parsed result replaces model, dropping the list that a refresh cleared, and
                // initSectionTitle then rebuilds every section from it.
                HomeData homeData = gson.fromJson(jsonObject.toString(), HomeData.class);
                model = homeData.getResult();
                initSectionTitle();
            }

            @Override
            public void onError(String errorMsg) {
                Log.e("-----------------URL_INDEX--onError---", errorMsg);
                // A refresh whose index fails requests no hot list, so its spinner stops here.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 设置大屏展示数据
     */
    private void setSpecial1Data() {
        // Only entry 0 is drawn. It is loaded as a bitmap through a SimpleTarget and set on the
        // image view once ready, with the default banner as placeholder.
        if (special1.isEmpty() || special1.size() <= 0) return;
        Glide.with(getActivity()).load(special1.get(0).getPicUrl()).asBitmap().placeholder(R.mipmap.default_banner).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                img_special_one.setImageBitmap(resource);
            }
        });

    }

    private void setSpecial2Data() {
        // Draws only when there are exactly three entries, in the order main, top and bottom. This
        // matches the click guards on luSpecialLeft, luSpecialRightTop and luSpecialRightDown; any
        // other count leaves the tiles as they were.
        if (special2.isEmpty() || special2.size() != 3) return;
        tv_special_two.setText(special2.get(0).getName());
        tv_special_two_remk.setText(special2.get(0).getTitle());
        Glide.with(getActivity()).load(special2.get(0).getPicUrl()).placeholder(R.mipmap.default_banner).into(img_special_two);
        tv_special_two_top.setText(special2.get(1).getName());
        tv_special_two_remk_top.setText(special2.get(1).getTitle());
        Glide.with(getActivity()).load(special2.get(1).getPicUrl()).placeholder(R.mipmap.default_banner).into(img_special_two_top);
        tv_special_two_down.setText(special2.get(2).getName());
        tv_special_two_remk_down.setText(special2.get(2).getTitle());
        Glide.with(getActivity()).load(special2.get(2).getPicUrl()).placeholder(R.mipmap.default_banner).into(img_special_two_down);
    }

    private void setSpecial3Data() {
        // An empty list hides the whole block.
        if(special3 == null || special3.size() == 0) {
            lySpecial3.setVisibility(View.GONE);
            return;
        }
        if (special3.isEmpty() || special3.size() <= 0) return;
        // Rows are chosen by half the count, rounded down. Two or three entries fill one row, four
        // or five fill two, six or seven fill three, and eight or more match no case and draw
        // nothing.
        int code = special3.size() / 2;
        switch (code) {
            case 1:
                setSpecOne();
                break;
            case 2:
                setSpecTwo();
                break;
            case 3:
                setSpecThree();
                break;
        }
    }

    /**
     * Fills the first row from entries 0 and 1.
     */
    private void setSpecOne() {
        tv_special_3_1_name.setText(special3.get(0).getName());
        tv_special_3_1_remk.setText(special3.get(0).getTitle());
        Glide.with(getActivity()).load(special3.get(0).getPicUrl()).placeholder(R.mipmap.default_banner).into(img_special_3_1);
        tv_special_3_1_r_name.setText(special3.get(1).getName());
        tv_special_3_1_r_remk.setText(special3.get(1).getTitle());
        Glide.with(getActivity()).load(special3.get(1).getPicUrl()).placeholder(R.mipmap.default_banner).into(img_special_3_1_r);
    }

    /**
     * Builds on setSpecOne and makes the second row visible before filling it from entries 2 and
     * 3.
     */
    private void setSpecTwo() {
        setSpecOne();
        ly_special3_2.setVisibility(View.VISIBLE);
        tv_special_3_2_name.setText(special3.get(2).getName());
        tv_special_3_2_remk.setText(special3.get(2).getTitle());
        Glide.with(getActivity()).load(special3.get(2).getPicUrl()).placeholder(R.mipmap.default_banner).into(img_special_3_2);
        tv_special_3_2_r_name.setText(special3.get(3).getName());
        tv_special_3_2_r_remk.setText(special3.get(3).getTitle());
        Glide.with(getActivity()).load(special3.get(3).getPicUrl()).placeholder(R.mipmap.default_banner).into(img_special_3_2_r);
    }

    /**
     * Builds on setSpecTwo and makes the third row visible before filling it from entries 4 and 5.
     */
    private void setSpecThree() {
        setSpecTwo();
        ly_special3_3.setVisibility(View.VISIBLE);
        tv_special_3_3_name.setText(special3.get(4).getName());
        tv_special_3_3_remk.setText(special3.get(4).getTitle());
        Glide.with(getActivity()).load(special3.get(4).getPicUrl()).placeholder(R.mipmap.default_banner).into(img_special_3_3);
        tv_special_3_3_r_name.setText(special3.get(5).getName());
        tv_special_3_3_r_remk.setText(special3.get(5).getTitle());
        Glide.with(getActivity()).load(special3.get(5).getPicUrl()).placeholder(R.mipmap.default_banner).into(img_special_3_3_r);
    }

    /**
     * Loader the banner calls for each slide; it draws the picture URL with 10 dp rounded corners.
     */
    class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            CornerTransform transformation = new CornerTransform(context, DensityUtil.dip2px(context, 10.0F));
            transformation.setExceptCorner(false, false, false, false);
            //glide加载图片
            if (context != null) {

                // The bitmap skips the memory cache and has no fade-in, and shows the default
                // banner until it loads; nothing is loaded when context is null.
                Glide.with(context)
                        .load(path)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .placeholder(R.mipmap.default_banner)
                        .transform(transformation)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStop() {
        // Closes a dialog still on screen and drops the reference. comDialog is only created with
        // the first view, so it stays null for the rest of this instance's life.
        if (comDialog != null && comDialog.isShowing())
            comDialog.cancel();

        comDialog = null;
        super.onStop();
    }
}
