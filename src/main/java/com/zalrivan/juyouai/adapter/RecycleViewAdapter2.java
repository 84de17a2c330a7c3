/*
 * Shows pages of Product items in a RecyclerView, with one footer row after the last product.
 * Callers either replace the list with setDataList or append a page with addDateList, and both
 * pass the total item count. Each call updates the footer text and redraws all rows. The most
 * recently created footer holder is kept in a field, so showloadDate and showTipText can change
 * its text and progress bar between binds. View types are layout ids, so onCreateViewHolder
 * inflates the type it is given.
 */
package com.zalrivan.juyouai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty and stays non-null, because both setters ignore a null list.
     */
    private List<Product> dataList;
    private final Context mContext;
    private FooterViewHolder2 footerViewHolder;
    /**
     * Total item count the caller reports; it is compared with the loaded count to choose the
     * footer text.
     */
    private int total = 0;

    public RecycleViewAdapter2(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
    }

    /**
     * Appends to the current list; a null page is ignored and leaves total unchanged.
     */
    public void addDateList(List<Product> dataList, int total) {
        if (dataList == null) return;
        setTotal(total);
        this.dataList.addAll(dataList);
        showTipText();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later addDateList appends into that
     * same list.
     */
    public void setDataList(List<Product> dataList, int total) {
        if (dataList == null) return;
        this.dataList = dataList;
        setTotal(total);
        showTipText();
        notifyDataSetChanged();
    }

    /**
     * Does nothing until a footer row has been created.
     */
    public void showloadDate() {
        if (footerViewHolder == null) return;
        footerViewHolder.progressBar.setVisibility(View.GONE);
        footerViewHolder.tvTip.setText("正在努力加载中...");
    }

    private void setTotal(int total) {
        this.total = total;
    }

    /**
     * Puts the footer back to its idle text, also after a page request that failed.
     */
    public void showTipText() {
        if (footerViewHolder == null) return;
        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
        // E.g. 20 loaded of 45 total shows the load-more text, while 45 of 45, or a total of 0,
        // shows the last-item text.
        int count = dataList.size();
        footerViewHolder.tvTip.setText(count < total ? "加载更多" : "已是最后一条数据");
    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer either; otherwise one extra row is counted for the footer.
        return dataList.isEmpty() ? 0 : dataList.size() + 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // the last position is the footer
        if (position + 1 == getItemCount()) {
            // With 10 products the count is 11, so only position 10 gets this type.
            return R.layout.view_footer;
        } else {
            return R.layout.item_main_listview2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every footer row gets a footer holder; the newest is stored. showTipText and
        // showloadDate update the footer through this field.
        if (viewType == R.layout.view_footer) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            footerViewHolder = new FooterViewHolder2(view);
            return footerViewHolder;
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new TextVH2(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextVH2) {
            TextVH2 textVH = (TextVH2) holder;
            // Even positions get the wider 8dp padding on the left, odd ones on the right.
            if (position % 2 == 0) {
                textVH.layout.setPadding(DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4));
            } else {
                textVH.layout.setPadding(DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 4));
            }

            final Product goods = dataList.get(position);
            Glide.with(mContext).load(goods.getPicUrl()).placeholder(R.mipmap.img_default).into(textVH.ivImgUrl);
            if (goods.getSellerType() == 1) {
                textVH.ivImgIcon.setImageResource(R.mipmap.tmall);
            } else {
                textVH.ivImgIcon.setImageResource(R.mipmap.taobao);
            }
            // The two leading characters are painted transparent, so they keep their width in
            // front of the title without showing.
            SpannableStringBuilder sp = new SpannableStringBuilder("SJ" + goods.getTitle());
            sp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textVH.tvTitle.setText(sp);
            textVH.tvSales.setText("月销量" + goods.getVolume());
            textVH.tvPrice.setText("￥" + goods.getFinalPrice());
            // The coupon is shown only when it is positive, and the original price is then struck
            // through. Otherwise the coupon, price and save views are hidden, so a reused row does
            // not keep them.
            if (goods.getCouponValue() != null && goods.getCouponValue() > 0) {
                textVH.tvDiscount.setVisibility(View.VISIBLE);
                textVH.tvDiscount.setText(BaseTools.finalString(goods.getCouponValue()) + "元");
                textVH.tvFinalPriceText.setText("券后价");
                textVH.tvPrice.setVisibility(View.VISIBLE);
                textVH.ivImgSave.setVisibility(View.VISIBLE);
                textVH.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                textVH.ivImgSave.setVisibility(View.GONE);
                textVH.tvDiscount.setVisibility(View.GONE);
                textVH.tvPrice.setVisibility(View.GONE);
                textVH.tvFinalPriceText.setText("");
            }
            // A null coupon counts as 0, e.g. "59.9" with a coupon of 20 gives 39.9, and with none
            // 59.9.
            double price = Double.parseDouble(goods.getFinalPrice()) - (goods.getCouponValue() != null ? goods.getCouponValue() : 0);
            textVH.tvFinalPrice.setText("￥" + BaseTools.finalString(price));
            Spannable span = new SpannableString(textVH.tvFinalPrice.getText().toString());
            // Only the first character, the "￥" sign, is set to 11sp.
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 11f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textVH.tvFinalPrice.setText(span);

            textVH.layout.setTag(goods);
            textVH.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", goods.getId());
                    intent.putExtra("couponDesc", goods.getCouponInfo());
                    // The coupon link extra is added only for a non-empty click URL.
                    if (goods.getClickUrl() != null && !goods.getClickUrl().equals("")) {
                        intent.putExtra("couponUrl", goods.getClickUrl());
                    }
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
