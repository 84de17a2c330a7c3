/*
 * Looks up the views of the left chat bubble row for CallCenterAdapter. Only the message text view
 * is kept; the layout and avatar lookups stay local.
 */
package com.zalrivan.juyouai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.view.RoundImageView;

class LeftViewHolder extends RecyclerView.ViewHolder {
    final TextView tvMessage;

    public LeftViewHolder(View view) {
        super(view);
        LinearLayout layout = view.findViewById(R.id.layout_chat_left);
        RoundImageView ivAvatar = view.findViewById(R.id.imageView_item_call);
        tvMessage = view.findViewById(R.id.textView_chat_left);
    }
}
