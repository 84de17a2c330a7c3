/*
 * Shows a discovery screen inside one scroll view. It has a timed banner whose clicks route by
 * link type, a paged strip of hot items with up to four position dots, and two tabbed material
 * lists fetched five per page from one endpoint with type 1 or 2. onCreateView inflates everything
 * once, and initView starts the banner, hot and both list requests together; their handlers cancel
 * the shared loading dialog and fill their widgets. Pull-to-refresh reloads page 1 of the tab
 * named by the type field, and a move event at the very bottom of the scroll view requests that
 * tab's next page, with requestType telling the shared handlers whether to replace or append.
 * getGoodsDetail builds a share image by filling a separately inflated layout with price text and
 * a QR code, drawing it under the downloaded product picture, and showing the result in a popup,
 * or it opens WXEntryActivity when the access token is empty.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.zalrivan.juyouai.goods.GoodsListActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.adapter.CommAdapter;
import com.zalrivan.juyouai.newedition.adapter.FindPagerAdapter;
import com.zalrivan.juyouai.newedition.adapter.MatcialAdapter;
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
import com.zalrivan.juyouai.newedition.view.CustomScrollView;
import com.zalrivan.juyouai.newedition.view.ListViewForScrollView;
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

/**
 * 发现
 */
public class FindFragment extends Fragment implements View.OnClickListener {
    /**
     * Selects the visible tab: "1" for the goods list, "2" for the platform list. onClick sets it,
     * and the refresh listener and the touch handler read it to choose which request, page index,
     * total and end flag to use.
     */
    public String type = "1";
    /**
     * Share layout inflated apart from rootView and never attached to the screen. getGoodsDetail
     * writes its texts and QR image, and getBitmap measures and draws it into a bitmap.
     */
    private View view;
    /**
     * Points at the instance whose onCreateView ran last, because onCreateView sets it on every
     * call, including calls that return the cached root.
     */
    public static FindFragment intence = null;
    /**
     * Kept across onCreateView calls: only the first call, while this is null, inflates the
     * layouts and starts the requests.
     */
    private View rootView; // 缓存Fragment view
    private LayoutInflater mInflater;
    /**
     * Last hot list received; showHot builds one pager page per entry.
     */
    private List<FindHot.ResultBean> hotList;
    private RelativeLayout relGoods, relPublicity, relFind;
    private ListViewForScrollView lvGoods, lvPublicity;
    private CommAdapter<FindHot.ResultBean> commAdapter;
    private TextView tvGoods, tvGoodsLine, tvPublicity, PublicityLine;
    private ImageView floatButton, image;
    private TextView tvBottom;
    // 总条数（商品推广 total，平台推广 totalPu）
    private int total, totalPu;
    private SwipeRefreshLayout swipeRefreshLayout;
    // 数据操作
    private MatcialAdapter matialPuAdapter, matialAdapter;
    /**
     * imgCode, imageView_icon and the text and layout fields up to lyQuan are found in the share
     * layout, not in rootView.
     */
    private ImageView imgCode, imageView_icon;
    private TextView textView_item;
    private TextView tvQuan, tvQuanPrice, tvOldPrice, tvQjia;
    private LinearLayout lyQuan;
    /**
     * Position dots under the hot pager; showHot shows one dot for every two items, at most four.
     */
    private ImageView imgPrint1, imgPrint2, imgPrint3, imgPrint4;
    /**
     * Pager of hot items; showHot gives it one inflated page per item.
     */
    private XViewPager horizontal_lv;
    //用来存放要添加的View
    private List<View> mViewList;
    private FindPagerAdapter mPagerAdapter;
    private XBanner findBanner;
    private CustomScrollView scrollView;
    private CommAdapter<FindHot.ResultBean> commHotpAdapter;
    /**
     * Loading dialog shared by the requests. onCreateView creates it only together with the first
     * view and onStop sets it to null, so every use checks for null, and after a stop this
     * instance has no dialog to show.
     */
    public ComDialog comDialog;
    // 当前页码（商品推广 pageIndex，平台推广 pageIndexPu），只在该页返回后才前移
    public int pageIndex = 1;
    public int pageIndexPu = 1;
    private int lastPosition = 0;
    private int lastOffset = 0;
    private int lastVisibleItem;

    /**
     * 请求数据类型
     */
    private byte
            TYPE_REFRESHING = 1,
            TYPE_LOAD_MORE = 2;
    /**
     * 请求类型
     */
    public byte requestType = TYPE_REFRESHING;

    /**
     * 商品数据
     */
    private List<FindMaterial.ResultBean.MaterialsBean> materialsBeen = new ArrayList<>();
    /**
     * True while further pages may be requested, isFinishing for the goods list and
     * isFinishingPu for the platform list. A load-more response that brings an empty page sets
     * it false; a refresh of that list sets it true again.
     */
    private boolean isFinishing = true;
    private boolean isFinishingPu = true;
    /**
     * True from a load-more request until its reply, so further move events send no other.
     */
    private boolean isLoading = false;

    /**
     * Inflates the screen only on the first call: it creates the dialog and the detached share
     * layout, then runs initView, which needs both. Later calls skip all of that and return the
     * same rootView, so data is not requested again when the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 防止多次获取rootView,节省流量
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find, null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Created before initView starts the requests, so their handlers find a dialog to
            // cancel.
            comDialog = new ComDialog(getActivity());
            // Inflated with no parent; it is later measured with unspecified specs and laid out by
            // hand in getBitmap.
            view = inflater.inflate(R.layout.include_share_item, null);
            initView();
        }
        // Reassigned even when the cached view is returned.
        intence = this;
        return rootView;
    }

    /**
     * Looks up the share-layout views and the screen views, starts the four data requests, then
     * sets up refresh, adapters and listeners. The responses arrive through callbacks that use the
     * adapters and swipeRefreshLayout assigned here.
     */
    private void initView() {
        imageView_icon = (ImageView) view.findViewById(R.id.imageView_icon);
        imgCode = (ImageView) view.findViewById(R.id.imgCode);
        textView_item = (TextView) view.findViewById(R.id.textView_item);
        tvQuan = (TextView) view.findViewById(R.id.tvQuan);
        tvQuanPrice = (TextView) view.findViewById(R.id.tvQuanPrice);
        tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
        tvQjia = (TextView) view.findViewById(R.id.tvQjia);
        lyQuan = (LinearLayout) view.findViewById(R.id.lyQuan);
        imgPrint1 = (ImageView) rootView.findViewById(R.id.imgPrint1);
        imgPrint2 = (ImageView) rootView.findViewById(R.id.imgPrint2);
        imgPrint3 = (ImageView) rootView.findViewById(R.id.imgPrint3);
        imgPrint4 = (ImageView) rootView.findViewById(R.id.imgPrint4);
        image = (ImageView) rootView.findViewById(R.id.image);
        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);
        findBanner = (XBanner) rootView.findViewById(R.id.findBanner);
        relFind = (RelativeLayout) rootView.findViewById(R.id.relFind);
        horizontal_lv = (XViewPager) rootView.findViewById(R.id.horizontal_lv);
        lvGoods = (ListViewForScrollView) rootView.findViewById(R.id.lvGoods);
        lvPublicity = (ListViewForScrollView) rootView.findViewById(R.id.lvPublicity);
        tvBottom = (TextView) rootView.findViewById(R.id.tvBottom);

        findBanner.setFocusable(true);
        horizontal_lv.setFocusable(false);
        lvGoods.setFocusable(false);
        lvPublicity.setFocusable(false);

        // Hidden at start, yet still wired so that a click scrolls back to the top.
        floatButton = (ImageView) rootView.findViewById(R.id.floatActionBtn);
        floatButton.setVisibility(View.GONE);
        floatButton.setOnClickListener(this);
        relGoods = (RelativeLayout) rootView.findViewById(R.id.relGoods);
        relGoods.setOnClickListener(this);
        relPublicity = (RelativeLayout) rootView.findViewById(R.id.relPublicity);
        relPublicity.setOnClickListener(this);

        tvGoods = (TextView) rootView.findViewById(R.id.tvGoods);
        tvGoodsLine = (TextView) rootView.findViewById(R.id.tvGoodsLine);
        tvPublicity = (TextView) rootView.findViewById(R.id.tvPublicity);
        PublicityLine = (TextView) rootView.findViewById(R.id.PublicityLine);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);

        // The banner, hot and both material requests run at the same time. requestType starts as
        // TYPE_REFRESHING, so the first material responses replace the adapter data and hide the
        // footer.
        getFindBanner();
        // 热门爆款
        getFindHot();
        // 商品推广
        getFindMatcialData(pageIndex);
        // 平台推广
        getFindPuData(pageIndexPu);
        // 初始化刷新控件
        initSwipRefreshLayout();

        // Both adapters start over the same list object; each one gets its own list later through
        // setDataList or addDateList.
        matialPuAdapter = new MatcialAdapter(getActivity(), materialsBeen);
        matialAdapter = new MatcialAdapter(getActivity(), materialsBeen);
        lvGoods.setAdapter(matialAdapter);
        lvPublicity.setAdapter(matialPuAdapter);
        // 滚动方向
        scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
            }
        });
    }

    /**
     * 获取发现Banner
     */
    private void getFindBanner() {
        // Requests the banner list without parameters; on success it parses the reply into
        // HomeData and passes its result list to showBanner.
        HttpConnection.CommonRequest(false, Config.URL_FIND_BANNER, null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                HomeData homeData = new Gson().fromJson(jsonObject.toString(), HomeData.class);
                showBanner(homeData.getResult());
            }

            @Override
            public void onError(String errorMsg) {
                // A failed request only closes the dialog, so the banner stays unconfigured.
                if (comDialog != null) {
                    comDialog.cancel();
                }
            }
        });
    }

    /**
     * 热门爆款
     */
    private void getFindHot() {
        // Requests the hot list; on success it keeps the list in hotList and builds the pager with
        // showHot. On error only the dialog is closed.
        HttpConnection.CommonRequest(false, Config.URL_FIND_HOT, null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null) {
                    comDialog.cancel();
                }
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
     * 热门爆款点
     *
     * @param list 显示热门爆款数据
     */
    private void showHot(final List<FindHot.ResultBean> list) {
        // Each call builds a fresh page list. Every page shows its cover through Glide with a
        // placeholder, and the page count is used as the offscreen limit, so every page stays
        // built.
        mViewList = new ArrayList<>();
        mInflater = LayoutInflater.from(getActivity());
        horizontal_lv.setPageMargin(25);
        horizontal_lv.setOffscreenPageLimit(list.size());
        for (int i = 0; i < list.size(); i++) {
            View view = mInflater.inflate(R.layout.item_find_hot, null);
            RoundImageView tv = (RoundImageView) view.findViewById(R.id.img_hot);
            TextView view1 = (TextView) view.findViewById(R.id.tvLine);
            Glide.with(getActivity()).load(list.get(i).getCover()).placeholder(R.mipmap.img_default).dontAnimate().into(tv);
            mViewList.add(view);
        }
        mPagerAdapter = new FindPagerAdapter(getActivity(), mViewList, list);
        horizontal_lv.setAdapter(mPagerAdapter);
        // One dot for every two items: 1–2 items show one dot, 3–4 two, 5–6 three, 7–8 four, with
        // the first dot selected. For example, 5 items fall in case 5 and show three dots. With 0
        // or more than 8 items, no case matches and no dot is made visible.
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
        }
        horizontal_lv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages pair up with dots: positions 0–1 select the first dot, 2–3 the second, 4–5
                // the third and 6–7 the fourth. Each case sets only the dots it names, and
                // positions 8 and above change nothing.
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
                        break;
                    case 4:
                    case 5:
                        imgPrint1.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint2.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint3.setImageResource(R.mipmap.hot_select_progressbar);
                        break;
                    case 6:
                    case 7:
                        imgPrint1.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint2.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint3.setImageResource(R.mipmap.hot_unchecked_progressbar);
                        imgPrint4.setImageResource(R.mipmap.hot_select_progressbar);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 平台推广数据
     *
     * @param pageIndex 请求页数
     */
    public void getFindPuData(int pageIndex) {
        // Asks for one page of five platform materials (type "2"); all parameters are sent as
        // strings. The reply sets totalPu and pageIndexPu to the page that was requested, and
        // requestType decides whether that page replaces or extends the platform list.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "5");
        HttpConnection.CommonRequest(false, Config.URL_FIND_MATERIALS, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                FindMaterial findMaterial = new Gson().fromJson(jsonObject.toString(), FindMaterial.class);
                // Both materials requests write the same materialsBeen field; each list keeps its
                // own total and page index.
                totalPu = findMaterial.getResult().getTotal();
                materialsBeen = findMaterial.getResult().getMaterials();
                // Here pageIndex is the parameter, the page that was asked for, so pageIndexPu
                // moves only when a reply arrives.
                pageIndexPu = pageIndex;
                // Clearing isLoading lets the touch handler send the next load-more request, for
                // either tab, since both tabs share this flag.
                isLoading = false;
                // A refresh reply clears Glide's memory cache, stops the spinner, replaces the
                // list, re-enables paging and hides the footer.
                if (requestType == TYPE_REFRESHING) {//下拉刷新
                    Glide.get(getActivity()).clearMemory();//清理内存缓存  可以在UI主线程中进行
                    swipeRefreshLayout.setRefreshing(false);
                    matialPuAdapter.setDataList(materialsBeen);
                    isFinishingPu = true;
                    tvBottom.setVisibility(View.GONE);
                } else {//加载更多
                    // The new page is appended whether or not it is empty; the footer is then
                    // shown with either the end text or the pull-up text.
                    matialPuAdapter.addDateList(materialsBeen);
                    isFinishingPu = true;
                    // An empty page marks the end of the list. It clears isFinishingPu, so the
                    // touch handler shows the end text instead of requesting again.
                    if (materialsBeen.size() == 0) {
                        isFinishingPu = false;
                        tvBottom.setText("已经到底啦");
                        tvBottom.setVisibility(View.VISIBLE);
                    } else {
                        tvBottom.setText("上拉加载更多");
                        tvBottom.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A failure only closes the dialog, clears isLoading and stops the spinner, so page
            // index, footer and end flag stay unchanged and the same page can be requested again.
            @Override
            public void onError(String errorMsg) {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 商品推广数据
     *
     * @param pageIndex 请求页数
     */
    public void getFindMatcialData(int pageIndex) {
        // Same flow as getFindPuData for the goods list (type "1"), storing total, pageIndex and
        // isFinishing instead.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "5");
        HttpConnection.CommonRequest(false, Config.URL_FIND_MATERIALS, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                FindMaterial findMaterial = new Gson().fromJson(jsonObject.toString(), FindMaterial.class);
                total = findMaterial.getResult().getTotal();
                materialsBeen = findMaterial.getResult().getMaterials();
                // The parameter hides the field of the same name, so the field is reached through
                // FindFragment.this; writing plain pageIndex would only change the parameter.
                FindFragment.this.pageIndex = pageIndex;
                isLoading = false;
                // requestType is read when the reply arrives, not when the request is sent. It
                // stays TYPE_LOAD_MORE after a load-more until the next pull-to-refresh sets it
                // back.
                if (requestType == TYPE_REFRESHING) {//下拉刷新
                    Glide.get(getActivity()).clearMemory();//清理内存缓存  可以在UI主线程中进行
                    swipeRefreshLayout.setRefreshing(false);
                    matialAdapter.setDataList(materialsBeen);
                    isFinishing = true;
                    tvBottom.setVisibility(View.GONE);
                } else {//加载更多
                    matialAdapter.addDateList(materialsBeen);
                    isFinishing = true;
                    if (materialsBeen.size() == 0) {
                        isFinishing = false;
                        tvBottom.setText("已经到底啦");
                        tvBottom.setVisibility(View.VISIBLE);
                    } else {
                        tvBottom.setText("上拉加载更多");
                        tvBottom.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 显示轮播图并设置点击事件
     *
     * @param list 显示的图片
     */
    private void showBanner(final List<HomeData.ResultBean> list) {
        // Collects the picture URLs in list order, so a click index maps straight back to the same
        // list entry. The banner is configured first and started last, and the click listener is
        // attached after start.
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            stringList.add(list.get(i).getPicUrl());
        }
        //设置banner样式
        findBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        findBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        findBanner.setImages(stringList);
        //设置轮播时间
        findBanner.setDelayTime(5000);
        //banner设置方法全部调用完毕时最后调用
        findBanner.start();

        //设置图片点击事件
        findBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // This local type is the banner's link type and hides the tab field of the same
                // name inside the listener.
                String type = list.get(i).getUrlType();
                // TalkingData统计Banner
                TCAgent.onEvent(getActivity(), "BANNER", "banner_" + list.get(i).getName());
                // BROWSER_PAGE opens dataUrl through an ACTION_VIEW intent, so the system picks
                // the app that handles it.
                if ("BROWSER_PAGE".equals(type)) {
                    Uri uri = Uri.parse(list.get(i).getDataUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else if ("APP_PAGE".equals(type)) {
                    Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("flag", "talkingData");
                    intent.putExtra("talkingPageName", list.get(i).getName());
                    String whichUrl = list.get(i).getDataUrl();
                    intent.putExtra("whichUrl", whichUrl);
                    startActivity(intent);
                } else if ("DATA".equals(type)) { // 数据
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    intent.putExtra("flag", "");
                    intent.putExtra("title", list.get(i).getName());
                    intent.putExtra("requestUrl", list.get(i).getItemUrl());
                    startActivity(intent);
                } else if ("TOPICDATA".equals(type)) { // 主题详情
                    FindListDetailActivity_.intent(getActivity()).id(list.get(i).getItemUrl()).start();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two tab cases recolor their labels, swap the underline and list visibility, and set
        // type, which the refresh and load-more paths read. Switching tabs does not request data;
        // each list keeps what it last received.
        switch (view.getId()) {
            case R.id.relGoods:
                tvPublicity.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                PublicityLine.setVisibility(View.GONE);
                type = "1";
                tvGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red_deep));
                tvGoodsLine.setVisibility(View.VISIBLE);
                lvGoods.setVisibility(View.VISIBLE);
                lvPublicity.setVisibility(View.GONE);
                lvGoods.setFocusable(false);
                lvPublicity.setFocusable(false);
                horizontal_lv.setFocusable(false);
                scrollView.setFocusable(false);
                // Only the goods tab scrolls back to the top when chosen; the platform tab keeps
                // the current scroll position.
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.relPublicity:
                tvPublicity.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red_deep));
                PublicityLine.setVisibility(View.VISIBLE);
                type = "2";
                tvGoods.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                tvGoodsLine.setVisibility(View.GONE);
                lvGoods.setVisibility(View.GONE);
                lvPublicity.setVisibility(View.VISIBLE);
                lvGoods.setFocusable(false);
                lvPublicity.setFocusable(false);
                horizontal_lv.setFocusable(false);
                scrollView.setFocusable(false);
                break;
            case R.id.floatActionBtn:
                scrollView.smoothScrollTo(0, 0);
                break;
        }
    }

    /**
     * 初始化刷新控件
     */
    private void initSwipRefreshLayout() {
        // Wires pull-to-refresh and bottom-of-scroll loading; both act only on the tab named by
        // type.
        swipeRefreshLayout.setColorSchemeResources(R.color.grey_99, R.color.grey_99);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.grey_f3);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads page 1 of the visible tab only; that tab's page index
                // goes back to 1 when the page arrives.
                requestType = TYPE_REFRESHING;
                if (type.equals("1")) {
                    getFindMatcialData(1);
                } else {
                    getFindPuData(1);
                }
            }
        });

        // 滑动到底部时加载更多
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Checked on every move event: the bottom is reached when the scroll
                        // offset plus the view height equals the content's measured height
                        // exactly. For example, with content 3000 tall and a view 1200 tall, a
                        // scrollY of 1800 gives 3000 and counts as the bottom; 1799 does not.
                        int scrollY = v.getScrollY();
                        int height = v.getHeight();
                        int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                        if (scrollY == 0) {
                            System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                        }
                        if ((scrollY + height) == scrollViewMeasuredHeight) {
                            // The visible tab's end flag decides between loading and showing the
                            // end text. It is false only after that tab's load-more brought an
                            // empty page.
                            if (type.equals("1") ? isFinishing : isFinishingPu) {
                                // Load-more continues while the visible tab's page index is below
                                // its total, the value stored by that tab's last response, and no
                                // load-more is still on its way.
                                if (!isLoading && (type.equals("1") ? pageIndex < total : pageIndexPu < totalPu)) {
                                    // The dialog is shown only if one exists and is not already
                                    // open, so repeated move events do not stack dialogs.
                                    if (comDialog != null && !comDialog.isShowing()) {
                                        comDialog.showTimerDialog();
                                    }
                                    // Both fields are set before the request goes out, so the
                                    // reply appends, and further move events at the bottom send
                                    // nothing until the reply or the error clears isLoading.
                                    requestType = TYPE_LOAD_MORE;
                                    isLoading = true;
                                    // The request asks for the next page; the index moves to it
                                    // only when that page arrives, so a failed page is asked for
                                    // again.
                                    if (type.equals("1")) {
                                        getFindMatcialData(pageIndex + 1);
                                    } else {
                                        getFindPuData(pageIndexPu + 1);
                                    }
                                    // The footer is shown while loading with whatever text it last
                                    // had.
                                    tvBottom.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvBottom.setText("已经到底啦");
                                tvBottom.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the scroll view, so scrolling keeps working.
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        // Closes an open dialog and drops the reference; later replies see null and skip the
        // cancel.
        if (comDialog != null && comDialog.isShowing()) {
            comDialog.cancel();
        }
        comDialog = null;
        super.onStop();
    }

    /**
     * 商品详情
     *
     * @param id  商品id
     * @param pid 素材id
     */
    public void getGoodsDetail(final String id, final String pid) {
        // Fetches the goods detail by id and fills the share layout from it: store icon, title,
        // prices and a QR code. It then loads the product picture at full size, and when it is
        // ready, closes the dialog, draws the layout below the picture, marks it with the label
        // image and shows the popup. The share record for pid is sent right after the picture load
        // starts, without waiting for it.
        Map<String, Object> map = new HashMap<>();
        map.put("productId", id);
        HttpConnection.CommonRequest(false, Config.URL_GOODS_DETAIL, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                GoodsDetail goodsDetail = new Gson().fromJson(jsonObject.toString(), GoodsDetail.class);
                // Seller type 1 gets the tmall icon; every other value gets the taobao icon.
                if (goodsDetail.getResult().getSellerType() == 1) {
                    imageView_icon.setImageResource(R.mipmap.tmall);
                } else {
                    imageView_icon.setImageResource(R.mipmap.taobao);
                }
                // The title is prefixed with two characters whose span is transparent, so they
                // take up width at the start of the text without being visible.
                SpannableStringBuilder buildSpanned = new SpannableStringBuilder("SJ" + goodsDetail.getResult().getTitle());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                buildSpanned.setSpan(redSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView_item.setText(buildSpanned);
                // With a coupon, the shown price is finalPrice minus couponValue, the old price is
                // struck through and the coupon amount is shown. For example, a finalPrice of
                // "59.9" and a couponValue of 10 give 49.9 before DoubleUtils.getTwoDecimal
                // formats it. Without a coupon, finalPrice itself is shown and the old-price and
                // coupon views are hidden.
                if (goodsDetail.getResult().getCouponValue() > 0) {
                    tvQuan.setText("券后价 ¥");
                    tvQuanPrice.setText("" + DoubleUtils.getTwoDecimal(Double.parseDouble("" + goodsDetail.getResult().getFinalPrice()) - Double.parseDouble(String.valueOf(goodsDetail.getResult().getCouponValue()))));
                    tvOldPrice.setText("¥" + DoubleUtils.getTwoDecimal(Double.parseDouble(goodsDetail.getResult().getFinalPrice())));
                    tvQjia.setText(goodsDetail.getResult().getCouponValue() + "元");
                    tvOldPrice.setVisibility(View.VISIBLE);
                    tvQjia.setVisibility(View.VISIBLE);
                    tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvQuan.setText("折扣价 ¥");
                    tvQuanPrice.setText("" + DoubleUtils.getTwoDecimal(Double.parseDouble(goodsDetail.getResult().getFinalPrice())));
                    tvOldPrice.setVisibility(View.GONE);
                    tvQjia.setVisibility(View.GONE);
                }
                Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                // The QR code is 200 by 200 and encodes the item page under Config.getNetURL()
                // with the goods id, share=1 and the current user id; ZXingUtils.addLogo then adds
                // the app icon to it.
                imgCode.setImageBitmap(ZXingUtils.addLogo(ZXingUtils.createQRImage(Config.getNetURL() + "app/home/item.html?goodsId=" + id
                        + "&share=1&userId=" + TokenManager.getInstance().getUserId(), 200, 200), b1));
                imgCode.refreshDrawableState();
                final Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_label);
                // Target.SIZE_ORIGINAL asks Glide for the picture at its own size, so the composed
                // image keeps the picture's width.
                Glide.with(getActivity()).load(goodsDetail.getResult().getPicUrl()).asBitmap()
                        .placeholder(R.mipmap.default_banner).dontAnimate().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        if (comDialog != null) {
                            comDialog.cancel();
                        }
                        // getBitmap stacks the rendered share layout under the picture, and the
                        // label bitmap is then passed to BitmapUtils.createWaterMaskBitmap with
                        // offsets 0, 0.
                        showPopwindow(BitmapUtils.createWaterMaskBitmap(getBitmap(resource), b, 0, 0));
                    }
                });
                setMaterialShare(pid);
            }

            @Override
            public void onError(String errorMsg) {
                if (comDialog != null && comDialog.isShowing()) {
                    comDialog.cancel();
                }
                // On failure the server message is shown as a toast and no popup appears.
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * 素材库分享记录
     */
    public void setMaterialShare(String id) {
        // Records a share of the material with this id; both callbacks are empty, so the outcome
        // is not used.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        HttpConnection.CommonRequest(false, Config.URL_MATERIAL_SHARE, map, null, new RequestListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /**
     * 图片加载器
     */
    class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // A null context loads nothing, leaving the ImageView as it was.
            if (context != null) {
                Glide.with(context).load(path).dontAnimate().placeholder(R.mipmap.default_banner).into(imageView);
            }
        }
    }

    private Bitmap getBitmap(Bitmap bmp1) {
        // Unspecified measure specs let the layout take its own wrap size; layout at that size is
        // needed before the drawing cache has content. The picture goes on top and this render
        // below it.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = view.getDrawingCache();
        return newBitmap(bmp1, bitmap);
    }


    /**
     * Stacks bit1 above bit2 in a new ARGB_8888 bitmap whose width is bit1's width and whose
     * height is the sum of both heights after scaling.
     */
    public Bitmap newBitmap(Bitmap bit1, Bitmap bit2) {
        int bit1Width = bit1.getWidth();
        int bit2Width = bit2.getWidth();
        int wid = bit1Width;

        Bitmap newBit;

        // When the widths differ, bit2 is scaled to bit1's width, keeping its aspect ratio with
        // integer division. For example, bit1 800x800 and bit2 400x300 give 800*300/400 = 600, so
        // bit2 becomes 800x600 and the result is 800x1400.
        if (bit2Width != bit1Width) {
            int bit2Height = bit2.getHeight();
            bit2Height = wid * bit2Height / bit2Width;

            newBit = Bitmap.createBitmap(wid, bit1.getHeight()
                    + bit2Height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBit);
            Bitmap newSizeBitmap2 = getNewSizeBitmap(bit2, wid, bit2Height);
            canvas.drawBitmap(bit1, 0, 0, null);
            canvas.drawBitmap(newSizeBitmap2, 0, bit1.getHeight(), null);
        } else {
            newBit = Bitmap.createBitmap(wid, bit1.getHeight()
                    + bit2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBit);
            canvas.drawBitmap(bit1, 0, 0, null);
            canvas.drawBitmap(bit2, 0, bit1.getHeight(), null);
        }
        return newBit;
    }


    public static Bitmap getNewSizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Width and height are scaled separately, so the aspect ratio changes unless the two
        // factors match. For example, 400x300 to 800x600 gives 2.0 for both.
        float scaleWidth = ((float) newWidth) / bitmap.getWidth();
        float scaleHeight = ((float) newHeight) / bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // The last argument turns on filtering while the source bitmap is scaled through the
        // matrix.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    public void showPopwindow(Bitmap bm) {
        //判断用户是否已经登录
        if (!TokenManager.getInstance().getAccessToken().equals("")) {
            // This branch runs only when the access token is not empty. The popup opens at the
            // bottom over relFind, the window is dimmed to alpha 0.6, and the bitmap is handed
            // over through initListener.
            PopWindow myPopupWindow = new PopWindow(getActivity());
            myPopupWindow.showAtLocation(relFind, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.6f;
            getActivity().getWindow().setAttributes(lp);
            myPopupWindow.initListener(bm);
            //弹窗关闭时恢复背景透明度
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup sets the window alpha back to 1, undoing the dimming
                    // above.
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
        } else {
            // With an empty token, the bitmap is not used, and WXEntryActivity is started in a new
            // task instead.
            Intent intent = new Intent(getActivity(), WXEntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Calls FitStateUI.setImmersionStateMode with the host activity after the superclass
        // resume, on every resume.
        super.onResume();
        FitStateUI.setImmersionStateMode(getActivity());
    }
}
