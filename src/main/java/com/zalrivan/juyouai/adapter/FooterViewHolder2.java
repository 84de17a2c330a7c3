/*
 * Holds the tip text and progress bar of the footer row that RecycleViewAdapter2 shows after its
 * last product.
 */
package com.zalrivan.juyouai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

/**
 * FooterViewHolder为RecycleView底部布局的ViewHolder
 */
class FooterViewHolder2 extends RecyclerView.ViewHolder {

    /**
     * Changed later by the adapter through its stored footer holder.
     */
    final TextView tvTip;
    final ProgressBar progressBar;

    public FooterViewHolder2(View view) {
        super(view);
        tvTip = view.findViewById(R.id.textView_tips);
        progressBar = view.findViewById(R.id.load_progress);
    }
}
