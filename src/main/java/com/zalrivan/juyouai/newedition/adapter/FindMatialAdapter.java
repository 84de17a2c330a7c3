/*
 * Lists material posts in a RecyclerView, with one footer row after the posts. setDataList
 * replaces the list for a fresh load and addDateList appends a further page; both record the
 * server's total and refresh the footer text through showTipText. The footer reads "正在努力加载中..."
 * while fewer posts than the total are held and "已是最后一条数据" once all are held. Each post row shows
 * the author, a relative update time, the like count, the text and a grid of attachment images
 * built with its own CommAdapter.
 */
package com.zalrivan.juyouai.newedition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.newedition.bean.FindMaterial;
import com.zalrivan.juyouai.newedition.utils.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FindMatialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private List<FindMaterial.ResultBean.MaterialsBean> dataList;
    private FooterViewHolder2 footerViewHolder;
    /**
     * Total number of posts reported by the caller, compared with dataList.size() to choose the
     * footer text.
     */
    private  int  total; //数据总数
    public FindMatialAdapter(Context context) {
        mContext=context;
        this.dataList = new ArrayList<>();
        total=0;

    }


    /**
     * A null page is ignored and the total stays unchanged; otherwise the posts are appended after
     * those already shown.
     */
    public void addDateList(List<FindMaterial.ResultBean.MaterialsBean> dateList, int totals){
        if (dateList!=null){
            setTotal(totals);
            this.dataList.addAll(dateList);
            showTipText();
            notifyDataSetChanged();
        }
    }

    public void setDataList(List<FindMaterial.ResultBean.MaterialsBean> dateList,int totals){
        if (dateList!=null){
            // The adapter keeps the caller's list itself, so later appends and setDataClear change
            // that same list.
            this.dataList=dateList;
            setTotal(totals);
            showTipText();
            notifyDataSetChanged();
        }
    }

    /**
     * The total is left unchanged; with an empty list getItemCount returns 0, so the footer
     * disappears as well.
     */
    public void setDataClear(){
        dataList.clear();
        notifyDataSetChanged();
    }
    public void showloadDate() {
    }

    private void setTotal(int totals){
        total=totals;
    }

    /**
     * Does nothing until a footer holder exists. Example: total 25 with 20 posts held shows the
     * loading text, and 25 held shows the last-item text; the progress bar is hidden in both
     * cases.
     */
    private void showTipText() {
        if (footerViewHolder != null) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            int s=dataList.size();
            footerViewHolder.tvTip.setText(s<total?"正在努力加载中...":"已是最后一条数据");
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
            // Every footer view gets a footer holder; only the latest is kept for showTipText.
            if (viewType == R.layout.common_view_footer) {
                // The view type is itself a layout resource id, so it is inflated directly;
                // without a parent, the layout parameters are set by hand on the next line.
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                this.footerViewHolder = new FooterViewHolder2(view);
                viewHolder = footerViewHolder;
                showTipText();
            } else {
               View view = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                viewHolder = new TextVH2(view);
            }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TextVH2) {
            TextVH2 textVH = (TextVH2) holder;
            // position is always below dataList.size() here, because the last position is the
            // footer and binds no TextVH2.
            final FindMaterial.ResultBean.MaterialsBean s = dataList.get(position);
            textVH.imageView_head.setImageResource(R.mipmap.icon);
            textVH.tvNick.setText(s.getAuthor());
            // On a ParseException the time text is not set, so a recycled row keeps the text of
            // its previous post.
            try{
                textVH.tvTime.setText(TimeUtil.getTimeRange(s.getUpdateTime()));
            }catch (ParseException e){
                e.printStackTrace();
            }
            // Concatenation makes the count a String; setText with a plain int would treat it as a
            // resource id.
            textVH.tvZanNum.setText(""+s.getLikeCount());
            textVH.tvRemks.setText(s.getContent());

             // A new image adapter is built on every bind from the post's attachment list, one
             // grid cell per attachment path.
             CommAdapter<FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean> adapter=new CommAdapter<FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean>(mContext,s.getMaterialAdjuncts(),R.layout.item_find_hot) {
                @Override
                public void convert(ViewHolder helper, final FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean item, int position2) {
                    helper.setImageByUrl(R.id.img_hot, FindMatialAdapter.this.mContext, item.getPath());
                }
            };
            textVH.gvImgs.setVisibility(View.VISIBLE);
            textVH.gvImgs.setAdapter(adapter);
            textVH.lyShare.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                }
            });



        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever items are inserted before a row.
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: 0 posts gives 0 rows with no footer; 3 posts give 4 rows, the footer at
        // position 3.
        return dataList.isEmpty() ? 0 : dataList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position + 1 == getItemCount()) ?
                R.layout.common_view_footer :
                R.layout.item_find_material;
    }



}
