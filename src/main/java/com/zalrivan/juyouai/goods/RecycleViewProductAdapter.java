/*
 * Shows navigation result items in a RecyclerView, with a footer row whose text compares the
 * loaded count against a total the caller supplies. setDataList replaces the list, addDateList
 * appends a page, and setClear empties it. The first two refresh the footer through the holder
 * kept by onCreateViewHolder and then call notifyDataSetChanged. Each item row shows the image, a
 * store icon, the title, sales and either a coupon layout or a discount layout. Tapping a row logs
 * an analytics event and opens GoodsDetailActivity with the item's fields as string extras.
 */
package com.zalrivan.juyouai.goods;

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
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.bean.NacigationList;
import com.zalrivan.juyouai.newedition.utils.DoubleUtils;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * After setDataList this field refers to the caller's list rather than a copy. addDateList and
     * setClear then change that caller-owned object.
     */
    private List<NacigationList.ResultBean.ResultsBean> dataList;
    private FooterHolder footerViewHolder;
    /**
     * This is the count reported by the caller, and showTipText compares it with dataList.size().
     */
    private int total;

    public RecycleViewProductAdapter(Context mContext) {
        this.mContext = mContext;
        dataList = new ArrayList<>();
        total = 0;
    }

    /**
     * A null page is ignored and the total is kept. For example, with 20 held, appending 20 with
     * total 60 leaves 40 < 60, so the footer shows the still-loading text.
     */
    public void addDateList(List<NacigationList.ResultBean.ResultsBean> dataList, int total) {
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
    public void setDataList(List<NacigationList.ResultBean.ResultsBean> dataList, int total) {
        if (dataList != null){
            // The list held so far is emptied before the new reference is stored. If that object
            // came from an earlier setDataList call, the caller's own list is emptied as well.
            this.dataList.clear();
            this.dataList = dataList;
            setTotal(total);
            showTipText();
            notifyDataSetChanged();
        }

    }

    public void showloadDate(){

    }

    private void setTotal(int total) {
        this.total = total;
    }
    /**
     * This empties the list without calling notifyDataSetChanged, so the rows on screen change
     * only at a later notify.
     */
    public void setClear() {
        this.dataList.clear();
    }
    /**
     * This does nothing while no footer holder exists. It hides the progress bar, then picks the
     * still-loading text when fewer than total items are held, otherwise the last-item text.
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
        // The footer holder created last is kept so showTipText can update it now and after later loads.
        if (viewType == R.layout.common_view_footer) {
            // A null root drops the XML root's layout params, so full width and wrap-content
            // height are set here.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            footerViewHolder = new FooterHolder(view);
            showTipText();
            holder = footerViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new TextProductVH(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The footer holder is skipped here; only showTipText writes its text.
        if (viewHolder instanceof TextProductVH) {
            TextProductVH holder = ((TextProductVH)viewHolder);
            // Even positions pad 8dp on the left and 4dp on the right, odd positions the reverse.
            if ( i% 2 == 0) {//左边的
                holder.layout.setPadding(DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4));
            } else {
                holder.layout.setPadding(DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 4));
            }
            final NacigationList.ResultBean.ResultsBean goods = dataList.get(i);
            // The image is loaded only when the layout contains imageView_item, because
            // findViewById returns null otherwise.
            if (holder.ivImgUrl != null) {
                Glide.with(mContext).load(goods.getPicUrl()).placeholder(R.mipmap.img_default).into(holder.ivImgUrl);
            }
            // sellerType 1 chooses one store icon, and every other value chooses the other.
            if (goods.getSellerType()==1){
                holder.ivImgIcon.setImageResource(R.mipmap.tmall);
            }else {
                holder.ivImgIcon.setImageResource(R.mipmap.taobao);
            }
            // The "SJ" prefix is colored transparent, so it leaves a gap
            // before the title.
            SpannableStringBuilder builder =new SpannableStringBuilder("SJ"+goods.getTitle());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            builder.setSpan(foregroundColorSpan,0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvTitle.setText(builder);
            holder.tvSales.setText("月销量"+goods.getVolume());
            // The String finalPrice is parsed here, so a null or non-numeric value throws.
            holder.tvPrice.setText("¥"+ BaseTools.finalString(Double.parseDouble(goods.getFinalPrice())));
            // A positive coupon shows the coupon badge and the struck-through original price.
            // Otherwise the discount block is shown and the coupon views are hidden or made
            // invisible.
            if (goods.getCouponValue() > 0) {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText("券  " + BaseTools.finalString(goods.getCouponValue())+"元");
                holder.tvFinalPriceText.setText("券后价¥");

                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.rlZhekou.setVisibility(View.GONE);

                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.retv.setVisibility(View.VISIBLE);

                holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                //显示折扣价
                holder.rlZhekou.setVisibility(View.VISIBLE);
                holder.retv.setVisibility(View.INVISIBLE);
                holder.tvQuan.setText("折扣价¥");
                holder.tvQuanPrice.setText(BaseTools.finalString(Double.parseDouble(goods.getFinalPrice())));

                holder.tvDiscount.setVisibility(View.GONE);
                holder.tvPrice.setVisibility(View.GONE);

                // Unlike the coupon branch, the price label is blanked here.
                holder.tvFinalPriceText.setText("");
            }
            // For example, a price of "25.5" with a coupon of 5 gives 20.5. A coupon of 0 leaves
            // the parsed price unchanged.
            double finalPrice = Double.parseDouble(goods.getFinalPrice()) - goods.getCouponValue();// 券后价
            holder.tvFinalPrice.setText(BaseTools.finalString(DoubleUtils.getTwoDecimal(finalPrice)));
            Spannable span = new SpannableString(holder.tvFinalPrice.getText().toString());//获取TextView的文字
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvFinalPrice.setText(BaseTools.finalString(finalPrice));

            holder.layout.setTag(goods);
            // The final local goods ties each listener to the item bound at this position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(mContext, goods.getTitle());
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    // Every extra is built as ""+value, so null fields become the string "null".
                    intent.putExtra("talkingPageName", ""+goods.getTitle());
                    intent.putExtra("goodsId", ""+goods.getId());
                    intent.putExtra("couponDesc", ""+goods.getCouponValue());
                    intent.putExtra("starttime", ""+goods.getCouponStartTime());
                    intent.putExtra("endtime", ""+goods.getCouponEndTime());
                    intent.putExtra("imgUrl", ""+goods.getPicUrl());
                    intent.putExtra("price", ""+goods.getFinalPrice());
                    // couponUrl is added only for a non-null, non-empty click URL.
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
        // No rows are shown for an empty list. Otherwise one footer row follows the items, so 8
        // items give 9 rows with the footer at position 8.
        return dataList.isEmpty() ? 0 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids serve as view types, and onCreateViewHolder inflates the given viewType
        // directly.
        return (position + 1 == getItemCount()) ?
                R.layout.common_view_footer : R.layout.item_goods_activity_listview;
    }

}
