/*
 * Binds material feed items into list rows that show the author's avatar and nickname, a time
 * label, the like count, the text and a grid of thumbnails. Each row wires three actions. Tapping
 * a thumbnail opens PictureDisplayActivity with every full-size path. Tapping like flips the
 * item's like state and count locally, then posts the change. Tapping share either asks
 * FindFragment for goods details or fetches the cover through ShareUtils and opens FindFragment's
 * popup. Like and share need a non-empty access token, and these actions share state through the
 * static FindFragment.intence and ShareUtils fields.
 */
package com.zalrivan.juyouai.newedition.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.MyBaseAdapter;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.FindFragment;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MatcialAdapter extends MyBaseAdapter {

    private int time = 3;
    private boolean isClice = true;
    /**
     * Holds the last like action computed in the like listener: "2" when the item was already
     * liked, "1" when it was not. getFindZan receives the value as a parameter.
     */
    public String type = "";
    private long last_time = 0;

    public MatcialAdapter(Context context, List<FindMaterial.ResultBean.MaterialsBean> dataList) {
        super(context, dataList);
    }


    /**
     * Rebuilt from scratch on each thumbnail tap as each full-size path followed by a comma, so
     * two attachments a and b give "a,b," with a trailing comma.
     */
    public String imgUrls = "";

    //滑动状态
    private boolean scrollState = false;

    public void setScrollState(boolean s) {
        scrollState = s;
        // Rows shown while scrolling were not bound; once it stops they are bound again.
        if (!s) {
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        CircleImageView imageView_head;
        ImageView imgZan;
        TextView tvNick, tvTime, tvZanNum, tvRemks;
        LinearLayout lyShare, lyZan;

        TNinePlaceGridView gvImgs;
    }

    /**
     * Appends to the current rows and refreshes. A null list is ignored, so existing rows stay as
     * they were.
     */
    public void addDateList(List<FindMaterial.ResultBean.MaterialsBean> dataList) {
        if (dataList != null) {
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the rows with the given list object. The old list is emptied before the reference
     * is swapped. A null list is ignored, so to show nothing an empty list must be passed.
     */
    public void setDataList(List<FindMaterial.ResultBean.MaterialsBean> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its child views are cached in the tag. Recycled rows skip
        // the findViewById lookups and read the cached holder back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null root, so layout params declared on the item's root element are
            // not resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_material, null);
            viewHolder.imageView_head = (CircleImageView) convertView.findViewById(R.id.imageView_head);
            viewHolder.imgZan = (ImageView) convertView.findViewById(R.id.imgZan);
            viewHolder.tvNick = (TextView) convertView.findViewById(R.id.tvNick);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvZanNum = (TextView) convertView.findViewById(R.id.tvZanNum);
            viewHolder.lyShare = (LinearLayout) convertView.findViewById(R.id.lyShare);
            viewHolder.tvRemks = (TextView) convertView.findViewById(R.id.tvRemks);
            viewHolder.gvImgs = (TNinePlaceGridView) convertView.findViewById(R.id.gvImgs);
            viewHolder.lyZan = (LinearLayout) convertView.findViewById(R.id.lyZan);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // dataList is read through the base adapter, so each element is cast to the material bean
        // type.
        final FindMaterial.ResultBean.MaterialsBean materialsBean = (FindMaterial.ResultBean.MaterialsBean) dataList.get(position);
        // While scrollState is true nothing below is rebound, so a recycled row keeps the previous
        // item's text, images and click listeners until setScrollState(false) binds the rows again.
        if (!scrollState) {

            if (materialsBean.isLikeStatus()) {
                viewHolder.imgZan.setImageResource(R.mipmap.find_cancelthepraise_icon);
            } else {
                viewHolder.imgZan.setImageResource(R.mipmap.find_givethethumbs_up_icon);
            }
            viewHolder.tvZanNum.setText("" + materialsBean.getLikeCount());
            Glide.with(mContext).load(materialsBean.getAvatar()).dontAnimate().placeholder(R.mipmap.img_default).into(viewHolder.imageView_head);

            viewHolder.tvNick.setText(materialsBean.getAuthor());
            try {
                // getTimeRange is called up to twice on the same update time. An empty result
                // shows the raw update time. Otherwise the label is the range, two spaces, and the
                // text after the last space of the update time. If there is no space, lastIndexOf
                // gives -1 and the whole string is appended. A ParseException leaves the previous
                // label in place.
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
            // A fresh thumbnail adapter is built on every bind from this item's attachment list,
            // and each cell loads the attachment's thumb path.
            CommAdapter<FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean> commAdapter = new CommAdapter<FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean>(mContext, materialsBean.getMaterialAdjuncts(), R.layout.item_find_matcial_img) {
                @Override
                public void convert(ViewHolder helper, FindMaterial.ResultBean.MaterialsBean.MaterialAdjunctsBean item, int position) {
                    helper.setImageByUrl(R.id.img_hot, mContext, item.getThumbPath());
                }
            };
            viewHolder.gvImgs.setVisibility(View.VISIBLE);
            viewHolder.gvImgs.setTag("1");
            viewHolder.gvImgs.setAdapter(commAdapter);

            // The item-click listener is replaced on every bind so it captures this row's
            // materialsBean. It sends the full paths built below plus the tapped position.
            viewHolder.gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imgUrls = "";
                    for (int i = 0; i < materialsBean.getMaterialAdjuncts().size(); i++) {
                        imgUrls += materialsBean.getMaterialAdjuncts().get(i).getPath() + ",";
                    }
                    Intent intents = new Intent(mContext, PictureDisplayActivity.class);
                    intents.putExtra("position", position);
                    intents.putExtra("enlargeImage", imgUrls);
                    mContext.startActivity(intents);

                }
            });
            // viewHolder is assigned in both branches above, so a final copy is needed for the
            // anonymous like listener to capture it.
            final ViewHolder holder = viewHolder;
            viewHolder.lyZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    last_time = System.currentTimeMillis();
                    if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                        // The action code follows the state before the toggle: a liked item sends
                        // "2" and an unliked one sends "1".
                        if (materialsBean.isLikeStatus()) {
                            type = "2";
                        } else {
                            type = "1";
                        }
                        // The icon, count text and bean are updated before the request is made.
                        // For example, a liked item with 5 likes shows the thumbs-up icon and 4,
                        // and the bean is left unliked with a count of 4.
                        if (materialsBean.isLikeStatus()) {
                            holder.imgZan.setImageResource(R.mipmap.find_givethethumbs_up_icon);

                            holder.tvZanNum.setText("" + (materialsBean.getLikeCount() - 1));
                            materialsBean.setLikeCount(materialsBean.getLikeCount() - 1);
                            materialsBean.setLikeStatus(false);
                        } else {
                            holder.imgZan.setImageResource(R.mipmap.find_cancelthepraise_icon);
                            holder.tvZanNum.setText("" + (materialsBean.getLikeCount() + 1));
                            materialsBean.setLikeCount(materialsBean.getLikeCount() + 1);
                            materialsBean.setLikeStatus(true);
                        }
                        // The request sends the already-chosen action code, so the later toggle of
                        // the bean does not affect what is posted.
                        getFindZan("" + materialsBean.getId(), type);
                    } else {
                        Intent intent = new Intent(mContext, WXEntryActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });


            viewHolder.lyShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TokenManager.getInstance().getAccessToken().isEmpty()) {

                        // The share work runs only when isFastClick returns true. The timer
                        // dialog, if FindFragment holds one, is shown before either branch starts.
                        if (NoFastClickUtils.isFastClick()) {
                            if (FindFragment.intence.comDialog != null) {
                                FindFragment.intence.comDialog.showTimerDialog();
                            }
                            // The type check reads FindFragment's shared instance, not this
                            // adapter's type field. When it is "1", the goods id and material id
                            // go to getGoodsDetail.
                            if (FindFragment.intence.type.equals("1")) { //商品
                                FindFragment.intence.getGoodsDetail("" + materialsBean.getGoodsId(), "" + materialsBean.getId());
                            } else {  //素材初始化
                                // The cover URL is written into the static ShareUtils.imgUrl
                                // before the thread is started.
                                ShareUtils.imgUrl = materialsBean.getCover();
                                // ImgThread downloads the cover, and only once it ends is
                                // ShareUtils.bm handed to the popup, on the main thread. A failed
                                // download (bm null) closes the loading dialog and says the share
                                // failed.
                                new ShareUtils.ImgThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ShareUtils.bm == null) {
                                            if (FindFragment.intence.comDialog != null) {
                                                FindFragment.intence.comDialog.cancel();
                                            }
                                            ToastUtil.show("分享失败");
                                            return;
                                        }
                                        FindFragment.intence.showPopwindow(ShareUtils.bm);
                                        // Only after the popup is shown is the material id passed
                                        // to setMaterialShare.
                                        FindFragment.intence.setMaterialShare("" + materialsBean.getId());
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

        return convertView;
    }


    /**
     * Sends the action code and material id as strings. Both callbacks are empty, so the locally
     * toggled like state and count stay as set whatever the server answers.
     */
    private void getFindZan(String id, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);

        HttpConnection.CommonRequest(false, Config.URL_ZAN_MATICIAL, params, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
