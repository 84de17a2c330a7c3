/*
 * Builds the home "selection" screen: a two-column RecyclerView of goods whose scrolling header
 * holds a banner, a today-buy strip, four cheap tiles, four top-one product tiles, a video and the
 * hot section title. Channel sections arrive in the "datas" argument, and initSectionTitle routes
 * each one by sectionId, either filling header views at once or starting a request whose callback
 * fills them later. The hot section's URL is kept in requestUrlHot and reused by the first load,
 * pull-to-refresh and scroll-to-bottom load-more. Those three share pageIndex, requestType and
 * isLoading. The first visible item's position and offset are saved on each scroll-state change
 * and restored in onResume, and the video is stopped on pause and when the view is destroyed.
 */
package com.zalrivan.juyouai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.adapter.GridViewAdapter;
import com.zalrivan.juyouai.adapter.RecycleViewAdapter2;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.base.adapter.HeaderAndFooterWrapper;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.bean.ProductQuery;
import com.zalrivan.juyouai.bean.SelectionItem;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.detail.GoodsListActivity2;
import com.zalrivan.juyouai.http.ChannelApi;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.response.ResChannelListModel;
import com.zalrivan.juyouai.response.ResProductListModel;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.DensityUtil;
import com.zalrivan.juyouai.util.ToastUtil;
import com.zalrivan.juyouai.view.ComDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选
 */
public class MainChoiceFragment extends Fragment{
    /**
     * Inflated once and cached, so when the fragment's view is created again onCreateView returns
     * the same tree with its listeners and loaded data.
     */
    private View rootView;
    private Banner viewPager;
    private View headerView;

    /**
     * Adapter position of the first visible child and its top in pixels, captured on every
     * scroll-state change and given back to scrollToPositionWithOffset by toLastPosition; both
     * start at 0, so the first restore lands at the top.
     */
    private int lastPosition=0,lastOffset=0;
    private TextView tvTodayBuy,tvTbDes,tvHot,tvTopOne;
    private GridView gridView;
    private VideoView videoView;
    private ImageView imgPlay,imgShow;
    private ComDialog comDialog;
    private ImageView floatButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManage;
    private RecycleViewAdapter2 mAdapter;
    /**
     * Channel sections from the "datas" argument; the click handler reads entries 1, 3 and 4 by
     * index rather than by sectionId, so it relies on the order of this list.
     */
    private List<ResChannelListModel.Result> model;

    /**
     * Top-one products from the SECTION_03 request; showTopone and its click listener read indexes
     * 0 to 3, so at least four are needed.
     */
    private List<Product> itemTop;
    /**
     * Today-buy products from the SECTION_01 request; showTodayBuy gives each one its own grid
     * column.
     */
    private List<Product> itemTb;

    /**
     * Tags passed to requestProductList so its shared callback knows whether a reply fills the
     * today-buy strip or the top-one tiles.
     */
    private byte REQUEST_TODAY_BUY=1;
    private byte REQUEST_TOP_ONE=2;
    private byte REQUEST_HOT=3;
    /**
     * Data URL of the hot section, set when SECTION_04 is seen; refresh and load-more both request
     * it again.
     */
    private String requestUrlHot;
    private byte TYPE_REFRESHING=1;
    private byte TYPE_LOAD_MORE=2;
    /**
     * Read by requestGoodsList's callback: TYPE_REFRESHING replaces the adapter's list,
     * TYPE_LOAD_MORE appends to it.
     */
    private byte requestType=TYPE_REFRESHING;
    /**
     * Next page to ask for, starting at 1; reset by refreshGoodsList and raised only after a
     * successful reply. For example, the first load asks for page 1 and leaves 2, so the next
     * load-more asks for page 2.
     */
    private int pageIndex=1;
    /**
     * True from a goods-list request until its reply, so no load-more starts while one is pending.
     */
    private boolean isLoading=false;

    /**
     * Holders for the four cheap tiles, in the same order as cheapList and the id arrays in
     * initView.
     */
    private List<OneTab> cheapTabList=new ArrayList<>();
    /**
     * Holders for the four top-one tiles, matched by index to itemTop.
     */
    private List<OneTab> tpTabList=new ArrayList<>();
    /**
     * SECTION_02 items; indexes 0 to 3 belong to the cheap, mom, summer and eat tiles.
     */
    private List<SelectionItem> cheapList=new ArrayList<>();
    private List<SelectionItem> bannerList=new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls skip to returning the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_recyclerview, null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            comDialog=new ComDialog(getActivity());
            // The fragment must be created with a "datas" parcelable list in its arguments,
            // because initSectionTitle iterates it with no null check.
            model=getArguments().getParcelableArrayList("datas");
            // Inflated against container for its layout params but not attached; findView adds it
            // to the list through the header wrapper.
            headerView= inflater.inflate(R.layout.fragment_home_header2, container, false);

            // Order matters: findView creates layoutManage, mAdapter and the header view fields
            // that the later calls use, and initView must fill cheapTabList before
            // initSectionTitle reaches showCheapOne.
            findView();
            initView();
            initSectionTitle();
            initSwipRefreshLayout();
            // On first creation lastPosition and lastOffset are both 0, so this restore places the
            // list at the top.
            toTop();
            toLastPosition();
        }

        return rootView;
    }

    /**
     * 给模块指定数据显示
     */
    private void initSectionTitle() {
        // Sections are handled in list order and any sectionId not named below is ignored.
        // SECTION_01 and SECTION_03 start requests that fill the header later, SECTION_02 and
        // BANNER fill views at once, and SECTION_04 starts the first page of the goods list.
        for(ResChannelListModel.Result re:model){
            switch (re.getSectionId()){
                case "SECTION_01":
                    tvTodayBuy.setText(re.getName());
                    // Reads item 0, so this section needs at least one item; the same holds for
                    // SECTION_03 and SECTION_04.
                    tvTbDes.setText(re.getItemList().get(0).getItemTitle());
                    requestProductList(REQUEST_TODAY_BUY,re.getItemList().get(0).getItemDataUrl());
                    break;
                case "SECTION_02":
                    // showCheapOne reads four items, so SECTION_02 must supply at least four.
                    cheapList.addAll(re.getItemList());
                    showCheapOne();
                    break;
                case "SECTION_03":
                    tvTopOne.setText(re.getName());
                    requestProductList(REQUEST_TOP_ONE,re.getItemList().get(0).getItemDataUrl());
                    Glide.with(this).load(Config.URL_VIDEO_IMG).
                            placeholder(R.mipmap.img_default).into(imgShow);
                    break;
                case "SECTION_04":
                    tvHot.setText(re.getName());
                    // Kept so refresh and load-more can request the same list again.
                    requestUrlHot=re.getItemList().get(0).getItemDataUrl();
                    requestGoodsList(requestUrlHot);
                    break;
                case "BANNER":
                    bannerList.addAll(re.getItemList());
                    showBanner(bannerList);
                    break;
            }
        }
    }

    /**
     * Shared listener for the cheap tiles, the three "more" links and the float button; every
     * branch but the last opens GoodsListActivity2 with a title, a data URL and an empty flag.
     */
    private View.OnClickListener click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent=new Intent();
            intent.setClass(getActivity(),GoodsListActivity2.class);
            switch (v.getId()){
                // Tiles map to cheapList indexes 0 to 3 in the same order as the id1 array in
                // initView.
                case R.id.layout_cheap:
                    intent.putExtra("title",cheapList.get(0).getItemName());
                    intent.putExtra("requestUrl",cheapList.get(0).getItemDataUrl());
                    intent.putExtra("flag", "");
                    startActivity(intent);
                    break;
                case R.id.layout_mom:
                    intent.putExtra("title",cheapList.get(1).getItemName());
                    intent.putExtra("requestUrl",cheapList.get(1).getItemDataUrl());
                    intent.putExtra("flag", "");
                    startActivity(intent);
                    break;
                case R.id.layout_summer:
                    intent.putExtra("title",cheapList.get(2).getItemName());
                    intent.putExtra("requestUrl",cheapList.get(2).getItemDataUrl());
                    intent.putExtra("flag", "");
                    startActivity(intent);
                    break;
                case R.id.layout_eat:
                    intent.putExtra("title",cheapList.get(3).getItemName());
                    intent.putExtra("requestUrl",cheapList.get(3).getItemDataUrl());
                    intent.putExtra("flag", "");
                    startActivity(intent);
                    break;
                case R.id.textView_todaybuy_more:
                    // The "more" links take their item from model by fixed position: 1 for
                    // today-buy, 3 for top-one and 4 for hot.
                    intent.putExtra("title",model.get(1).getItemList().get(0).getItemName());
                    intent.putExtra("requestUrl",model.get(1).getItemList().get(0).getItemDataUrl());
                    intent.putExtra("flag","");
                    startActivity(intent);
                    break;
                case R.id.textView_topone_more:{
                    intent.putExtra("title",model.get(3).getItemList().get(0).getItemName());
                    intent.putExtra("requestUrl",model.get(3).getItemList().get(0).getItemDataUrl());
                    intent.putExtra("flag","");
                    startActivity(intent);
                }
                    break;
                case R.id.textView_hot_more:
                    intent.putExtra("title",model.get(4).getItemList().get(0).getItemName());
                    intent.putExtra("requestUrl",model.get(4).getItemList().get(0).getItemDataUrl());
                    intent.putExtra("flag","");
                    startActivity(intent);
                    break;
                case R.id.floatActionBtn:
                    // Position 0 of the wrapped adapter is where the header was added, so this
                    // scrolls back to the banner.
                    recyclerView.smoothScrollToPosition(0);
                    toTop();
            }
        }
    };

    /**
     * Builds OneTab holders from parallel id arrays, where entry i of each array belongs to tile
     * i. Cheap tiles get the shared click listener here, and top-one tiles get theirs in
     * showTopone once products arrive. Each list is cleared first so a second call does not leave
     * eight holders.
     */
    private void initView() {
        cheapTabList.clear();
        int[] id1={R.id.layout_cheap,R.id.layout_mom,R.id.layout_summer,R.id.layout_eat};
        int[] id2={R.id.imageView_cheap,R.id.imageView_mom,R.id.imageView_summer,R.id.imageView_eat};
        int[] id3={R.id.textView_cheap_title,R.id.text_mom_title,R.id.textView_summer_title,R.id.text_eat_title};
        int[] id4={R.id.textView_cheap_profile,R.id.text_mom_profile,R.id.textView_summer_profile,R.id.text_eat_profile};
        // Four passes, matching the four ids in every array.
        for(int i=0;i<4;i++){
            OneTab t=new OneTab();
            t.view=headerView.findViewById(id1[i]);
            t.view.setOnClickListener(click);
            t.image=(ImageView)headerView.findViewById(id2[i]);
            t.tvTitle=(TextView)headerView.findViewById(id3[i]);
            t.tvDes=(TextView)headerView.findViewById(id4[i]);
            cheapTabList.add(t);
        }

        tpTabList.clear();
        int[] top1={R.id.layout_topone1,R.id.layout_topone2,R.id.layout_topone3,R.id.layout_topone4};
        int[] top2={R.id.imageView_topone1,R.id.imageView_topone2,R.id.imageView_topone3,R.id.imageView_topone4};
        int[] top3={R.id.imageView_icon,R.id.imageView_icon2,R.id.imageView_icon3,R.id.imageView_icon4};
        int[] top4={R.id.textView_topone1,R.id.textView_topone2,R.id.textView_topone3,R.id.textView_topone4};
        int[] top5={R.id.textView_topone_price1,R.id.textView_topone_price2,R.id.textView_topone_price3,R.id.textView_topone_price4};
        int[] top6={R.id.textView_topone_sales1,R.id.textView_topone_sales2,R.id.textView_topone_sales3,R.id.textView_topone_sales4};
        int[] top7={R.id.textView_topone_coupon1,R.id.textView_topone_coupon2,R.id.textView_topone_coupon3,R.id.textView_topone_coupon4};
        int[] top8={R.id.textView_topone_before,R.id.textView_topone_before2,R.id.textView_topone_before3,R.id.textView_topone_before4};
        for(int i=0;i<4;i++){
            OneTab t=new OneTab();
            t.view=headerView.findViewById(top1[i]);
            t.image=(ImageView)headerView.findViewById(top2[i]);
            t.icon=(ImageView)headerView.findViewById(top3[i]);
            t.tvPrice=(TextView)headerView.findViewById(top5[i]);
            t.tvDes=(TextView)headerView.findViewById(top4[i]);
            t.tvSales=(TextView)headerView.findViewById(top6[i]);
            t.tvCoupon=(TextView)headerView.findViewById(top7[i]);
            t.tvOriginal=(TextView)headerView.findViewById(top8[i]);
            tpTabList.add(t);
        }

    }

    /**
     * Binds the list views and the header views. The list uses a two-span grid, and the goods
     * adapter is wrapped so headerView scrolls as part of the list. The video source is set here,
     * but playback waits for a tap on the play image.
     */
    private void findView() {
        floatButton=(ImageView)rootView.findViewById(R.id.floatActionBtn);
        // Hidden until the scroll listener sees the first visible item past position 0.
        floatButton.setVisibility(View.GONE);
        floatButton.setOnClickListener(click);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerView);
        layoutManage=new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManage);
        mAdapter = new RecycleViewAdapter2(getContext());
        swipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeLayout);
        HeaderAndFooterWrapper wrapperAdapter = new HeaderAndFooterWrapper(mAdapter);
        wrapperAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(wrapperAdapter);

        viewPager=(Banner)headerView.findViewById(R.id.banner);
        tvTodayBuy=(TextView)headerView.findViewById(R.id.textView_todaybuy);
        TextView moreBuy=(TextView)headerView.findViewById(R.id.textView_todaybuy_more);
        moreBuy.setOnClickListener(click);
        tvTbDes=(TextView)headerView.findViewById(R.id.textView_todaybuy_des);
        gridView=(GridView)headerView.findViewById(R.id.gridView_todaybuy);

        tvTopOne=(TextView)headerView.findViewById(R.id.textView_topone);
        TextView moreTopOne=(TextView)headerView.findViewById(R.id.textView_topone_more);
        moreTopOne.setOnClickListener(click);

        videoView=(VideoView)headerView.findViewById(R.id.videoView);
        // Only the URI is set here; start() is called from playVideo.
        Uri uri = Uri.parse(Config.URL_VIDEO);
        videoView.setMediaController(new MediaController(getActivity()));
        videoView.setVideoURI(uri);
        imgPlay=(ImageView)headerView.findViewById(R.id.imageView_play);
        imgShow=(ImageView)headerView.findViewById(R.id.imageView_show);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        tvHot=(TextView)headerView.findViewById(R.id.textView_hot);
        TextView moreHot=(TextView)headerView.findViewById(R.id.textView_hot_more);
        moreHot.setOnClickListener(click);

    }

    /**
     * Sizes the grid to one column per product before setting the adapter; itemTb must already be
     * set by the SECTION_01 reply.
     */
    private void showTodayBuy(){
        changeGridView(itemTb.size());
        gridView.setAdapter(new GridViewAdapter(getActivity(), itemTb));
    }

    /**
     * Each column is 60dp wide plus 16dp of padding, converted to pixels. For example, if dip2px
     * gives 120 for 60dp and 32 for 16dp, a column takes 152px and five products make the grid
     * 760px wide.
     */
    private void changeGridView(int columns){
        int columnWidthDp = 60; // 图片宽度
        int requestedColumnWidth = DensityUtil.dip2px(getActivity(),columnWidthDp);
        int padding=DensityUtil.dip2px(getActivity(), 16);
        int realWidth=requestedColumnWidth+padding;
        int w=realWidth*columns;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(layoutParams);
        // The column width excludes the padding, which is only added into the total width w.
        gridView.setColumnWidth(requestedColumnWidth);

        gridView.setNumColumns(columns);
    }

    /**
     * Fills the four cheap tiles by index from cheapList; called right after SECTION_02's items
     * are added.
     */
    private void showCheapOne(){

       for(int i=0;i<4;i++){
           OneTab tb=cheapTabList.get(i);
           tb.tvTitle.setText(cheapList.get(i).getItemName());
           tb.tvDes.setText(cheapList.get(i).getItemTitle());
           Glide.with(this).load(cheapList.get(i).getItemPicUrl()).
                   placeholder(R.mipmap.img_default).into(tb.image);
       }

    }

    /**
     * Fills the four top-one tiles and attaches a listener that opens GoodsDetailActivity with the
     * click URL, id and coupon info of the product at the tile's index.
     */
    private void showTopone(){
        View.OnClickListener clickOne=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), GoodsDetailActivity.class);
                switch (v.getId()){
                    case R.id.layout_topone1:
                        intent.putExtra("couponUrl", itemTop.get(0).getClickUrl());
                        intent.putExtra("goodsId",itemTop.get(0).getId());
                        intent.putExtra("couponDesc",itemTop.get(0).getCouponInfo());
                        startActivity(intent);
                        break;
                    case R.id.layout_topone2:
                        intent.putExtra("couponUrl", itemTop.get(1).getClickUrl());
                        intent.putExtra("goodsId",itemTop.get(1).getId());
                        intent.putExtra("couponDesc",itemTop.get(1).getCouponInfo());
                        startActivity(intent);
                        break;
                    case R.id.layout_topone3:
                        intent.putExtra("couponUrl", itemTop.get(2).getClickUrl());
                        intent.putExtra("goodsId",itemTop.get(2).getId());
                        intent.putExtra("couponDesc",itemTop.get(2).getCouponInfo());
                        startActivity(intent);
                        break;
                    case R.id.layout_topone4:
                        intent.putExtra("couponUrl", itemTop.get(3).getClickUrl());
                        intent.putExtra("goodsId",itemTop.get(3).getId());
                        intent.putExtra("couponDesc",itemTop.get(3).getCouponInfo());
                        startActivity(intent);
                        break;
                }
            }
        };

        // Reads itemTop.get(i) for i from 0 to 3, so the reply must hold at least four products.
        for(int i=0;i<4;i++){
            OneTab tb=tpTabList.get(i);
            tb.view.setOnClickListener(clickOne);
            Glide.with(this).load(itemTop.get(i).getPicUrl()).
                    placeholder(R.mipmap.img_default).into(tb.image);

            // sellerType 1 shows the Tmall badge; any other value shows the Taobao badge.
            if(itemTop.get(i).getSellerType()==1){
                tb.icon.setImageResource(R.mipmap.tmall);
            }else{
                tb.icon.setImageResource(R.mipmap.taobao);
            }

            //标题前加入空字符（2个字节）
            SpannableStringBuilder builder = new SpannableStringBuilder("SJ" + itemTop.get(i).getTitle());
            // The two placeholder characters are drawn transparent, so they take up space at the
            // start of the title without showing.
            builder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tb.tvDes.setText(builder);
            tb.tvSales.setText("销量"+itemTop.get(i).getVolume());
            // Shows the price before the coupon; it is struck through below only when a coupon
            // applies.
            tb.tvOriginal.setText("￥"+itemTop.get(i).getFinalPrice());
            // The shown price is the final price minus the coupon value, a null coupon counting as
            // 0. For example, "29.90" minus 10 gives 19.9 before BaseTools formatting. parseDouble
            // throws if getFinalPrice is not a number.
            double total = Double.parseDouble(itemTop.get(i).getFinalPrice())-(itemTop.get(i).getCouponValue()!=null?itemTop.get(i).getCouponValue():0);
            tb.tvPrice.setText("￥" + BaseTools.finalString(total));
            //设置文字大小
            Spannable span = new SpannableString(tb.tvPrice.getText().toString());
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(DensityUtil.sp2px(getActivity(), 11));
            //从0到1的字符设置字体大小（￥）
            span.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tb.tvPrice.setText(span);

            // A coupon counts only when its value is non-null and above 0. setFlags replaces the
            // whole paint flag set, so the 0 in the else branch removes the strike-through.
            if (itemTop.get(i).getCouponValue()!= null&&itemTop.get(i).getCouponValue()>0) {
                tb.tvCoupon.setVisibility(View.VISIBLE);
                tb.tvCoupon.setText(BaseTools.finalString(itemTop.get(i).getCouponValue()) + "元");
                //中划线
                tb.tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tb.tvCoupon.setVisibility(View.GONE);
                tb.tvOriginal.getPaint().setFlags(0);
            }
        }

    }

    /**
     * Each pause stops playback and shows the cover and play button again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopVideo();
    }

    /**
     * Loads each clicked link inside the same WebView and returns true, so the URL is not handed
     * to another app.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Hides the cover image and play button while the video plays.
     */
    private void playVideo(){
        videoView.start();
        imgShow.setVisibility(View.GONE);
        imgPlay.setVisibility(View.GONE);
    }

    private void pauseVideo(){
        videoView.pause();
    }

    /**
     * Stops and suspends playback, then shows the cover and play button so the user can start
     * again; onResume calls resume on the suspended view.
     */
    private void stopVideo(){
        videoView.stopPlayback();
        videoView.suspend();
        imgShow.setVisibility(View.VISIBLE);
        imgPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Stops the video while the view is still attached, before super tears it down.
        stopVideo();
        super.onDestroyView();
    }

    /**
     * Resets paging to page 1 and sets refresh mode, so the reply replaces the list instead of
     * adding to it.
     */
    private void refreshGoodsList() {
        pageIndex = 1;
        requestType = TYPE_REFRESHING;
        requestGoodsList(requestUrlHot);
        toTop();
    }

    private void initSwipRefreshLayout() {
        // The spinner color is given twice, so both steps of the color cycle use the same grey.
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
                //newState是当前的滑动状态，RecyclerView.SCROLL_STATE_DRAGGING是手指拖动页面。
                // 停止滑动且到达底部、上一次请求已返回时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        !recyclerView.canScrollVertically(1) && !isLoading) {
                    // Shows the adapter's loading footer before the request starts.
                    mAdapter.showloadDate();
                    requestType = TYPE_LOAD_MORE;
                    requestGoodsList(requestUrlHot);
                }
                // Saves the first attached child's position and top offset on every state change,
                // so onResume can return to it.
                View firstView = layoutManage.getChildAt(0);
                lastOffset=firstView.getTop();
                lastPosition=layoutManage.getPosition(firstView);
                // The float button shows once the first visible item is past position 0 and hides
                // again at the top.
                if(lastPosition>0){
                    floatButton.setVisibility(View.VISIBLE);
                }else{
                    floatButton.setVisibility(View.GONE);
                }
            }

            //这个方法重写监听recyclerView滑动距离
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx是横向滑动像素变化，正数向右，负数向左
                //dy是竖向滑动像素变化，正数向下，负数向上

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns to the position saved by the scroll listener, then resumes the video view that
        // stopVideo suspended.
        toLastPosition();
        videoView.setFocusable(false);
        videoView.resume();
    }

    private void toTop(){
        // Only clears the play image's focusability; the scrolling itself is done by the caller,
        // as in the float button branch.
        imgPlay.setFocusable(false);
    }

    private void toLastPosition(){
        layoutManage.scrollToPositionWithOffset(lastPosition,lastOffset);
    }

    /**
     * Fetches one header section's products. requestWhich picks which fields and views the reply
     * fills, and other tags are ignored. Either callback cancels the shared dialog if it still
     * exists.
     */
    private void requestProductList(final byte requestWhich,String url){
        ChannelApi.getRecommendList(url, new ResultCallback<ResponseType<ResProductListModel>>() {
            @Override
            public void onResponse(ResponseType<ResProductListModel> result) {
                if(comDialog!=null){
                    comDialog.cancel();
                }
                // An error reply only shows its message; the result is still checked below, and
                // views are filled when a result is present.
                if(result.isError()){
                    ToastUtil.showShortToast(getActivity(),result.getMessage());
                }
                if(result!=null&&result.getResult()!=null){
                    List<Product> list=result.getResult().getGoodsList();
                    if(requestWhich==REQUEST_TODAY_BUY){
                        itemTb=list;
                        showTodayBuy();
                    }else if(requestWhich==REQUEST_TOP_ONE){
                        itemTop=list;
                        showTopone();
                    }
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                if(comDialog!=null){
                    comDialog.cancel();
                }
                Log.i("MainChoice", "====onError====" + e.getMessage());

            }
        });
    }

    /**
     * Asks for 10 goods per page at the current pageIndex and sets isLoading until a callback
     * runs.
     */
    private void requestGoodsList(String url) {

        isLoading = true;
        ChannelApi.getProductList(new ProductQuery(10, pageIndex, "asc", 0),
                url, new ResultCallback<ResponseType<ResProductListModel>>() {
                    @Override
                    public void onResponse(ResponseType<ResProductListModel> response) {
                        isLoading = false;
                        // On an error reply the spinner stops, the adapter shows its tip text, and
                        // pageIndex stays as it is, so the next try asks for the same page.
                        if (response.isError()) {
                            swipeRefreshLayout.setRefreshing(false);
                            mAdapter.showTipText();
                            ToastUtil.showShortToast(getActivity(), response.getMessage());
                            return;
                        }
                        // The total count goes to the adapter with each page.
                        int totalNum = response.getResult().getTotalResults();
                        List<Product> mList = response.getResult().getGoodsList();
                        // requestType is a field and is read when the response arrives, not when
                        // the request is sent. No load-more starts while a request is pending, so
                        // a refresh's reply is never appended as a load-more.
                        if (requestType == TYPE_REFRESHING) {
                            swipeRefreshLayout.setRefreshing(false);
                            mAdapter.setDataList(mList,totalNum);
                        } else {
                            mAdapter.addDateList(mList,totalNum);
                        }
                        // Raised only after a successful reply; for example, after page 3 arrives
                        // the next load-more asks for page 4.
                        pageIndex++;
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Clears the loading flag and spinner so a later scroll or pull can try
                        // again with the same pageIndex.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        mAdapter.showTipText();
                        ToastUtil.showShortToast(getActivity(), "请求数据失败!");
                        Log.i("MainChoice", "====onError====" + e.getMessage());
                    }
                });
    }

    /**
     * Banner image URLs are built in list order, so a click position maps back to the same
     * SelectionItem.
     */
    private void showBanner(final List<SelectionItem> list){
        List<String> imageUrls=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            imageUrls.add(list.get(i).getItemPicUrl());
        }
        viewPager.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//设置指示器样式
        viewPager.setImageLoader(new GlideImageLoader());
        viewPager.setImages(imageUrls);
        viewPager.start();
        viewPager.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // urlType picks the target: BROWSER_PAGE opens the URL with ACTION_VIEW, APP_PAGE
                // opens BaseWebViewActivity, DATA opens GoodsListActivity2, and any other value
                // does nothing.
                String flag=list.get(position).getUrlType();
                if("BROWSER_PAGE".equals(flag)){
                    Uri uri = Uri.parse(list.get(position).getItemDataUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else if("APP_PAGE".equals(flag)){
                    Intent intent=new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("whichUrl", list.get(position).getItemDataUrl());
                    startActivity(intent);
                }else if("DATA".equals(flag)){
                    Intent intent=new Intent(getActivity(),GoodsListActivity2.class);
                    intent.putExtra("flag", "");
                    intent.putExtra("title",list.get(position).getItemName());
                    intent.putExtra("requestUrl", list.get(position).getItemDataUrl());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStop() {
        // comDialog is created only when the view is first built, so after the first stop it stays
        // null, and the request callbacks skip it through their null checks.
        if(comDialog!=null&&comDialog.isShowing()){
            comDialog.cancel();
        }
        comDialog=null;
        super.onStop();
    }

    /**
     * Banner image loader that hands each path, here a URL string from showBanner, to Glide.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).
                    load(path)
                    .into(imageView);
        }
    }

    /**
     * Holds one header tile's views. Cheap tiles fill view, image, tvTitle and tvDes, and top-one
     * tiles fill every field except tvTitle.
     */
    class OneTab{
        View view;
        ImageView image;
        ImageView icon;
        TextView tvTitle;
        TextView tvDes;
        TextView tvSales;
        TextView tvPrice;
        TextView tvOriginal;
        TextView tvCoupon;
    }

}
