/*
 * Holds the views of one text-type row in the notice list: the row layout, an icon, and four text
 * fields for a dot, title, time and info. Each is looked up once from the inflated row so binding
 * code can reuse them.
 */
package com.zalrivan.juyouai.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

/**
 * 通知页-文本-视图容器
 */
class TextVH extends RecyclerView.ViewHolder{
    final RelativeLayout layout;
    final ImageView ivImgUrl;
    final TextView tvDot, tvTitle, tvTime, tvInfo;

    public TextVH(View itemView) {
        super(itemView);
        layout = (RelativeLayout) itemView.findViewById(R.id.layout_recycleItem);
        ivImgUrl = (ImageView) itemView.findViewById(R.id.imageView_icon);
        tvDot = (TextView) itemView.findViewById(R.id.textView_dot);
        tvTitle = (TextView) itemView.findViewById(R.id.textView_title);
        tvTime = (TextView) itemView.findViewById(R.id.textView_time);
        tvInfo = (TextView) itemView.findViewById(R.id.textView_info);
    }
}
