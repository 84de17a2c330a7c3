/*
 * Feeds a RecyclerView with material posts followed by one footer row that says whether more posts
 * are still loading. The post list and the server-reported total are shared state: addDateList
 * appends a page, setDataList replaces the list, and both refresh the footer text through
 * showTipText. Rows are bound only while scrollState is false, and setScrollState(false) rebinds
 * everything. Each post row shows author, time, text and an image grid, and reacts to taps on like
 * and share. A like is applied to the row and the bean first and then sent to the server. A share
 * goes through the static FindFragmentV2.intence.
 */
package com.zalrivan.juyouai.newedition.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.FindFragmentV2;
import com.zalrivan.juyouai.newedition.bean.FindMaterial;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.photoutil.TNinePlaceGridView;
import com.zalrivan.juyouai.newedition.ui.PictureDisplayActivity;
import com.zalrivan.juyouai.newedition.utils.NoFastClickUtils;
import com.zalrivan.juyouai.newedition.utils.ShareUtils;
import com.zalrivan.juyouai.newedition.utils.TimeUtil;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.newedition.view.CircleImageView;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MatcialFindAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads and for starting the picture viewer and WXEntryActivity.
     */
    private Context mContext;
    /**
     * The most recently created footer holder; it stays null until the footer row is first
     * created, and showTipText does nothing while it is null.
     */
    private FooterViewHolder2 footerViewHolder;

    /**
     * One entry per post row. After setDataList this is the caller's own list, so a later
     * addDateList appends into that same list.
     */
    private List<FindMaterial.ResultBean.MaterialsBean> dataList;

    /**
     * Total post count as passed by the caller; showTipText compares it with dataList.size() to
     * choose the footer text.
     */
    private int total;


    /**
     * Like action sent to the server: "1" when the post was not yet liked, "2" when it was.
     */
    public String type = "";
    /**
     * Rebuilt on every grid tap as the full-size paths joined with commas, including a trailing
     * comma.
     */
    public String imgUrls = "";

    /**
     * True suppresses all row binding in onBindViewHolder.
     */
    private boolean scrollState = false;


    /**
     * Starts with an empty list and a total of 0, so getItemCount is 0 and no footer is shown.
     */
    public MatcialFindAdapterV2(Context context) {
        this.mContext = context;
        dataList = new ArrayList<>();
        total = 0;

    }


    /**
     * Passing true only stops binding. Passing false also calls notifyDataSetChanged so the
     * visible rows are bound again.
     */
    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
        // Rows shown while scrolling were not bound; once it stops they are bound again.
        if (!scrollState) {
            notifyDataSetChanged();
        }
    }


    /**
     * Appends a page and updates the total. A null list is ignored completely, and the total is
     * left unchanged. For example, 20 posts held plus 20 added with total 45 gives 40 < 45, so the
     * footer keeps the loading message.
     */
    public void addDateList(List<FindMaterial.ResultBean.MaterialsBean> list, int total) {
        if (null != list) {
            setTotal(total);
            dataList.addAll(list);
            showTipText();
            notifyDataSetChanged();
        }
    }


    /**
     * Replaces the list reference rather than copying it. A null list is ignored, and the old list
     * and total are kept.
     */
    public void setDataList(List<FindMaterial.ResultBean.MaterialsBean> list, int total) {

        if (null != list) {
            this.dataList = list;
            setTotal(total);
            showTipText();
            notifyDataSetChanged();
        }
    }

    private void setTotal(int total) {
        this.total = total;
    }


    /**
     * Hides the footer spinner and shows the loading message while fewer posts are held than
     * total, otherwise the end-of-list message. For example, 45 held with a total of 45 shows the
     * end message.
     */
    private void showTipText() {
        if (null != footerViewHolder) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            int count = dataList.size();
            footerViewHolder.tvTip.setText(count < total ? "正在努力加载中..." : "已是最后一条数据");
        }
    }


    /**
     * Posts type and id to the like endpoint. Both callbacks are empty, so the row keeps the state
     * the click handler already gave it whatever the server answers.
     */
    private void getFindZan(String id, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        HttpConnection.CommonRequest(false, Config.URL_ZAN_MATICIAL, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result_data) throws JSONException {

            }

            @Override
            public void onError(String msg) {

            }
        });

    }


    /**
     * viewType is the layout id from getItemViewType, so it can be inflated directly. Creating the
     * footer calls showTipText at once, because data may have arrived while footerViewHolder was
     * still null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View v;

        if (viewType == R.layout.common_view_footer) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_view_footer, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
            footerViewHolder = new FooterViewHolder2(v);
            holder = footerViewHolder;
            showTipText();
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_material, parent, false);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
            holder = new TextVH2(v);
        }

        return holder;
    }

    /**
     * Only post rows are bound here; the footer's text is set through showTipText instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TextVH2) {
            final TextVH2 viewHolder = (TextVH2) holder;

            // Safe index: the only position that is not a post row is the last one, which is the
            // footer.
            final FindMaterial.ResultBean.MaterialsBean materialsBean = dataList.get(position);


            // While scrollState is true, nothing is bound, so a recycled row keeps its previous
            // content and listeners until setScrollState(false) binds the rows again.
            if (!scrollState) {

                if (materialsBean.isLikeStatus()) {
                    viewHolder.imgZan.setImageResource(R.mipmap.find_cancelthepraise_icon);
                } else {
                    viewHolder.imgZan.setImageResource(R.mipmap.find_givethethumbs_up_icon);
                }
                viewHolder.tvZanNum.setText("" + materialsBean.getLikeCount());

                Glide.with(mContext).load(materialsBean.getAvatar()).dontAnimate().placeholder(R.mipmap.img_default).into(viewHolder.imageView_head);
                viewHolder.tvNick.setText(materialsBean.getAuthor());

                // If getTimeRange gives an empty string, the raw updateTime is shown. Otherwise
                // the range is shown followed by the text after the last space of updateTime. A
                // ParseException leaves the row's previous time text in place.
                try {
                    if (TimeUtil.getTimeRange(materialsBean.getUpdateTime()).equals("")) {
                        viewHolder.tvTime.setText(materialsBean.getUpdateTime());
                    } else {
                        viewHolder.tvTime.setText(TimeUtil.getTimeRange(materialsBean.getUpdateTime()) + "  " + materialsBean.getUpdateTime().substring(materialsBean.getUpdateTime().lastIndexOf(" ") + 1));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                viewHolder.tvZanNum.setText("" + materialsBean.getLikeCount());
                viewHolder.tvRemks.setText(materialsBean.getContent());


                // A new adapter is built on each bind, so the grid always shows this post's
                // thumbnails (getThumbPath) and not those of the recycled row.
                CommAdapter<FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean> commAdapter = new CommAdapter<FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean>(mContext, materialsBean.getMaterialAdjuncts(), R.layout.item_find_matcial_img) {
                    @Override
                    public void convert(ViewHolder helper, FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean item, int position) {
                        helper.setImageByUrl(R.id.img_hot, MatcialFindAdapterV2.this.mContext, item.getThumbPath());
                    }
                };

                viewHolder.gvImgs.setVisibility(View.VISIBLE);
                viewHolder.gvImgs.setTag("1");
                viewHolder.gvImgs.setAdapter(commAdapter);

                // Passes the tapped index and the full-size paths (getPath, not the thumbnails).
                // For example, adjuncts a and b become "a,b,", and tapping the second one sends
                // position 1.
                viewHolder.gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imgUrls = "";
                        for (int i = 0; i < materialsBean.getMaterialAdjuncts().size(); i++) {
                            imgUrls += materialsBean.getMaterialAdjuncts().get(i).getPath() + ",";
                        }
                        Intent intent = new Intent(mContext, PictureDisplayActivity.class);
                        intent.putExtra("position", position); // 显示第几个；
                        intent.putExtra("enlargeImage", imgUrls);
                        mContext.startActivity(intent);
                    }
                });


                // Requires a non-empty access token; without one, WXEntryActivity is opened
                // instead. type is chosen from the state before the flip. For example, an unliked
                // post with 5 likes shows 6, is stored as liked with 6, and sends "1". The request
                // is sent only after the local change.
                viewHolder.lyZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TokenManager.getInstance().getAccessToken().isEmpty()) {

                            if (materialsBean.isLikeStatus()) {
                                type = "2";
                            } else {
                                type = "1";
                            }

                            if (materialsBean.isLikeStatus()) {
                                viewHolder.imgZan.setImageResource(R.mipmap.find_givethethumbs_up_icon);
                                viewHolder.tvZanNum.setText("" + (materialsBean.getLikeCount() - 1));
                                materialsBean.setLikeCount(materialsBean.getLikeCount() - 1);
                                materialsBean.setLikeStatus(false);
                            } else {
                                viewHolder.imgZan.setImageResource(R.mipmap.find_cancelthepraise_icon);
                                viewHolder.tvZanNum.setText("" + (materialsBean.getLikeCount() + 1));
                                materialsBean.setLikeCount(materialsBean.getLikeCount() + 1);
                                materialsBean.setLikeStatus(true);
                            }

                            getFindZan("" + materialsBean.getId(), type);
                        } else {
                            Intent intent = new Intent(mContext, WXEntryActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });


                // Needs a token and a true result from NoFastClickUtils.isFastClick. It shows the
                // fragment's timer dialog first. When the fragment's type is "1", it asks the
                // fragment for goods details by goodsId and post id. Otherwise it shares the
                // post's cover image.
                viewHolder.lyShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TokenManager.getInstance().getAccessToken().isEmpty()) {

                            if (NoFastClickUtils.isFastClick()) {
                                if (FindFragmentV2.intence.comDialog != null)
                                    FindFragmentV2.intence.comDialog.showTimerDialog();

                                if (FindFragmentV2.intence.type.equals("1")) {
                                    FindFragmentV2.intence.getGoodsDetail("" + materialsBean.getGoodsId(), "" + materialsBean.getId());
                                } else {
                                    ShareUtils.imgUrl = materialsBean.getCover();

                                    // The cover downloads on ImgThread; once it ends,
                                    // showPopwindow reads ShareUtils.bm on the main thread. A
                                    // failed download (bm null) closes the loading dialog and
                                    // says the share failed.
                                    new ShareUtils.ImgThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ShareUtils.bm == null) {
                                                if (FindFragmentV2.intence.comDialog != null)
                                                    FindFragmentV2.intence.comDialog.cancel();
                                                ToastUtil.show("分享失败");
                                                return;
                                            }
                                            FindFragmentV2.intence.showPopwindow(ShareUtils.bm);
                                            FindFragmentV2.intence.setMaterialShare("" + materialsBean.getId());
                                        }
                                    }).start();
                                }
                            }

                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, WXEntryActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * The footer is counted only when there is at least one post. For example, 3 posts give 4
     * items, and position 3 is the footer; an empty list gives 0 items and no footer.
     */
    @Override
    public int getItemCount() {
        return dataList.isEmpty() ? 0 : dataList.size() + 1;
    }

    /**
     * Returns layout ids as view types; the last position is always the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return R.layout.common_view_footer;
        }
        return R.layout.item_find_material;
    }

    /**
     * Footer row with a tip text and a progress bar, which showTipText hides.
     */
    class FooterViewHolder2 extends RecyclerView.ViewHolder {

        final TextView tvTip;
        final ProgressBar progressBar;

        public FooterViewHolder2(View itemView) {
            super(itemView);
            tvTip = (TextView) itemView.findViewById(R.id.textView_tips);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_progress);
        }
    }

    /**
     * Post row views; inside this adapter, the name TextVH2 refers to this nested class.
     */
    class TextVH2 extends RecyclerView.ViewHolder {


        CircleImageView imageView_head;
        ImageView imgZan;
        TextView tvNick, tvTime, tvZanNum, tvRemks;
        LinearLayout lyShare;
        TNinePlaceGridView gvImgs;

        LinearLayout lyZan;

        public TextVH2(View itemView) {
            super(itemView);

            imageView_head = (CircleImageView) itemView.findViewById(R.id.imageView_head);
            imgZan = (ImageView) itemView.findViewById(R.id.imgZan);
            tvNick = (TextView) itemView.findViewById(R.id.tvNick);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvZanNum = (TextView) itemView.findViewById(R.id.tvZanNum);
            lyShare = (LinearLayout) itemView.findViewById(R.id.lyShare);
            tvRemks = (TextView) itemView.findViewById(R.id.tvRemks);
            gvImgs = (TNinePlaceGridView) itemView.findViewById(R.id.gvImgs);

            lyZan = (LinearLayout) itemView.findViewById(R.id.lyZan);
        }

    }

}
