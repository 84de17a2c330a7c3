/*
 * Shows Product items in a RecyclerView, followed by one footer row that tells whether more items
 * remain against a total the caller supplies. setDataList replaces the list and addDateList
 * appends a page. Both store the total, refresh the footer text through the footer holder kept by
 * onCreateViewHolder, and then call notifyDataSetChanged. Each item row shows the image, a store
 * icon, the title, sales and a price layout that depends on whether a coupon exists. Tapping a row
 * logs an analytics event and opens GoodsDetailActivity with the product's fields as string
 * extras.
 */
package com.zalrivan.juyouai.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.newedition.utils.DoubleUtils;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * After setDataList this field points at the caller's own list, not a copy, so later
     * addDateList calls append into that same list object.
     */
    private List<Product> dataList;
    private FooterListViewHolder footerViewHolder;
    /**
     * This is the full count the caller reports. It is compared with dataList.size() by hasMore
     * and showTipText, and it starts at 0, so nothing counts as pending before the first load.
     */
    private int total;


    public RecycleViewListAdapter(Context mContext) {
        this.mContext = mContext;
        dataList = new ArrayList<>();
        total = 0;
    }

    /**
     * A null page is ignored entirely, and the total is not updated either. For example, with 20
     * items shown, adding 20 more with total 50 gives 40 < 50, so the footer keeps its
     * still-loading text.
     */
    public void addDateList(List<Product> dataList, int total) {
        if (dataList != null) {
            setTotal(total);
            this.dataList.addAll(dataList);
            showTipText();
            notifyDataSetChanged();
        }
    }

    /**
     * 第一次刷新
     */
    public void setDataList(List<Product> dataList, int total) {
        // The list is adopted by reference. A null list leaves the old data, the total and the
        // footer untouched.
        if (dataList != null){
            this.dataList = dataList;
            setTotal(total);
            showTipText();
            notifyDataSetChanged();
        }

    }

    public void showloadDate(){

    }

    /**
     * 还有没加载的商品
     */
    public boolean hasMore() {
        // For example, 40 loaded of 50 gives true, and 50 of 50 gives false. Before any load both
        // values are 0, so this returns false.
        return dataList.size() < total;
    }

    private void setTotal(int total) {
        this.total = total;
    }
    /**
     * This does nothing until a footer holder exists; onCreateViewHolder calls it again once one
     * does. It hides the progress bar and picks the still-loading text while fewer items than
     * total are held, otherwise the last-item text.
     */
    private void showTipText() {
        if (footerViewHolder != null) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            int totalItemCount = dataList.size();
            if (totalItemCount < total) {
                footerViewHolder.tvTip.setText("正在努力加载中...");
            } else {
                footerViewHolder.tvTip.setText("已是最后一条数据");
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The footer holder created last is kept so showTipText can update its text now and after later loads.
        if (viewType == R.layout.common_view_footer) {
            // Inflating with a null root drops the layout params from the XML root, so width
            // MATCH_PARENT and height WRAP_CONTENT are set explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            footerViewHolder = new FooterListViewHolder(view);
            showTipText();
            holder = footerViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new TextListVH(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The footer holder binds nothing here; its text comes only from showTipText.
        if (viewHolder instanceof TextListVH) {
            TextListVH holder = ((TextListVH)viewHolder);
            // Even positions get 8dp padding on the left and 4dp on the right, and odd positions
            // get the reverse, so neighbouring cells share the same gap.
            if ( i% 2 == 0) {//左边的
                holder.layout.setPadding(DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4));
            } else {
                holder.layout.setPadding(DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 4));
            }
            final Product goods = dataList.get(i);
            Glide.with(mContext).load(goods.getPicUrl()).placeholder(R.mipmap.img_default).into(holder.ivImgUrl);
            // sellerType 1 selects one store icon, and any other value selects the other.
            if (goods.getSellerType()==1){
                holder.ivImgIcon.setImageResource(R.mipmap.tmall);
            }else {
                holder.ivImgIcon.setImageResource(R.mipmap.taobao);
            }
            // The two-character prefix is painted transparent, so it
            // only leaves a gap before the title.
            SpannableStringBuilder builder =new SpannableStringBuilder("SJ"+goods.getTitle());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            builder.setSpan(foregroundColorSpan,0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvTitle.setText(builder);
            holder.tvSales.setText("月销量"+goods.getVolume());
            // finalPrice is a String that is parsed here. A null or non-numeric value makes
            // Double.parseDouble throw, and the bind fails.
            holder.tvPrice.setText("¥"+ BaseTools.finalString(DoubleUtils.getTwoDecimal(Double.parseDouble(goods.getFinalPrice()))));
            // A null or non-positive coupon takes the discount branch. Rows are recycled, so each
            // branch sets the visibility of the views it switches.
            if (goods.getCouponValue() !=null && goods.getCouponValue()> 0) {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText("券  " + BaseTools.finalString(goods.getCouponValue())+"元");
                holder.tvFinalPriceText.setText("券后价¥");

                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.retv.setVisibility(View.VISIBLE);
                holder.rlZhekou.setVisibility(View.GONE);

                holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                //显示折扣价
                holder.rlZhekou.setVisibility(View.VISIBLE);
                holder.retv.setVisibility(View.INVISIBLE);
                holder.tvQuan.setText("折扣价¥");
                holder.tvQuanPrice.setText(BaseTools.finalString(Double.parseDouble(goods.getFinalPrice())));

                holder.tvDiscount.setVisibility(View.GONE);
                holder.tvPrice.setVisibility(View.GONE);
                holder.tvFinalPriceText.setText("折扣价¥");
            }
            // For example, finalPrice "39.9" with coupon 10 shows 29.9. With no coupon the value
            // stays 39.9.
            double couponValue = goods.getCouponValue() != null ? goods.getCouponValue() : 0;
            double finalPrice = Double.parseDouble(goods.getFinalPrice()) - couponValue;// 券后价
            holder.tvFinalPrice.setText(BaseTools.finalString(finalPrice));

            holder.layout.setTag(goods);
            // The listener captures this position's goods through the final local, so a recycled
            // row gets a fresh listener on every bind.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(mContext, goods.getTitle());

                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    // Each extra is built with ""+value, so a null field arrives as the text
                    // "null".
                    intent.putExtra("talkingPageName", ""+goods.getTitle());
                    intent.putExtra("goodsId", ""+goods.getId());
                    intent.putExtra("couponDesc", ""+goods.getCouponValue());
                    intent.putExtra("starttime", ""+goods.getCouponStartTime());
                    intent.putExtra("endtime", ""+goods.getCouponEndTime());
                    intent.putExtra("imgUrl", ""+goods.getPicUrl());
                    intent.putExtra("price", ""+goods.getFinalPrice());
                    // couponUrl is put only when the click URL is non-null and non-empty.
                    if (null != goods.getClickUrl() && !"".equals(goods.getClickUrl())) {
                        intent.putExtra("couponUrl", goods.getClickUrl());
                    }
                    mContext.startActivity(intent);
                }
            });

        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0, so no lone footer is shown. Otherwise the footer is one extra
        // row at the end; 10 products give 11 rows, and position 10 is the footer.
        return dataList.isEmpty() ? 0 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout resource ids serve as view types, and onCreateViewHolder inflates the viewType
        // value directly as the layout.
        return (position + 1 == getItemCount()) ?
                R.layout.common_view_footer : R.layout.item_goods_activity_listview;
    }

}
