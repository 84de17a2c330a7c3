/*
 * Shows the user's favorite goods as a paged list with pull-to-refresh, load-more, per-row and
 * select-all checkmarks, swipe-to-delete and batch deletion through a server request. init checks
 * the network and calls setListener, whose autoRefresh fires the first getFavorite call. Each
 * successful page goes through judgeIsMore to update, which replaces or extends the shared
 * favorsBeen list that the adapter reads directly. Selection lives on each bean as isCheck "1" or
 * empty, deleList collects the ids that setDetele sends, and a successful delete reloads from page
 * 1.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.base.MyBaseAdapter;
import com.zalrivan.juyouai.newedition.bean.Favorite;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.newedition.view.ListViewForFinal;
import com.zalrivan.juyouai.newedition.view.SwipeListLayout;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.NetworkUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_my_favorite)
public class MyFavoriteActivity extends BaseActivity {
    @ViewById
    ListViewForFinal lvFavotite;
    @ViewById
    PtrClassicFrameLayout reflashLayout;
    @ViewById
    TextView title;
    @ViewById
    ImageView imgChack;
    @ViewById
    LinearLayout layout_no_msg, state_fail;
    @ViewById
    RelativeLayout relAll;
    /**
     * Request codes passed through getFavorite into update, where INIT_DATA replaces the list and
     * LOAD_MORE appends to it; only their difference matters.
     */
    private final int INIT_DATA = 0x111;
    private final int LOAD_MORE = 0x999;
    private int LIMIT = 10;//一页10个
    /**
     * 1-based page index, reset to 1 on pull-down and after a delete, and incremented before each
     * load-more request.
     */
    private int page = 1;
    private FavoriteAdapter favoriteAdapter;
    /**
     * Shared row list; the adapter's getCount, getItem and getView read this field rather than the
     * list given to its constructor, so reassigning it in update changes what the rows show.
     */
    private List<Favorite.ResultBean.FavorsBean> favorsBeen;
    /**
     * true while the next tap on select-all checks every row (nothing or not all checked yet).
     */
    private boolean isChackAll = true;
    /**
     * Swipe rows currently open, kept so that opening one row closes the others.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    /**
     * Goods ids to delete, each followed by a comma, for example "12,34,"; rebuilt by select-all,
     * cleared by a row checkbox tap or unselect-all.
     */
    private String deleList = "";

    @AfterViews
    void init() {
        title.setText("我的收藏");
        // The network is checked only here; when offline no listeners are set and no request is
        // made, so only the failure layout is visible.
        boolean isNetWork = NetworkUtil.isNetworkAvailable(this);
        if (isNetWork) {
            state_fail.setVisibility(View.GONE);
            relAll.setVisibility(View.VISIBLE);
            reflashLayout.setVisibility(View.VISIBLE);
            lvFavotite.setVisibility(View.VISIBLE);
            setListener();
        } else {
            state_fail.setVisibility(View.VISIBLE);
            relAll.setVisibility(View.GONE);
            reflashLayout.setVisibility(View.GONE);
            lvFavotite.setVisibility(View.GONE);
        }
        // Paints the status bar white and switches it to light mode so its icons stay readable on
        // the white bar.
        StatusBarManager statusBarManager = new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        statusBarManager.setStatusBarView();
        StatusBarManager.setStatusBarLightMode(this);
    }

    public void setListener() {
        //下拉刷新
        reflashLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Resetting page before the request makes every pull-down fetch the first page,
                // which update then uses to replace the list.
                page = 1;
                getFavorite(page, INIT_DATA);
            }
        });
        reflashLayout.setLastUpdateTimeRelateObject(this);
        //上拉加载
        lvFavotite.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The counter advances before the request, so with LIMIT 10 the third load-more
                // asks for page 4, rows 31 to 40.
                page++;
                getFavorite(page, LOAD_MORE);
            }
        });
        //刷新
        reflashLayout.autoRefresh();
    }

    /**
     * 获取收藏
     */
    public void getFavorite(int page, final int msg) {
        // Both values go as strings, for example page 2 sends pageIndex "2" and pageSize "10".
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", page + "");
        map.put("pageSize", LIMIT + "");
        HttpConnection.CommonRequest(false, Config.URL_FAVORITE, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // The whole response is mapped with Gson; the favors list inside result may be
                // null, which the later checks handle.
                Favorite favorite = new Gson().fromJson(jsonObject.toString(), Favorite.class);
                judgeIsMore(favorite.getResult().getFavors(), msg);
                // Ends the pull-down header animation whether or not rows arrived.
                reflashLayout.onRefreshComplete();
                if (favorite.getResult().getFavors() != null) {
                    for (int i = 0; i < favorite.getResult().getFavors().size(); i++) {
                        // Every fetched bean starts unchecked with "", so new rows show the
                        // unselected icon and are not picked up by the delete button.
                        favorite.getResult().getFavors().get(i).setIsCheck("");
                    }
                }
                // An empty or missing first page hides the list and shows the no-data layout.
                if ((favorite.getResult().getFavors() == null || favorite.getResult().getFavors().size() <= 0) && msg == INIT_DATA) {
                    layout_no_msg.setVisibility(View.VISIBLE);
                    relAll.setVisibility(View.GONE);
                    reflashLayout.setVisibility(View.GONE);
                    lvFavotite.setVisibility(View.GONE);
                } else {
                    // A non-empty page, or an empty load-more page, keeps the list visible and
                    // hides the no-data layout.
                    relAll.setVisibility(View.VISIBLE);
                    reflashLayout.setVisibility(View.VISIBLE);
                    lvFavotite.setVisibility(View.VISIBLE);
                    layout_no_msg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // On failure only the refresh animation stops; the list and page counter stay as
                // they were.
                reflashLayout.onRefreshComplete();
            }
        });
    }

    // 判端是否还有下一页
    public void judgeIsMore(List<Favorite.ResultBean.FavorsBean> list, int msg) {
        // A null favors list makes list.size() throw; the catch swallows it, so neither the
        // load-more flag nor update is touched.
        try {
            // 每页最多加载10个
            if (list.size() < LIMIT) {
                // A page shorter than LIMIT is treated as the last one, for example 7 rows out of
                // 10; a full page of 10 enables load-more, and if nothing follows the next request
                // returns an empty page.
                lvFavotite.setHasLoadMore(false);
                //初始化是没有更多时不显示正在全部加载，上拉加载时，没有更多数据时显示所有加载完毕
                lvFavotite.setNoLoadMoreHideView(true);
            } else {
                lvFavotite.setHasLoadMore(true);
            }
            update(list, msg);// 并且刷新UI
        } catch (NullPointerException e) {
            e.getMessage();
        }
    }

    /**
     * UI Thread 刷新 UI
     *
     * @param list
     * @param msg
     */
    @UiThread
    void update(final List<Favorite.ResultBean.FavorsBean> list, int msg) {
        // INIT_DATA swaps in the new page as the whole list; LOAD_MORE appends it to the rows
        // already shown.
        switch (msg) {
            case INIT_DATA:
                // The old list is emptied before the field is pointed at the new page, so the
                // adapter, which reads the field, sees only the fresh rows.
                if (favorsBeen != null) {
                    if (!favorsBeen.isEmpty()) {
                        favorsBeen.clear();// 若页面不为空则清空
                    }
                }
                favorsBeen = list;
                if (favoriteAdapter == null) {
                    // The adapter is created on the first page only; later pages reuse it through
                    // setList.
                    favoriteAdapter = new FavoriteAdapter(this, list);
                    lvFavotite.setAdapter(favoriteAdapter);
                } else {
                    favoriteAdapter.setList(favorsBeen);
                }
                break;
            case LOAD_MORE:
                // Load-more relies on an earlier INIT_DATA having set favorsBeen and
                // favoriteAdapter, since both are used without a null check here.
                favorsBeen.addAll(list);
                favoriteAdapter.setList(favorsBeen);
                break;
        }
        // Hides the list if the merged result has no rows.
        if (favorsBeen.isEmpty()) {
            reflashLayout.setVisibility(View.GONE);
            lvFavotite.setVisibility(View.GONE);
        }
        // The listener is set again on every update; position indexes favorsBeen, which holds
        // every page loaded so far.
        lvFavotite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the rows shown, every page loaded so far.
                Intent intent = new Intent(MyFavoriteActivity.this, GoodsDetailActivity.class);
                // Goods detail receives the name, id, coupon value and click url, the numbers
                // turned into strings; the row's own click handlers send the same extras.
                intent.putExtra("talkingPageName", favorsBeen.get(position).getName());
                intent.putExtra("goodsId", favorsBeen.get(position).getGoodsId() + "");
                intent.putExtra("couponDesc", favorsBeen.get(position).getCouponValue() + "");
                intent.putExtra("couponUrl", favorsBeen.get(position).getClickUrl() + "");
                startActivity(intent);
            }
        });
    }

    /*删除*/
    public void setDetele(String goodIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsIds", goodIds);
        HttpConnection.CommonRequest(false, Config.URL_DETELE_FAVORITE, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // Shows the server's Message field as a toast.
                ToastUtil.show(jsonObject.optString("Message"));
                // Resetting page and clearing the list makes the reload start from an empty first
                // page; getFavorite starts one first-page request directly, and autoRefresh starts
                // another through onRefreshBegin.
                page = 1;
                favorsBeen.clear();
                favoriteAdapter.notifyDataSetChanged();
                getFavorite(page, INIT_DATA);
                reflashLayout.autoRefresh();
                favoriteAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg) {
                // Only the error text is shown; a row already removed locally by swipe-delete is
                // not restored.
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * adpter
     */
    class FavoriteAdapter extends MyBaseAdapter {

        /**
         * The list goes to the base class, but every row lookup in this adapter uses the
         * activity's favorsBeen field instead.
         */
        public FavoriteAdapter(Context context, List<Favorite.ResultBean.FavorsBean> list) {
            super(context, list);
        }

        @Override
        public int getCount() {
            return favorsBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return favorsBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as its id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // Recycled views are reused as they are, so every child view below is looked up again
            // and each state is set in both branches of every check.
            if (view == null) {
                view = LayoutInflater.from(MyFavoriteActivity.this).inflate(R.layout.slip_list_item, null);
            }
            final Favorite.ResultBean.FavorsBean item = favorsBeen.get(i);
            ImageView imgGoods = (ImageView) view.findViewById(R.id.imgGoods);
            RelativeLayout relItem = (RelativeLayout) view.findViewById(R.id.relItem);
            final ImageView imgChackItem = (ImageView) view.findViewById(R.id.imgChackItem);
            ImageView imageView_icon = (ImageView) view.findViewById(R.id.imageView_icon);
            TextView textView_item = (TextView) view.findViewById(R.id.textView_item);
            TextView textView_item_sales = (TextView) view.findViewById(R.id.textView_item_sales);
            TextView textView_item_coupon = (TextView) view.findViewById(R.id.textView_item_coupon);
            TextView textView_yen = (TextView) view.findViewById(R.id.textView_yen);
            TextView textView_item_price = (TextView) view.findViewById(R.id.textView_item_price);
            TextView textView_item_final = (TextView) view.findViewById(R.id.textView_item_final);
            TextView tvQuan = (TextView) view.findViewById(R.id.tvQuan);// 折扣价
            TextView tvQuanPrice = (TextView) view.findViewById(R.id.tvQuanPrice);
            RelativeLayout rlZhekou = (RelativeLayout) view.findViewById(R.id.rlZhekou);
            RelativeLayout relBtn = (RelativeLayout) view.findViewById(R.id.relBtn);
            final SwipeListLayout sll_main = (SwipeListLayout) view.findViewById(R.id.sll_main);
            TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);

            // Only isCheck "1" counts as checked; null or any other value shows the unselected
            // icon.
            if (item.getIsCheck() != null) {
                if (item.getIsCheck().equals("1")) {
                    imgChackItem.setImageResource(R.mipmap.select);
                } else {
                    imgChackItem.setImageResource(R.mipmap.unselected);
                }
            } else {
                imgChackItem.setImageResource(R.mipmap.unselected);
            }
            // 设置页面数据
            Glide.with(MyFavoriteActivity.this)//
                    .load(item.getPicUrl())//
                    .asBitmap()//
                    .placeholder(R.mipmap.default_banner)//
                    .dontAnimate()//
                    .into(imgGoods);
            // 1天猫，其他淘宝
            if (item.getSellerType() == 1) {
                imageView_icon.setImageResource(R.mipmap.tmall);// 天猫
            } else {
                imageView_icon.setImageResource(R.mipmap.taobao);// 淘宝
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    "SJ" + item.getName());
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            // The two leading letters are painted transparent, keeping a two-character gap before
            // the goods name without showing any text there.
            builder.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView_item.setText(builder);
            textView_item_sales.setText("月销量" + item.getVolume());
            // The price after the coupon is finalPrice minus couponValue, for example 39.9 with a
            // 10 coupon gives 29.9; String.valueOf then parseDouble turns whatever numeric type
            // the getter returns into a double.
            double finalPrice = Double.parseDouble(String.valueOf(item.getFinalPrice())) - item.getCouponValue();
            if (item.getCouponValue() > 0) {
                // A recycled row may come from a goods without a coupon, which hid these two.
                textView_item_price.setVisibility(View.VISIBLE);
                relBtn.setVisibility(View.VISIBLE);
                // With a coupon the row shows the coupon amount, the original price and the price
                // after the coupon, and hides the discount panel.
                textView_item_coupon.setText("券  " + BaseTools.finalString(item.getCouponValue()) + "元");
                textView_yen.setText("券后价¥");
                textView_item_price.setText("¥" + item.getFinalPrice());
                textView_item_final.setText(BaseTools.finalString(finalPrice));
                rlZhekou.setVisibility(View.GONE);
            } else {
                // Without a coupon the original price is hidden and the coupon button made
                // INVISIBLE, so it still keeps its space, while the discount panel shows
                // finalPrice.
                textView_item_price.setVisibility(View.GONE);
                relBtn.setVisibility(View.INVISIBLE);
                rlZhekou.setVisibility(View.VISIBLE);
                tvQuan.setText("折扣价¥");
                tvQuanPrice.setText(item.getFinalPrice() + "");
            }

            // Each bind attaches a new listener tied to this row's SwipeListLayout, so sets
            // records the view that actually opened.
            sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(sll_main));
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The swipe is closed before the row is removed, so the recycled view does not
                    // come back in the open state.
                    sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    // Removes the row locally at the position captured at bind time, then asks the
                    // server to delete this single id with a trailing comma, the same format as
                    // deleList.
                    favorsBeen.remove(i);
                    notifyDataSetChanged();
                    setDetele(item.getGoodsId() + ",");
                }
            });

            imgChackItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchecking a row also resets the header icon and isChackAll, so the next
                    // header tap checks every row again; checking a row leaves the header
                    // unchanged.
                    if (item.getIsCheck() != null) {
                        if (item.getIsCheck().equals("1")) {
                            item.setIsCheck("");
                            imgChackItem.setImageResource(R.mipmap.unselected);
                            imgChack.setImageResource(R.mipmap.unselected);
                            isChackAll = true;
                        } else {
                            item.setIsCheck("1");
                            imgChackItem.setImageResource(R.mipmap.select);
                        }
                    } else {
                        item.setIsCheck("1");
                        imgChackItem.setImageResource(R.mipmap.select);
                    }
                    // Clearing deleList means the delete button rebuilds the id list from the
                    // isCheck flags alone.
                    deleList = "";
                    notifyDataSetChanged();
                }
            });
            // Tapping the goods image opens the same detail screen as tapping the row body.
            imgGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyFavoriteActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("talkingPageName", item.getName());
                    intent.putExtra("goodsId", item.getGoodsId() + "");
                    intent.putExtra("couponDesc", item.getCouponValue() + "");
                    intent.putExtra("couponUrl", item.getClickUrl() + "");
                    startActivity(intent);
                }
            });
            relItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyFavoriteActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("talkingPageName", item.getName());
                    intent.putExtra("goodsId", item.getGoodsId() + "");
                    intent.putExtra("couponDesc", item.getCouponValue() + "");
                    intent.putExtra("couponUrl", item.getClickUrl() + "");
                    startActivity(intent);
                }
            });
            return view;
        }

    }

    /**
     * One instance per bound row, holding that row's swipe layout so it can be added to or removed
     * from sets.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // When a row opens, every row already in sets is closed and dropped, and this row is
            // recorded; when it closes, it is removed from sets.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }

        }

        @Override
        public void onStartOpenAnimation() {
        }

        @Override
        public void onStartCloseAnimation() {
        }

    }

    /**
     * One handler serves the back button, the delete button and the select-all icon, chosen by
     * view id.
     */
    @Click({R.id.left_action, R.id.tvDetele, R.id.imgChack})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.left_action:
                finish();
                break;
            case R.id.imgChack:
                // Select-all checks every loaded row and rebuilds deleList with all their ids, for
                // example goods 5 and 8 give "5,8,"; the adapter is refreshed so every row shows
                // the checked icon.
                if (isChackAll) {
                    isChackAll = false;
                    imgChack.setImageResource(R.mipmap.select);
                    if (favorsBeen != null) {
                        if (favorsBeen.size() > 0) {
                            deleList = "";
                            for (int i = 0; i < favorsBeen.size(); i++) {
                                favorsBeen.get(i).setIsCheck("1");
                                if (favoriteAdapter != null) {
                                    favoriteAdapter.notifyDataSetChanged();
                                }
                                deleList = deleList + favorsBeen.get(i).getGoodsId() + ",";
                            }
                        }
                    }
                } else {
                    // Unselect-all clears every flag and deleList and shows the unselected icon.
                    isChackAll = true;
                    imgChack.setImageResource(R.mipmap.unselected);
                    if (favorsBeen != null) {
                        if (favorsBeen.size() > 0) {
                            for (int i = 0; i < favorsBeen.size(); i++) {
                                favorsBeen.get(i).setIsCheck("");
                                if (favoriteAdapter != null) {
                                    favoriteAdapter.notifyDataSetChanged();
                                }
                            }
                            deleList = "";
                        }
                    }
                }
                break;
            case R.id.tvDetele:
                if (favorsBeen != null) {
                    // Appends the id of each row whose isCheck is "1" to whatever deleList already
                    // holds.
                    for (int i = 0; i < favorsBeen.size(); i++) {
                        if (favorsBeen.get(i).getIsCheck() != null) {
                            if (favorsBeen.get(i).getIsCheck().equals("1")) {
                                deleList = deleList + favorsBeen.get(i).getGoodsId() + ",";
                            }
                        }
                    }
                    // A non-empty list is sent to setDetele; with nothing checked, a toast asks
                    // the user to select first.
                    if (!deleList.equals("")) {
                        setDetele(deleList);
                    } else {
                        ToastUtil.show("请选择");
                    }
                }
                break;
        }
    }
}
