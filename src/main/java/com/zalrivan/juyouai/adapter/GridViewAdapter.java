/*
 * Fills the cells of an adapter view with Product items taken from the inherited dataList. A new
 * cell is inflated only when no view is being recycled. Its child views are cached in a ViewHolder
 * kept as the view's tag, so reused cells skip the lookups. Each cell shows the coupon value, the
 * price left after the coupon and the picture. Tapping it opens the goods detail screen with the
 * product's link, id and coupon text.
 */
package com.zalrivan.juyouai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.MyBaseAdapter;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.util.BaseTools;

import java.util.List;

public class GridViewAdapter extends MyBaseAdapter {
    public GridViewAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_main_gridview, null);
            viewHolder.ivImgUrl = (ImageView) view.findViewById(R.id.imageView_item);
            viewHolder.textView = (TextView) view.findViewById(R.id.textView_item);
            viewHolder.textView2 = (TextView) view.findViewById(R.id.textView_item2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Product product = (Product) dataList.get(i);
        viewHolder.textView.setText(BaseTools.finalString(product.getCouponValue()) + "元");
        // The price string is parsed and the coupon subtracted, e.g. "59.9" with a coupon of 20
        // gives 39.9 before formatting.
        double price = Double.parseDouble(product.getFinalPrice()) - product.getCouponValue();
        viewHolder.textView2.setText("￥" + BaseTools.finalString(price));
        Glide.with(mContext).load(product.getPicUrl()).placeholder(R.mipmap.img_default).into(viewHolder.ivImgUrl);

        // A new listener is set on each bind so that a reused cell opens the product it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, GoodsDetailActivity.class);
                intent.putExtra("couponUrl", product.getClickUrl());
                intent.putExtra("goodsId", product.getId());
                intent.putExtra("couponDesc", product.getCouponInfo());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView ivImgUrl;
        TextView textView;
        TextView textView2;
    }
}
