/*
 * Binds products into grid rows plus one trailing footer row that tells whether more records
 * remain compared with the server's total. Each view type is the layout resource id itself, so
 * onCreateViewHolder inflates viewType directly and the footer is whatever sits at the last
 * position. setDataList replaces the backing list and addDateList appends to it; both store the
 * new total, update the footer text through the held footer holder and notify a full change. Each
 * item row shows image, store icon, title, sales volume, coupon and prices, and a tap opens
 * GoodsDetailActivity with the product's fields as string extras.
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
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.newedition.utils.DoubleUtils;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * The footer holder created last, kept so showTipText can update the footer text without a
     * rebind.
     */
    private FooterViewHolder2 footerViewHolder;
    /**
     * setDataList stores the caller's list itself, so later appends go into that same list object.
     */
    private List<Product> dataList;
    /**
     * Total record count from the server, compared with dataList.size() to choose the footer text.
     */
    private int total;

    public RecycleViewAdapter2(Context context) {
        mContext = context;
        dataList = new ArrayList<Product>();
        total = 0;
    }


    /**
     * A null list is ignored entirely; total is not updated either.
     */
    public void addDateList(List<Product> list, int total) {
        if (list != null) {
            setTotal(total);
            dataList.addAll(list);
            showTipText();
            notifyDataSetChanged();
        }
    }

    public void setDataList(List<Product> list, int total) {
        if (list != null) {
            dataList = list;
            setTotal(total);
            showTipText();
            notifyDataSetChanged();
        }
    }

    public void showloadDate() {
    }

    private void setTotal(int total) {
        this.total = total;
    }

    /**
     * Does nothing until a footer holder exists; onCreateViewHolder calls it again when the footer
     * is created. E.g. 20 loaded of a total of 35 shows 正在努力加载中..., 35 of 35 shows 已是最后一条数据.
     */
    private void showTipText() {
        if (footerViewHolder != null) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            int totalNum = dataList.size();
            footerViewHolder.tvTip.setText((totalNum < total ? "正在努力加载中..." : "已是最后一条数据"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == R.layout.common_view_footer) {
            // Inflating with a null parent gives the root no layout params, so they are set
            // explicitly below.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, null);
            //这个参数一定要设置
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerViewHolder = new FooterViewHolder2(view);
            showTipText();
            return footerViewHolder;
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, null);
            //这个参数一定要设置
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TextVH2(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TextVH2) {
            TextVH2 textVH = (TextVH2) viewHolder;
            // Only the first row hides its spacer, and every other row shows it, since recycled
            // holders carry the previous state.
            if (position == 0){//隐藏第一行
                textVH.tvSpace.setVisibility(View.GONE);
            }else{
                textVH.tvSpace.setVisibility(View.VISIBLE);
            }
            // Safe to index because the footer, at position dataList.size(), is not a TextVH2.
            final Product goods = dataList.get(position);
            Glide.with(mContext)
                    .load(goods.getPicUrl())
                    .placeholder(R.mipmap.img_default).into(textVH.ivImgUrl);//无图默认
            // sellerType 1 gets one store icon; any other value gets the other.
            if (goods.getSellerType() == 1){//天猫
                textVH.ivImgIcon.setImageResource(R.mipmap.tmall);
            }else{
                textVH.ivImgIcon.setImageResource(R.mipmap.taobao);
            }

            //设置前2个字加前景色
            SpannableStringBuilder spanS = new SpannableStringBuilder("SJ"+goods.getTitle());
            spanS.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textVH.tvTitle.setText(spanS);

            // Both sales views get the same text; the coupon branch below chooses which one is
            // visible.
            textVH.tvSales.setText("月销量"+goods.getVolume());
            textVH.tvXiaol.setText("月销量"+goods.getVolume());
            // getFinalPrice is a string and must parse as a double, or parseDouble throws.
            textVH.tvPrice.setText("¥"+ BaseTools.finalString(Double.parseDouble(goods.getFinalPrice())));//原价

            // A positive coupon shows the coupon badge, the struck-through price and the 券后价
            // label. A zero, negative or null coupon hides both views and uses 折扣价.
            if (goods.getCouponValue() != null ) {
                if (goods.getCouponValue() > 0) {//有券
                    textVH.tvDiscount.setVisibility(View.VISIBLE);
                    textVH.tvDiscount.setText("券  " + BaseTools.finalString(goods.getCouponValue()) + "元");
                    textVH.tvFinalPriceText.setText("券后价");
                    textVH.tvPrice.setVisibility(View.VISIBLE);
                    textVH.tvSales.setVisibility(View.VISIBLE);
                    textVH.tvXiaol.setVisibility(View.GONE);
                    // setFlags replaces the paint's flags with strike-through alone; the no-coupon
                    // branches hide tvPrice rather than clear the flag.
                    textVH.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
                }else{//无券
                    textVH.tvDiscount.setVisibility(View.GONE);
                    textVH.tvPrice.setVisibility(View.GONE);
                    textVH.tvFinalPriceText.setText("折扣价");
                    textVH.tvXiaol.setVisibility(View.VISIBLE);
                    textVH.tvSales.setVisibility(View.GONE);
                }
            }else{
                textVH.tvDiscount.setVisibility(View.GONE);
                textVH.tvPrice.setVisibility(View.GONE);
                textVH.tvFinalPriceText.setText("折扣价");
                textVH.tvXiaol.setVisibility(View.VISIBLE);
                textVH.tvSales.setVisibility(View.GONE);
            }
            // A null coupon counts as 0. E.g. price "39.9" with coupon 10 gives 29.9, rounded to
            // two decimals and then formatted.
            double finalMoney = Double.parseDouble(goods.getFinalPrice()) - (goods.getCouponValue() != null ? goods.getCouponValue() : 0);
            textVH.tvFinalPrice.setText("¥"+ BaseTools.finalString(DoubleUtils.getTwoDecimal(finalMoney)));

            Spannable span = new SpannableString(textVH.tvFinalPrice.getText().toString());
            // Shrinks only the first character, the ¥ sign, to 11sp.
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext,11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textVH.tvFinalPrice.setText(span);

            textVH.layout.setTag(goods);
            textVH.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TCAgent.onEvent(mContext,goods.getTitle());
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    // The +"" concatenation turns a null field into the string "null"; couponUrl
                    // is added only when the click URL is non-empty.
                    intent.putExtra("talkingPageName", goods.getTitle()+"");
                    intent.putExtra("goodsId", goods.getId()+"");//商品编号
                    intent.putExtra("couponDesc",goods.getCouponValue()+"");//优惠券价值
                    intent.putExtra("starttime", goods.getCouponStartTime()+"");//优惠券开始时间
                    intent.putExtra("endtime", goods.getCouponEndTime()+"");
                    intent.putExtra("imgUrl", goods.getPicUrl()+"");
                    intent.putExtra("price",goods.getFinalPrice()+"");//实付金额
                    if (goods.getClickUrl() != null && !goods.getClickUrl().equals("")){
                        intent.putExtra("couponUrl", goods.getClickUrl());//领券地址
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

    /**
     * Empty data gives 0 items, so no footer is shown. E.g. 10 products give 11 items, with the
     * footer at position 10.
     */
    @Override
    public int getItemCount() {
        //有数据时多出一项，用来显示底部加载提示布局
        return dataList.isEmpty() ? 0 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with 11 items, position 10 gets the footer
        // layout.
        if (position + 1 == getItemCount())
            return R.layout.common_view_footer;
        return R.layout.goods_activity_listview;
    }

}
