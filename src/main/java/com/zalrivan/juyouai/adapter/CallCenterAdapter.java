/*
 * Shows a list of Message items as chat bubble rows in a RecyclerView. The list comes in through
 * the constructor, or later through setDatas, which also redraws every row. A null list simply
 * shows no rows. getItemViewType picks the row kind, onCreateViewHolder inflates the left or right
 * bubble layout for that kind, and onBindViewHolder tells the two holders apart by class and
 * copies the message text in. The Context argument is accepted but not kept.
 */
package com.zalrivan.juyouai.adapter;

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
     * Shared by every callback and not copied, so changes the caller makes to its list show up
     * after the next refresh.
     */
    private List<Message> dataList;

    public CallCenterAdapter(Context context, List<Message> data) {
        this.dataList = data;
    }

    public void setDatas(List<Message> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (dataList == null) return 0;
        return dataList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // A Message holds no sender, so every row is shown in the right bubble (view type 2).
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout's root size settings, so each branch sets
        // full-width, wrap-height params itself.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_personal_call_left, null);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new LeftViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_personal_call_right, null);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new RightViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LeftViewHolder) {
            LeftViewHolder leftHolder = (LeftViewHolder) holder;
            Message data = dataList.get(position);
            leftHolder.tvMessage.setText(data.getMessage());

        } else {
            RightViewHolder rightHolder = (RightViewHolder) holder;
            Message data = dataList.get(position);
            rightHolder.tvMessage.setText(data.getMessage());
        }
    }
}
