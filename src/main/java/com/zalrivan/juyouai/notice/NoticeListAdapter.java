/*
 * Binds a list of NoticeBean items plus one trailing footer row into a RecyclerView, and opens a
 * detail screen when an item is tapped. NoticeActivity feeds it pages through setDataList and
 * addDateList, each with a total that decides whether the footer offers more. hasMore exposes the
 * same comparison to the activity's scroll listener. A tap records readPosition and starts
 * NoticeDetailActivity with request code 1, and setdataIsRead later uses that position to mark the
 * item read. Layout resource ids serve as view types, so onCreateViewHolder inflates the view type
 * directly.
 */
package com.zalrivan.juyouai.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.bean.NoticeBean;
import com.zalrivan.juyouai.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的消息列表适配器
 */

public class NoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity, because item clicks cast it to Activity to start the detail screen for
     * a result.
     */
    private final Context mContext;
    /**
     * 数据集合
     */
    private List<NoticeBean> dataList;
    /**
     * 加载更多的的底部
     */
    private FooterViewHolder footerViewHolder;

    /**
     * 已读的标志位
     */
    private int isRead = 1;

    /**
     * 数据总条数
     */
    private int total;

    /**
     * 记住已读位置的position
     */
    private int readPosition;

    /**
     * Starts empty with total 0, so getItemCount is 0 and there is no footer until data arrives.
     */
    public NoticeListAdapter(Context mContext) {
        this.mContext = mContext;
        dataList = new ArrayList<NoticeBean>();
        total = 0;
    }


    /**
     * 获取更多的数据
     * @param dataList
     * @param total
     */
    public void addDateList(List<NoticeBean> dataList,int total) {
        // A null page is ignored entirely, so neither total nor the footer text changes.
        if (dataList == null) {
            return;
        } else {
            setTotal(total);
            this.dataList.addAll(dataList);
            // Recomputes the footer text from the new size and total, which also hides the spinner
            // started by showloadDate.
            showTipText();
            notifyDataSetChanged();
        }
    }

    /**
     * 获取最新的页面数据
     * @param dataList
     * @param total
     */
    public void setDataList(List<NoticeBean> dataList,int total) {
        if (dataList == null) {
            return;
        } else {
            // The given list itself becomes the backing list, so later addDateList calls append
            // into that same list object.
            this.dataList = dataList;
            setTotal(total);
            showTipText();
            notifyDataSetChanged();
        }
    }


    /**
     * 显示正在加载更多消息
     */
    public void showloadDate() {
        // Before the footer holder exists there is nothing to update, so the call does nothing.
        if (footerViewHolder != null) {
            footerViewHolder.progressBar.setVisibility(View.VISIBLE);
            footerViewHolder.tvTip.setText("正在努力加载中...");
        }
    }

    /**
     * 还有没加载的消息
     */
    boolean hasMore() {
        // Example: 10 loaded with total 11 returns true; 17 loaded with total 17 returns false.
        return dataList.size() < total;
    }

    private void setTotal(int num) {
        total = num;
    }

    private void showTipText() {
        if (footerViewHolder != null) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            int loadedData = dataList.size();
            if (loadedData < total) {
                footerViewHolder.tvTip.setText("加载更多");
            } else {
                footerViewHolder.tvTip.setText("已是最后一条数据");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.common_view_footer) {
            // inflate gets no parent, so the root's XML layout params are not applied; full-width,
            // wrap-content params are set explicitly instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // The footer holder created last is kept so showTipText and showloadDate can update it
            // outside binding.
            footerViewHolder = new FooterViewHolder(view);
            // Sets the footer text for the data present when the footer first appears.
            showTipText();
            return footerViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new TextVH(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TextVH) {
            final TextVH textVH = (TextVH) holder;
            // Positions bound to a TextVH lie before the footer, so they index dataList directly.
            final NoticeBean notice = dataList.get(position);
            // An item counts as read only when its isRead equals the flag value 1, which shows the
            // open envelope and no dot. Any other value shows the closed envelope and the unread
            // dot.
            if (notice.getIsRead() == isRead) {
                textVH.ivImgUrl.setImageResource(R.mipmap.email_open);
                textVH.tvDot.setVisibility(View.GONE);
            } else {
                textVH.ivImgUrl.setImageResource(R.mipmap.email);
                textVH.tvDot.setVisibility(View.VISIBLE);
            }

            textVH.tvTitle.setText("" + notice.getTitle());
            // The server time is parsed with DateUtil's default pattern and shown as month and day
            // only.
            textVH.tvTime.setText(DateUtil.formatDate(DateUtil.parseDate(notice.getTime(), DateUtil.DEFAULT_PATTERN), "MM月dd日"));
            textVH.tvInfo.setText("" + notice.getNotice());
            textVH.layout.setTag(notice);


            textVH.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, and setdataIsRead uses it after
                    // the detail screen returns.
                    readPosition = position;
                    // Request code 1 must match the check in NoticeActivity.onActivityResult.
                    Intent refrehsIntent = new Intent(mContext, NoticeDetailActivity.class);
                    refrehsIntent.putExtra("msgId", notice.getMsgId());
                    refrehsIntent.putExtra("title", notice.getTitle());
                    refrehsIntent.putExtra("notice", notice.getNotice());
                    ((Activity) mContext).startActivityForResult(refrehsIntent, 1);
                }
            });
        }
    }


    /**
     * Marks the item at readPosition read; the app-wide unread count drops only when it was unread.
     */
    void setdataIsRead() {
        // The count is checked before setIsRead so it sees the old state; a second call for the
        // same item leaves msgUnreadNum alone.
        if (dataList.get(readPosition).getIsRead() != isRead) {
            MyApplication.getInstance().msgUnreadNum--;
        }
        dataList.get(readPosition).setIsRead(isRead);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // An empty list has no footer; otherwise one extra row follows the data, so 10 items give
        // 11.
        return dataList.isEmpty() ? 0 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 items, position 10 gets the footer layout and positions 0 to 9 get the
        // item layout.
        return position + 1 == getItemCount() ? R.layout.common_view_footer : R.layout.notice_activity_item;
    }
}
