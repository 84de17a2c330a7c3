/*
 * Holds the tip text and progress bar of the list footer row, looked up once so the adapter can
 * change the footer's text and spinner later.
 */
package com.zalrivan.juyouai.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrivan.juyouai.R;

class FooterViewHolder extends RecyclerView.ViewHolder {
    final TextView tvTip;
    final ProgressBar progressBar;

    public FooterViewHolder(View view) {
        super(view);
        tvTip = (TextView) view.findViewById(R.id.textView_tips);
        progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
    }
}
