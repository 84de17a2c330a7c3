/*
 * Binds each Goods in dataList (held, with mContext, by MyBaseAdapter) to a list row. Each row
 * shows the image, title, struck-through price, coupon amount and price after the coupon; tapping
 * a row opens GoodsDetailActivity for that item.
 */
package com.zalrivan.juyouai.base;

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
import com.zalrivan.juyouai.bean.Goods;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 二次封装，主要是方便对实体类里面的数据进行取值
 */
public class ListViewAdapter extends MyBaseAdapter {
    public ListViewAdapter(Context mContext, List dataList) {
        super(mContext, dataList);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are inflated and looked up only for a new row; recycled rows reuse the ViewHolder
        // kept in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_listview, null);
            holder.ivImgUrl = (ImageView) convertView.findViewById(R.id.imageView_item);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.textView_item);
            holder.tvFinalPrice = (TextView) convertView.findViewById(R.id.textView_item_final);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.textView_item_price);
            // Strike-through is set once, when the row is created, because recycled rows keep
            // their paint.
            holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //中间的横线
            holder.tvDiscount = (TextView) convertView.findViewById(R.id.textView_item_coupon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Goods goods = (Goods) dataList.get(i);
        Glide.with(mContext).load(goods.getPictUrl()).placeholder(R.mipmap.img_default).into(holder.ivImgUrl);
        holder.tvTitle.setText(goods.getTitle());
        double price = Double.valueOf(goods.getZkFinalPrice());
        // This view shows the original price, struck through as set up above.
        holder.tvPrice.setText("¥" + price);
        // 券信息如"满20元减5.5元"；没有券或没有"减"时按0元
        String[] dis = goods.getCouponInfo() == null ? new String[0] : goods.getCouponInfo().split("减");
        // Example "满20元减5.5元": splitting on 减 gives ["满20元", "5.5元"], and the part before 元 parses
        // to 5.5. Text with 减 at its end or not at all yields one element, so the discount is 0.
        BigDecimal discount = dis.length > 1 ? new BigDecimal(dis[1].split("元")[0]) : BigDecimal.ZERO;
        holder.tvDiscount.setText("领券" + discount);
        // Rounds half-up to two places to drop double noise: 19.9 minus 5.5 evaluates to about
        // 14.399999999999999, which becomes 14.40 and shows as ¥14.4.
        holder.tvFinalPrice.setText("¥" + new BigDecimal(price - discount.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        // The listener is replaced on every bind so it captures this position's goods, not the
        // item a recycled row held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("talkingPageName", goods.getTitle());
                // numIid is made a string by concatenation before it goes into the goodsId extra.
                intent.putExtra("goodsId", goods.getNumIid() + "");
                intent.putExtra("couponDesc", goods.getCouponInfo());
                intent.putExtra("couponUrl", goods.getCouponClickUrl());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivImgUrl;    // 商品图片
        TextView tvTitle;    // 商品标题
        TextView tvPrice;    // 商品价格
        TextView tvFinalPrice;   // 最终价格
        TextView tvDiscount;    // 优惠券金额
    }
}
