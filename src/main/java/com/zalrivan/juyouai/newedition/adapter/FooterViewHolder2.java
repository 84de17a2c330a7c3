/*
 * Holds the footer row's tip text and progress bar, looked up once when the holder is built so
 * that FindMatialAdapter's showTipText can update them later.
 */
package com.zalrivan.juyouai.newedition.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

class FooterViewHolder2 extends RecyclerView.ViewHolder {
    final TextView tvTip;
    final ProgressBar progressBar;

    public FooterViewHolder2(View itemView) {
        super(itemView);
        tvTip = (TextView) itemView.findViewById(R.id.textView_tips);
        progressBar = (ProgressBar) itemView.findViewById(R.id.load_progress);
    }
}
