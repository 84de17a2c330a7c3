/*
 * Keeps references to the views of a product row whose root, layout_recycleItem, is a
 * RelativeLayout rather than a LinearLayout. Each view is looked up by id once in the constructor.
 * Any id the inflated layout lacks, such as tvSpace or tvXiaol, leaves that field null. A root of
 * another type makes the cast throw ClassCastException when the holder is created.
 */
package com.zalrivan.juyouai.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

class TextVH2 extends RecyclerView.ViewHolder {
    final ImageView ivImgUrl;
    ImageView ivImgIcon;
    final TextView tvTitle;
    final TextView tvSales;
    final TextView tvFinalPrice;
    TextView tvFinalPriceText;
    final TextView tvDiscount;
    TextView tvPrice;
    /**
     * tvXiaol and tvSpace are not final, so they can be reassigned after construction.
     */
    TextView tvXiaol;
    TextView tvSpace;
    final RelativeLayout layout;

    public TextVH2(View itemView) {
        super(itemView);
        layout = (RelativeLayout) itemView.findViewById(R.id.layout_recycleItem);
        ivImgUrl = (ImageView) itemView.findViewById(R.id.imageView_item);
        ivImgIcon = (ImageView) itemView.findViewById(R.id.imageView_icon);
        tvTitle = (TextView) itemView.findViewById(R.id.textView_item);
        tvFinalPrice = (TextView) itemView.findViewById(R.id.textView_item_final);
        tvFinalPriceText = (TextView) itemView.findViewById(R.id.textView_yen);
        tvPrice = (TextView) itemView.findViewById(R.id.textView_item_price);
        tvDiscount = (TextView) itemView.findViewById(R.id.textView_item_coupon);
        tvSales = (TextView) itemView.findViewById(R.id.textView_item_sales);
        tvSpace= (TextView) itemView.findViewById(R.id.tvSpace);
        tvXiaol= (TextView) itemView.findViewById(R.id.tvXiaol);
    }
}
