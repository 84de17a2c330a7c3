/*
 * Caches the views of one product row for RecycleViewProductAdapter, found once by id so that each
 * bind reuses them. A missing id leaves its field null, which the adapter checks only for
 * ivImgUrl. The row root must be a LinearLayout and the two containers RelativeLayouts, or
 * creating the holder throws ClassCastException.
 */
package com.zalrivan.juyouai.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

class TextProductVH extends RecyclerView.ViewHolder {
    final ImageView ivImgUrl;
    ImageView ivImgIcon;
    final TextView tvTitle;
    final TextView tvSales;
    final TextView tvFinalPrice;
    TextView tvFinalPriceText;
    final TextView tvDiscount;
    TextView tvPrice;
    final LinearLayout layout;

    /**
     * rlZhekou is the discount block, shown when the coupon is not positive, and retv is the
     * coupon block, made invisible in that case.
     */
    RelativeLayout rlZhekou;
    RelativeLayout retv;
    TextView tvQuan;
    /**
     * tvQuan and tvQuanPrice, inside rlZhekou, show the discount label and price.
     */
    TextView tvQuanPrice;//折扣价

    public TextProductVH(View itemView) {
        super(itemView);
        // Unlike the other views, layout is final, because the adapter sets padding, a tag and the
        // click listener on it for each bind.
        layout = (LinearLayout) itemView.findViewById(R.id.layout_recycleItem);
        rlZhekou = (RelativeLayout) itemView.findViewById(R.id.rlZhekou);
        retv = (RelativeLayout) itemView.findViewById(R.id.retv);
        tvQuan = (TextView) itemView.findViewById(R.id.tvQuan);
        tvQuanPrice = (TextView) itemView.findViewById(R.id.tvQuanPrice);

        ivImgUrl = (ImageView) itemView.findViewById(R.id.imageView_item);
        ivImgIcon = (ImageView) itemView.findViewById(R.id.imageView_icon);
        tvTitle = (TextView) itemView.findViewById(R.id.textView_item);
        tvFinalPrice = (TextView) itemView.findViewById(R.id.textView_item_final);
        tvFinalPriceText = (TextView) itemView.findViewById(R.id.textView_yen);
        tvPrice = (TextView) itemView.findViewById(R.id.textView_item_price);
        tvDiscount = (TextView) itemView.findViewById(R.id.textView_item_coupon);
        tvSales = (TextView) itemView.findViewById(R.id.textView_item_sales);
    }
}
