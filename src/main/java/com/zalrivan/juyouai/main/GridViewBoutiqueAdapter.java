/*
 * Adapts a list of Product items into grid cells that are reused through a view holder. Each cell
 * shows a title with a seller icon in front of it, the sales volume, the original price and the
 * price after the coupon. A product whose coupon is greater than zero shows a coupon block with
 * the original price struck through; any other product shows a discount block instead. Each branch
 * sets the visibility and paint flags of the same views both ways, so a recycled cell never keeps
 * the layout of the product it showed before. A tap records an event and opens GoodsDetailActivity
 * with product fields as string extras.
 */
package com.zalrivan.juyouai.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.MyBaseAdapter;
import com.zalrivan.juyouai.bean.Product;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.newedition.utils.DoubleUtils;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.DensityUtil;

import java.util.List;

public class GridViewBoutiqueAdapter extends MyBaseAdapter {
    public GridViewBoutiqueAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_index_boutique, null);
            viewHolder.ivImgUrl=convertView.findViewById(R.id.imageView_item);
            viewHolder.imgTao=convertView.findViewById(R.id.imageView_icon);
            viewHolder.textView_item= convertView.findViewById(R.id.textView_item);
            viewHolder.textView_item_final= convertView.findViewById(R.id.textView_item_final);
            viewHolder.textView_item_price= convertView.findViewById(R.id.textView_item_price);
            viewHolder.textView_item_coupon= convertView.findViewById(R.id.textView_item_coupon);
            viewHolder.textView_item_sales = convertView.findViewById(R.id.textView_item_sales);
            viewHolder.textView_yen = convertView.findViewById(R.id.textView_yen);
            viewHolder.rlZhekou = (RelativeLayout) convertView.findViewById(R.id.rlZhekou);
            viewHolder.tvQuan = (TextView) convertView.findViewById(R.id.tvQuan);
            viewHolder.tvQuanPrice = (TextView) convertView.findViewById(R.id.tvQuanPrice);
            viewHolder.relQuan = (RelativeLayout) convertView.findViewById(R.id.relQuan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Product  category = (Product) dataList.get(position);

        // 标题前留出两个透明字符的位置给店铺图标
        SpannableStringBuilder sp=new SpannableStringBuilder("SJ"+category.getTitle());
        sp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),0,2,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.textView_item.setText(sp);
        // Seller type 1 selects the tmall icon; every other value, including unknown ones, selects
        // the taobao icon.
        if(category.getSellerType()==1){
            viewHolder.imgTao.setImageResource(R.mipmap.tmall);
        }else{
            viewHolder.imgTao.setImageResource(R.mipmap.taobao);
        }
        viewHolder.textView_item_sales.setText("销量"+category.getVolume());
        // Original price shown with "¥"; like the line below, it throws if getFinalPrice() does
        // not parse as a double.
        viewHolder.textView_item_price.setText("¥"+BaseTools.finalString(Double.parseDouble(category.getFinalPrice()))+"");
        // This is the price after the coupon: finalPrice "39.90" with a coupon of 10.0 gives 29.9;
        // without a coupon (null) it is the final price. getFinalPrice() must parse as a double,
        // or this line throws.
        viewHolder.textView_item_final.setText("¥"+BaseTools.finalString(DoubleUtils.getTwoDecimal(Double.parseDouble(category.getFinalPrice())-(category.getCouponValue()!=null?category.getCouponValue():0))));

        // Makes only the leading "¥" (index 0 to 1) 11 sp, converted to pixels, while the digits
        // keep the view's text size.
        Spannable span= new SpannableString(viewHolder.textView_item_price.getText().toString());
        span.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.textView_item_price.setText(span);

        // Only a non-null coupon strictly above zero takes this branch; a null or 0 coupon goes to
        // the discount layout.
        if(category.getCouponValue()!=null && category.getCouponValue()>0){

            viewHolder.textView_yen.setText("券后价");
            viewHolder.textView_item_coupon.setVisibility(View.VISIBLE);
            viewHolder.textView_item_price.setVisibility(View.VISIBLE);
            viewHolder.rlZhekou.setVisibility(View.GONE);
            viewHolder.relQuan.setVisibility(View.VISIBLE);
            viewHolder.textView_item_coupon.setText("券  "+BaseTools.finalString(category.getCouponValue())+"元");
            // setFlags replaces the whole flag set on this TextView's paint; since the paint
            // belongs to a view that gets recycled, the else branch has to reset it to 0.
            viewHolder.textView_item_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            viewHolder.rlZhekou.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the coupon area's space, so cells with and without
            // a coupon stay aligned.
            viewHolder.relQuan.setVisibility(View.INVISIBLE);
            viewHolder.tvQuan.setText("折扣价¥");
            // With no coupon the final price is shown as is, rounded to two decimals; "19.9" shows
            // as 19.9.
            viewHolder.tvQuanPrice.setText(BaseTools.finalString(DoubleUtils.getTwoDecimal(Double.parseDouble(category.getFinalPrice()))));
            viewHolder.textView_item_price.setVisibility(View.GONE);
            viewHolder.textView_item_coupon.setVisibility(View.GONE);
            viewHolder.textView_item_price.getPaint().setFlags(0);
        }

        Glide.with(mContext).load(category.getPicUrl()).placeholder(R.mipmap.img_default).into(viewHolder.ivImgUrl);
        // A new listener is attached on every bind, so a recycled cell opens the product now at
        // this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(mContext, category.getTitle());
                Intent intent = new Intent();
                intent.setClass(mContext, GoodsDetailActivity.class);
                intent.putExtra("talkingPageName", "" + category.getTitle());
                intent.putExtra("couponUrl", "" + category.getClickUrl());
                intent.putExtra("goodsId",""+category.getId());
                // The raw coupon value goes into couponDesc, so a missing coupon is passed as the
                // string "null".
                intent.putExtra("couponDesc",""+category.getCouponValue());
                intent.putExtra("starttime",""+category.getCouponStartTime());
                intent.putExtra("endtime",""+category.getCouponEndTime());
                intent.putExtra("imgUrl",""+category.getPicUrl());
                intent.putExtra("price",""+category.getFinalPrice());
                mContext.startActivity(intent);
                // Logs the product id at error level on every tap.
                Log.e("-------------", category.getId() + "");
            }
        });

        return convertView;
    }
    /**
     * Holds the cell's child views, filled once when the cell is inflated and read back from the
     * tag when it is reused.
     */
    class ViewHolder{
        ImageView ivImgUrl,imgTao;
        TextView textView_item_coupon,textView_item_final, textView_item,textView_item_sales,textView_yen,textView_item_price;
        RelativeLayout rlZhekou,relQuan;
        TextView tvQuan,tvQuanPrice;
    }
}
