/*
 * Looks up the views of the right chat bubble row that CallCenterAdapter binds. Only the message
 * text view is kept, and itemView is the same view passed in.
 */
package com.zalrivan.juyouai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.view.RoundImageView;

class RightViewHolder extends RecyclerView.ViewHolder {
    final TextView tvMessage;

    public RightViewHolder(View view) {
        super(view);
        LinearLayout layout = itemView.findViewById(R.id.layout_chat_right);
        tvMessage = view.findViewById(R.id.textView_chat_right);
        RoundImageView ivAvatar = view.findViewById(R.id.imageView_chat_right);
    }
}
