/*
 * Adapts a list of Product items, held in the base class's dataList together with mContext, into
 * grid cells that are reused through a view holder. Each cell shows the coupon value, the shop
 * title, a coupon label, the price after the coupon and the product image. A tap records an event
 * named after the product title and opens GoodsDetailActivity, passing product fields as string
 * extras.
 */
package com.zalrivan.juyouai.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.MyBaseAdapter;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.newedition.utils.DoubleUtils;
import com.zalrivan.juyouai.util.BaseTools;

import java.util.List;

public class GridViewAdapter extends MyBaseAdapter {

    public GridViewAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new cell is inflated and its views are looked up once; recycled cells get their holder
        // back from the tag instead.
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_section1_gridview_item, null);
            viewHolder.ivImgUrl=convertView.findViewById(R.id.imageView_item);
            viewHolder.textView=convertView.findViewById(R.id.textView_item);
            viewHolder.textView2 = convertView.findViewById(R.id.textView_item2);
            viewHolder.tvTodayPrice = convertView.findViewById(R.id.tvTodayPrice);
            viewHolder. textView_item= convertView.findViewById(R.id.textView_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        final Product category = (Product) dataList.get(position);
        // A product without a coupon has a null coupon value, which counts as 0.
        double couponValue = category.getCouponValue() != null ? category.getCouponValue() : 0;
        viewHolder.textView.setText(BaseTools.finalString(couponValue));

        // Price after the coupon: "39.90" with a coupon of 10.0 gives 29.9. getFinalPrice() must
        // parse as a double, or getView throws.
        double finalPrice = Double.parseDouble(category.getFinalPrice())-couponValue;

        viewHolder.textView2.setText(category.getShopTitle());
        // Here couponValue is concatenated with Java's default double formatting, so a coupon of 5
        // shows as "券  5.0元", unlike the BaseTools.finalString form used above.
        viewHolder.tvTodayPrice.setText("券  "+couponValue+"元");
        viewHolder.textView_item.setText(""+DoubleUtils.getTwoDecimal(finalPrice));

        Glide.with(mContext).load(category.getPicUrl()).placeholder(R.mipmap.img_default).into(viewHolder.ivImgUrl);

        // A new listener is set on every bind, so a recycled cell always opens the product at its
        // current position, captured through the final local.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TCAgent.onEvent(mContext, category.getTitle());
                Intent intent=new Intent();
                intent.setClass(mContext,GoodsDetailActivity.class);
                intent.putExtra("talkingPageName",""+category.getTitle());
                intent.putExtra("couponUrl", "" + category.getClickUrl());
                intent.putExtra("goodsId",""+category.getId());
                // couponDesc takes the raw coupon value, so a product without a coupon passes the
                // string "null" here.
                intent.putExtra("couponDesc",""+category.getCouponValue());
                intent.putExtra("starttime",""+category.getCouponStartTime());
                intent.putExtra("endtime",""+category.getCouponEndTime());
                intent.putExtra("imgUrl",""+category.getPicUrl());
                intent.putExtra("price",""+category.getFinalPrice());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * Caches the cell's child views so a recycled cell needs no further findViewById calls.
     */
    class ViewHolder{
        ImageView ivImgUrl;
        TextView textView,textView_item;
        TextView textView2,tvTodayPrice;
    }


}
