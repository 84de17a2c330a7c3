/*
 * Keeps a footer row's tip TextView and loading ProgressBar, found once from the given view so an
 * adapter can update the footer when loading changes.
 */
package com.zalrivan.juyouai.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

class FooterListViewHolder extends RecyclerView.ViewHolder {
    final TextView tvTip;
    final ProgressBar progressBar;

    public FooterListViewHolder(View view) {
        super(view);
        tvTip = (TextView) view.findViewById(R.id.textView_tips);
        progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
    }
}
