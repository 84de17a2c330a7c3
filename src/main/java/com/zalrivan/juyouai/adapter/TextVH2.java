/*
 * Caches the child views of one product row of RecycleViewAdapter2, so binding needs no lookups
 * per row.
 */
package com.zalrivan.juyouai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

class TextVH2 extends RecyclerView.ViewHolder {
    final ImageView ivImgUrl;
    /**
     * The adapter sets the icon from the seller type and shows the save image only when the
     * product has a coupon.
     */
    ImageView ivImgIcon, ivImgSave;
    final TextView tvTitle;
    final TextView tvDiscount;
    /**
     * tvPrice holds the original price, struck through and shown only with a coupon;
     * tvFinalPriceText holds the coupon-price label or stays empty.
     */
    TextView tvPrice, tvFinalPriceText;
    final TextView tvFinalPrice;
    final TextView tvSales;
    final LinearLayout layout;

    public TextVH2(View view) {
        super(view);
        layout = view.findViewById(R.id.layout_recycleItem);
        ivImgUrl = view.findViewById(R.id.imageView_item);
        ivImgIcon = view.findViewById(R.id.imageView_icon);
        ivImgSave = view.findViewById(R.id.imageView_save);
        tvTitle = view.findViewById(R.id.textView_item);
        tvFinalPrice = view.findViewById(R.id.textView_item_final);
        tvFinalPriceText = view.findViewById(R.id.textView_yen);
        tvPrice = view.findViewById(R.id.textView_item_price);
        tvDiscount = view.findViewById(R.id.textView_item_coupon);
        tvSales = view.findViewById(R.id.textView_item_sales);
    }
}
