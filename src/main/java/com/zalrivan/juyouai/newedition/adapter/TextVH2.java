/*
 * Holds the views of a post row, looked up once by id: avatar, nickname, time, like count, remark
 * text, share area and image grid.
 */
package com.zalrivan.juyouai.newedition.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

/**
 * Unlike the adapter's nested TextVH2, it has no like views, and it types the avatar and grid as
 * plain ImageView and GridView.
 */
class TextVH2 extends RecyclerView.ViewHolder {


    ImageView imageView_head;
    TextView tvNick, tvTime, tvZanNum, tvRemks;
    LinearLayout lyShare;
    GridView gvImgs;

    public TextVH2(View itemView) {
        super(itemView);

        imageView_head = (ImageView) itemView.findViewById(R.id.imageView_head);
        tvNick = (TextView) itemView.findViewById(R.id.tvNick);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvZanNum = (TextView) itemView.findViewById(R.id.tvZanNum);
        lyShare = (LinearLayout) itemView.findViewById(R.id.lyShare);
        tvRemks = (TextView) itemView.findViewById(R.id.tvRemks);
        gvImgs = (GridView) itemView.findViewById(R.id.gvImgs);
    }

}
