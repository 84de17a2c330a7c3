/*
 * Holds the views of one right-side chat row; only the message text view is kept, because the
 * adapter only sets text.
 */
package com.zalrivan.juyouai.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.view.RoundImageView;

class RightViewHolder extends RecyclerView.ViewHolder {

    final TextView tvMessage;

    public RightViewHolder(View itemView) {
        super(itemView);
        LinearLayout mRightRoot = (LinearLayout) itemView.findViewById(R.id.layout_chat_right);
        // The inflated layout must contain textView_chat_right; every row the adapter creates is
        // bound through this view.
        tvMessage = (TextView) itemView.findViewById(R.id.textView_chat_right);
        RoundImageView imgHead = (RoundImageView) itemView.findViewById(R.id.imageView_chat_right);
    }
}
