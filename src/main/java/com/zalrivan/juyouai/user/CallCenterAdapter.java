/*
 * Shows a list of Message objects as chat rows in a RecyclerView. getItemViewType returns 2 for
 * every position, so onCreateViewHolder always takes the right-side branch and wraps the inflated
 * row in a RightViewHolder. onBindViewHolder copies each message's text into that holder's
 * tvMessage. setDatas swaps the backing list and redraws every row.
 */
package com.zalrivan.juyouai.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.bean.Message;

import java.util.List;

class CallCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in; a null list is allowed and shows as zero rows.
     */
    private List<Message> dataList;

    /**
     * mContext is not stored; inflation uses the parent view's context instead.
     */
    public CallCenterAdapter(Context mContext, List<Message> datas) {
        this.dataList = datas;
    }

    public void setDatas(List<Message> datas) {
        this.dataList = datas;
        // No diff is computed, so every visible row is rebound after a list swap.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // These local codes must match the values getItemViewType returns; with the current return
        // of 2, only the TYPE_RIGHT branch runs.
        byte TYPE_LEFT = 1;
        byte TYPE_RIGHT = 2;
        if (viewType == TYPE_LEFT) {
            // Inflating with a null parent drops the layout root's own size params, so the next
            // line sets full width and wrap-content height by hand.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_activity_callcenter_item_left, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new LeftViewHolder(itemView);
        } else if (viewType == TYPE_RIGHT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_activity_callcenter_item_right, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new RightViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by the holder's class, not by position; both branches read the same
        // message text.
        if (holder instanceof LeftViewHolder) {
            LeftViewHolder leftHolder = (LeftViewHolder) holder;
            Message message = dataList.get(position);
            leftHolder.tvMessage.setText(message.getMessage());
        } else {
            RightViewHolder rightHolder = (RightViewHolder) holder;
            Message message = dataList.get(position);
            rightHolder.tvMessage.setText(message.getMessage());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Message 不区分客服和用户，每条都是右边一行（TYPE_RIGHT）
        return 2;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


}
