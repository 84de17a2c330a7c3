/*
 * Feeds a RecyclerView with material posts followed by one footer row that reports whether more
 * pages remain. Pages arrive through setDataList (replace) or addDateList (append) together with
 * the server's total count, and the footer text compares the loaded size against that total. Each
 * post row shows the author, time, text, image grid and like state, and wires like and share taps.
 * Sharing goes through the static FindFragmentV2.intence instance. Binding is skipped while
 * scrollState is true, and setScrollState(false) rebinds every visible row.
 */
package com.zalrivan.juyouai.newedition.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class MatcialAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<FindMaterial.ResultBean.MaterialsBean> dataList;
    /**
     * Total item count reported by the server. showTipText compares the list size against it, and
     * onBindViewHolder binds only positions below it.
     */
    private int total;

    /**
     * Holds the request type of the latest like tap: "1" to like, "2" to cancel. It is shared by
     * all rows and is overwritten on each tap.
     */
    public String type = "";
    /**
     * Holds the comma-joined full image paths of the row whose thumbnail was tapped last. It is
     * shared across rows and rebuilt on each tap.
     */
    public String imgUrls = "";


    public MatcialAdapterV2(Context mContext) {
        this.mContext = mContext;
        this.dataList = new ArrayList<>();
        this.total = 0;
    }

    //设置列表是否正在滚动
    private boolean scrollState = false;

    public void setScrollState(boolean scroll) {
        this.scrollState = scroll;
        // Rows shown while scrolling were not bound; once it stops they are bound again.
        if (!scroll) {
            notifyDataSetChanged();
        }
    }

    /**
     * A null page is ignored. The total is updated before the append, so the footer text reflects
     * the new total and the grown list together.
     */
    public void addDateList(List<FindMaterial.ResultBean.MaterialsBean> dataList, int total) {
        if (dataList != null) {
            setTotal(total);
            this.dataList.addAll(dataList);
            showTipText();
            notifyDataSetChanged();
        }
    }

    public void setDataList(List<FindMaterial.ResultBean.MaterialsBean> data, int total) {
        if (data != null) {
            // The given list object itself becomes the backing list, so later addDateList calls
            // append into that same list.
            this.dataList = data;
            setTotal(total);
            showTipText();
            notifyDataSetChanged();
        }
    }

    private void setTotal(int total) {
        this.total = total;
    }

    /**
     * 数据未加载完时显示正在加载，否则显示“已是最后一条数据”
     */
    private void showTipText() {
        // Does nothing until onCreateViewHolder has created the footer holder, which is why that
        // method calls this right after creating it. The progress bar is hidden in both cases,
        // leaving only the text. For example, 20 loaded of 35 total still reads as loading.
        if (footerViewHolder != null) {
            footerViewHolder.progressBar.setVisibility(View.GONE);
            int num = dataList.size();
            footerViewHolder.tvTip.setText(num < total ? "正在努力加载中..." : "已是最后一条数据");
        }
    }

    /**
     * 素材点赞
     */
    private void getFindZan(String id, final String state) {

        // The server receives the like type ("1" or "2") and the material id. Both callbacks are
        // empty, so the count and icon already changed in the tap handler stay as they are
        // whatever the response.
        Map<String, Object> map = new HashMap<>();
        map.put("type", state);
        map.put("id", id);
        HttpConnection.CommonRequest(false, Config.URL_ZAN_MATICIAL, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

            }

            @Override
            public void onError(String errorInfo) {

            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Layout resource ids double as view types (see getItemViewType), so the footer branch is
        // chosen by comparing against the footer layout id.
        if (viewType == R.layout.common_view_footer) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_view_footer, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the most recently created footer holder is kept, and showTipText writes to that
            // one.
            footerViewHolder = new FooterViewHolder2(view);
            viewHolder = footerViewHolder;
            showTipText();
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_material, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new TextVH2(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TextVH2) {
            final TextVH2 viewHolder = (TextVH2) holder;
            // Fetched only for post rows. The footer sits at index size, which would be outside
            // the list.
            final FindMaterial.ResultBean.MaterialsBean materialsBean = dataList.get(position);
            //滚动时不绑定数据，避免recycleview快速滑动时出现数据图片错乱
            if (!scrollState && position < total) {
                Log.e("-------------position----", "" + position);

                //判断是否点赞，显示是否点过赞
                if (materialsBean.isLikeStatus()) {
                    viewHolder.imgZan.setImageResource(R.mipmap.find_cancelthepraise_icon);
                } else {
                    viewHolder.imgZan.setImageResource(R.mipmap.find_givethethumbs_up_icon);
                }

                viewHolder.tvZanNum.setText("" + materialsBean.getLikeCount());

                Glide.with(mContext).load(materialsBean.getAvatar()).dontAnimate().placeholder(R.mipmap.img_default).into(viewHolder.imageView_head);
                viewHolder.tvNick.setText(materialsBean.getAuthor());

                try {
                    // An empty range from TimeUtil means the raw updateTime is shown. Otherwise
                    // the range is followed by the text after the last space, so for "X Y" that is
                    // the range, two spaces, then "Y". A ParseException leaves the previous text
                    // in place.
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

                // A new grid adapter is built on every bind over this post's attachments, and each
                // cell loads the thumbnail path.
                CommAdapter<FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean> commAdapter = new CommAdapter<FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean>(mContext, materialsBean.getMaterialAdjuncts(), R.layout.item_find_matcial_img) {

                    @Override
                    public void convert(ViewHolder helper, FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean item, int position) {
                        // Inside convert, position is the image's index in this grid, not the row
                        // position. That index is what PictureDisplayActivity receives.
                        helper.setImageByUrl(R.id.img_hot, mContext, item.getThumbPath());
                        imgUrls = "";
                        helper.getView(R.id.img_hot).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imgUrls = "";
                                // Uses the full path rather than the thumbnail, with a trailing
                                // comma after each entry. Three attachments give "a,b,c,".
                                for (int n = 0; n < materialsBean.getMaterialAdjuncts().size(); n++) {
                                    imgUrls += materialsBean.getMaterialAdjuncts().get(n).getPath() + ",";
                                }
                                Intent intent = new Intent(mContext, PictureDisplayActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("enlargeImage", imgUrls);
                                mContext.startActivity(intent);
                            }
                        });

                    }
                };

                viewHolder.gvImgs.setVisibility(View.VISIBLE);
                viewHolder.gvImgs.setTag("1");
                viewHolder.gvImgs.setAdapter(commAdapter);
                viewHolder.gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    }
                });

                //点赞
                viewHolder.lyZan.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A non-empty access token counts as logged in. Otherwise the tap opens
                        // WXEntryActivity instead of liking.
                        if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                            // The request type is read before the toggle below flips likeStatus. A
                            // liked post therefore sends "2" and an unliked one sends "1".
                            if (materialsBean.isLikeStatus()) {
                                type = "2";
                            } else {
                                type = "1";
                            }

                            // The icon, the count text and the bean are updated before the
                            // request. The bean must be updated too, because a later rebind reads
                            // from it. For example, a count of 5 on an unliked post becomes 6 and
                            // is marked liked.
                            if (materialsBean.isLikeStatus()) {   //取消点赞
                                viewHolder.imgZan.setImageResource(R.mipmap.find_givethethumbs_up_icon);
                                viewHolder.tvZanNum.setText((materialsBean.getLikeCount() - 1) + "");
                                materialsBean.setLikeCount(materialsBean.getLikeCount() - 1);
                                materialsBean.setLikeStatus(false);
                            } else {   //点赞
                                viewHolder.imgZan.setImageResource(R.mipmap.find_cancelthepraise_icon);
                                viewHolder.tvZanNum.setText((materialsBean.getLikeCount() + 1) + "");
                                materialsBean.setLikeCount(materialsBean.getLikeCount() + 1);
                                materialsBean.setLikeStatus(true);
                            }

                            getFindZan(materialsBean.getId() + "", type);

                        } else {
                            Intent intent = new Intent(mContext, WXEntryActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });

                //分享
                viewHolder.lyShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same login rule as the like button. Without a token the tap opens
                        // WXEntryActivity.
                        if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                            // The share proceeds only when isFastClick returns true.
                            if (NoFastClickUtils.isFastClick()) {
                                //弹出自定义的loading
                                if (FindFragmentV2.intence.comDialog != null) {
                                    FindFragmentV2.intence.comDialog.showTimerDialog();
                                }
                                // When the fragment's type is "1", the share goes through
                                // getGoodsDetail with the goods id and the material id. Otherwise
                                // the cover image is downloaded and shared directly.
                                if (FindFragmentV2.intence.type.equals("1")) {
                                    FindFragmentV2.intence.getGoodsDetail(materialsBean.getGoodsId() + "", materialsBean.getId() + "");
                                } else {
                                    // The cover URL is handed over through a static field on
                                    // ShareUtils, which ImgThread reads.
                                    ShareUtils.imgUrl = materialsBean.getCover();

                                    // The cover downloads on ImgThread; once it ends,
                                    // ShareUtils.bm is handed to showPopwindow on the main
                                    // thread. A failed download (bm null) closes the loading
                                    // dialog and says the share failed.
                                    new ShareUtils.ImgThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ShareUtils.bm == null) {
                                                if (FindFragmentV2.intence.comDialog != null) {
                                                    FindFragmentV2.intence.comDialog.cancel();
                                                }
                                                ToastUtil.show("分享失败");
                                                return;
                                            }
                                            FindFragmentV2.intence.showPopwindow(ShareUtils.bm);
                                            // Called only after the popup is shown with a non-null
                                            // bitmap, passing the material id.
                                            FindFragmentV2.intence.setMaterialShare(materialsBean.getId() + "");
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

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, with no footer at all. Otherwise one extra row holds the
        // footer, so 3 items give 4 rows.
        return dataList.isEmpty() ? 0 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 3 items, position 3 returns the footer layout id
        // and positions 0 to 2 return the post layout id.
        return position + 1 == getItemCount() ? R.layout.common_view_footer : R.layout.item_find_material;
    }

    private FooterViewHolder2 footerViewHolder;

    /**
     * Holds the footer's tip text and progress bar, which showTipText updates.
     */
    class FooterViewHolder2 extends RecyclerView.ViewHolder {
        final TextView tvTip;
        final ProgressBar progressBar;

        public FooterViewHolder2(View view) {
            super(view);
            tvTip = (TextView) view.findViewById(R.id.textView_tips);
            progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
        }
    }

    /**
     * Caches the views of one post row. The image grid receives a new adapter on each bind, and
     * the like and share containers receive new click listeners.
     */
    class TextVH2 extends RecyclerView.ViewHolder {
        CircleImageView imageView_head;
        TextView tvNick;
        TextView tvTime;
        TextView tvRemks;

        LinearLayout lyShare;
        ImageView imgZan;
        TextView tvZanNum;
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
