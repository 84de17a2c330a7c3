/*
 * Fills list rows with Goods items from the inherited dataList, reusing row views through a
 * tag-held ViewHolder. Each row shows the picture, the title, the struck-through original price,
 * the coupon amount read out of the coupon text and the price after that coupon. A tap opens the
 * detail screen from the detail package with the item's id, coupon text and coupon link.
 */
package com.zalrivan.juyouai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.MyBaseAdapter;
import com.zalrivan.juyouai.bean.Goods;
import com.zalrivan.juyouai.detail.GoodsDetailActivity;

import java.math.BigDecimal;
import java.util.List;

public class ListViewAdapter extends MyBaseAdapter {

    public ListViewAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_main_listview, null);
            viewHolder.ivImgUrl = (ImageView) view.findViewById(R.id.imageView_item);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.textView_item);
            viewHolder.tvFinalPrice = (TextView) view.findViewById(R.id.textView_item_final);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.textView_item_price);
            // Done once when the row is created; reused rows keep the strike-through flag.
            viewHolder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tvDiscount = (TextView) view.findViewById(R.id.textView_item_coupon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Goods goods = (Goods) dataList.get(i);
        Glide.with(mContext).load(goods.getPictUrl()).placeholder(R.mipmap.img_default).into(viewHolder.ivImgUrl);
        viewHolder.tvTitle.setText(goods.getTitle());
        double finalPrice = Double.valueOf(goods.getZkFinalPrice());
        viewHolder.tvPrice.setText("￥" + finalPrice);
        // Takes the text between the first "减" and the next "元", e.g. "满100元减20元" gives 20. A
        // coupon text without "减", or with a non-numeric amount there, throws.
        int discountPrice = Integer.valueOf(goods.getCouponInfo().split("减")[1].split("元")[0]);
        viewHolder.tvDiscount.setText("领券" + discountPrice);
        // Rounded to two places half up, e.g. 59.9 minus 20 shows 39.9.
        BigDecimal decimal = new BigDecimal(finalPrice - discountPrice);
        viewHolder.tvFinalPrice.setText("￥" + decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        // Reset on every bind so that a reused row opens the goods it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goodsId", goods.getNumIid());
                intent.putExtra("couponDesc", goods.getCouponInfo());
                intent.putExtra("couponUrl", goods.getCouponClickUrl());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView ivImgUrl;
        TextView tvTitle;
        TextView tvFinalPrice;
        TextView tvPrice;
        TextView tvDiscount;
    }
}
