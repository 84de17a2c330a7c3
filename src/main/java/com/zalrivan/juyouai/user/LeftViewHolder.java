/*
 * Holds the views of one left-side chat row; only the message text view is kept, because the
 * adapter only sets text.
 */
package com.zalrivan.juyouai.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.view.RoundImageView;

class LeftViewHolder extends RecyclerView.ViewHolder {
    final TextView tvMessage;

    public LeftViewHolder(View itemView) {
        super(itemView);
        LinearLayout mLetfRoot = (LinearLayout) itemView.findViewById(R.id.layout_chat_left);
        RoundImageView imgHead = (RoundImageView) itemView.findViewById(R.id.imageView_item_call);
        // The inflated layout must contain textView_chat_left; the adapter writes each message's
        // text here.
        tvMessage = (TextView) itemView.findViewById(R.id.textView_chat_left);
    }
}
