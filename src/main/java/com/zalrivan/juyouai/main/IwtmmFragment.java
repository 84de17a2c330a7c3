/*
 * Builds a money-making page as a Fragment. It shows the user's profile, invite code, estimated
 * and deposited totals, a promo video and a ranked fans list. Two independent network requests
 * fill the page: getIwtmm for the header and video, getFans for the list. Both run on every
 * onResume and on every swipe-to-refresh. The view tree is inflated once per instance and reused
 * across view recreations. Taps on the page's controls go through one onClick switch that copies
 * the invite code, plays the video, or opens web or QR-code screens.
 */
package com.zalrivan.juyouai.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.newedition.adapter.CommAdapter;
import com.zalrivan.juyouai.newedition.bean.Iwtmm;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.ui.MyQrcodeActivity_;
import com.zalrivan.juyouai.newedition.utils.FansList;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.newedition.view.CircleImageView;
import com.zalrivan.juyouai.newedition.view.CustomScrollView;
import com.zalrivan.juyouai.newedition.view.ExplanDialog;
import com.zalrivan.juyouai.newedition.view.ListViewForScrollView;
import com.zalrivan.juyouai.user.BaseWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so every view registered in initView is handled by the
 * id switch in onClick.
 */
public class IwtmmFragment extends Fragment implements View.OnClickListener{
    /**
     * `intence` is reassigned to this instance on every onCreateView call, so it holds the most
     * recently created instance.
     */
    public static IwtmmFragment intence;
    /**
     * Inflated on the first onCreateView and kept, so later calls return the same tree and the
     * bound view fields stay valid.
     */
    private View rootView;
    //标题
    private RelativeLayout relTitle;
    private TextView title;
    //布局
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomScrollView scrollView;
    //控件
    private CircleImageView cImgHead;
    private TextView tvNick,tvID,tvInvite,tvEarnings,tvMoney,tvFans;
    private VideoView videoView;
    private ImageView imgShow,imgPlay;
    private ComDialog comDialog;
    private ListViewForScrollView lvFans;
    private TextView tvCopy,tvShouyi,tvTixian,tvWithdraw,tvFansList,tvMyCode;
    private ImageView imgExplain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, dialog creation and initView all sit behind this check, so they run once per
        // fragment instance, however often the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_iwtmm, null);
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            comDialog = new ComDialog(getActivity());
            initView();
        }
        intence = this;
        return rootView;
    }

    /**
     * Every lookup goes through rootView, so this must run only after inflation; it binds the
     * views, registers click targets and sets up refresh.
     */
    private void initView() {
        relTitle = (RelativeLayout) rootView.findViewById(R.id.relTitle);
        title = (TextView) rootView.findViewById(R.id.title);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);

        cImgHead = (CircleImageView) rootView.findViewById(R.id.cImgHead);
        tvNick = (TextView) rootView.findViewById(R.id.tvNick);
        tvID = (TextView) rootView.findViewById(R.id.tvID);
        tvInvite = (TextView) rootView.findViewById(R.id.tvInvite);
        tvEarnings = (TextView) rootView.findViewById(R.id.tvEarnings);
        tvMoney = (TextView) rootView.findViewById(R.id.tvMoney);
        tvFans = (TextView) rootView.findViewById(R.id.tvFans);
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
        imgShow = (ImageView) rootView.findViewById(R.id.imgShow);
        imgPlay = (ImageView) rootView.findViewById(R.id.imgPlay);
        lvFans = (ListViewForScrollView) rootView.findViewById(R.id.lvFans);
        tvCopy = (TextView) rootView.findViewById(R.id.tvCopy);
        tvShouyi = (TextView) rootView.findViewById(R.id.tvShouyi);
        tvTixian = (TextView) rootView.findViewById(R.id.tvTixian);
        tvWithdraw = (TextView) rootView.findViewById(R.id.tvWithdraw);
        tvFansList = (TextView) rootView.findViewById(R.id.tvFansList);
        imgExplain = (ImageView) rootView.findViewById(R.id.imgExplain);
        tvMyCode = (TextView) rootView.findViewById(R.id.tvMyCode);

        // These eight views are the only click targets; a new clickable view needs both a
        // registration here and a matching case in onClick.
        tvCopy.setOnClickListener(this);
        tvMyCode.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        tvShouyi.setOnClickListener(this);
        tvTixian.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        tvFansList.setOnClickListener(this);
        imgExplain.setOnClickListener(this);

        cImgHead.setFocusable(true); //让ImageView可以得到焦点
        cImgHead.setFocusableInTouchMode(true); // 让ImageView可以得到焦点
        cImgHead.requestFocus();//让ImageView获取得焦点 失去滚动条焦点
        initSwipRefreshLayout();
        title.setText("我要赚钱");

        scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
                //获取屏幕高度
                float screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
            }
        });
    }

    /**
     * Listing the same grey twice gives the spinner a single colour; a pull starts both requests
     * at once.
     */
    private void initSwipRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.grey_99,
                R.color.grey_99);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.grey_f3);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The two requests are not chained; only getIwtmm's callbacks clear the spinner,
                // so it stops when the profile request finishes, whatever the fans request does.
                getIwtmm();
                getFans();
            }
        });
    }

    /**
     * Fetches the profile summary and parses the whole JSON reply into Iwtmm with Gson, then fills
     * the header, totals and video source from getResult().
     */
    private void getIwtmm() {
        HttpConnection.CommonRequest(false,Config.URL_MAKE_MONEY, null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // A reply that comes after the fragment has left its activity has no page to fill.
                if (getActivity() == null) {
                    return;
                }
                Iwtmm iwtmm = new Gson().fromJson(jsonObject.toString(),Iwtmm.class);
                Glide.with(getActivity()).load(iwtmm.getResult().getAvatar()).dontAnimate().into(cImgHead);
                tvNick.setText(iwtmm.getResult().getNick());
                Glide.with(getActivity()).load(iwtmm.getResult().getVideoCover()).placeholder(R.mipmap.img_default).into(imgShow);
                tvInvite.setText(iwtmm.getResult().getInviteCode());
                tvID.setText("ID："+iwtmm.getResult().getUserCode());
                String est = iwtmm.getResult().getEstimateTotalTx();
                String dep = iwtmm.getResult().getDepositTotalTx();
                // Totals arrive as strings and are shown unformatted behind a yuan sign, so
                // "12.50" becomes "¥12.50".
                tvEarnings.setText("¥"+est);
                tvMoney.setText("¥"+dep);
                // The count is wrapped in text; a total of 8 shows as "当前8人".
                tvFans.setText("当前"+iwtmm.getResult().getFansTotal()+"人");
                //获取视频url
                Uri uri = Uri.parse(iwtmm.getResult().getVideoUrl());
                videoView.setMediaController(new MediaController(getActivity()));
                videoView.setVideoURI(uri);
                // Cleared last, after the views are filled; onError clears it too, so a failed
                // pull does not keep the spinner running.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(errorMsg);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Fetches the fans list and builds a new adapter for each reply, which replaces the previous
     * list contents.
     */
    private void getFans(){
        HttpConnection.CommonRequest(false,Config.URL_MY_FANS, null, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                FansList fansList = new Gson().fromJson(jsonObject.toString(),FansList.class);
                // convert runs once per row with its position, which decides the rank badge shown
                // in tvNum.
                CommAdapter<FansList.ResultBean> commAdapter = new CommAdapter<FansList.ResultBean>(getActivity(),fansList.getResult(),R.layout.item_iwtmm_fans) {
                    @Override
                    public void convert(ViewHolder helper, FansList.ResultBean item, int position) {
                        // The first three positions get medal images with blank text; position 0
                        // shows medal_1, position 2 shows medal_3.
                        if (position==0){
                            helper.setText(R.id.tvNum,"");
                            helper.getView(R.id.tvNum).setBackgroundResource(R.mipmap.medal_1);
                        }else if (position==1){
                            helper.setText(R.id.tvNum,"");
                            helper.getView(R.id.tvNum).setBackgroundResource(R.mipmap.medal_2);
                        }else if (position==2){
                            helper.setText(R.id.tvNum,"");
                            helper.getView(R.id.tvNum).setBackgroundResource(R.mipmap.medal_3);
                        }else{
                            // Every other row shows a 1-based number, so position 3 reads "4".
                            // parseColor of this fully transparent colour gives 0, and
                            // setBackgroundResource(0) clears any background the row's view had.
                            helper.getView(R.id.tvNum).setBackgroundResource(Color.parseColor("#00000000"));
                            helper.setText(R.id.tvNum,(position+1)+"");
                        }
                        helper.setImageByUrl(R.id.cImgHead,getActivity(),item.getAvatar());
                        helper.setText(R.id.tvNick,item.getNick());
                        // The fan's own total is shown with a suffix, e.g. 5 becomes "5人".
                        helper.setText(R.id.tvPnum,item.getTotal()+"人");
                    }
                };
                lvFans.setAdapter(commAdapter);

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * Relies on getIwtmm having already set the video URI; the cover image and play button are
     * hidden so the video is visible.
     */
    private void playVideo() {
        videoView.start();
        imgShow.setVisibility(View.GONE);
        imgPlay.setVisibility(View.GONE);
    }
    /**
     * Pausing keeps the playback position, so videoView.start() continues from the same point.
     */
    private void pauseVideo() {
        videoView.pause();
    }
    /**
     * videoView is null when initView never ran for this instance. After stopping and suspending,
     * the cover and play button come back.
     */
    private void stopVideo() {
        if (videoView!=null) {
            videoView.stopPlayback();
            videoView.suspend();
            imgShow.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refetches both data sets on every resume, so the numbers are current on return from the web
     * pages; videoView.resume() reopens the video after a suspend.
     */
    public void onResume() {
        super.onResume();
        videoView.setFocusable(false);
        videoView.resume();
        getIwtmm();
        getFans();
    }
    /**
     * Only the play button is shown again here; the cover stays hidden, so the paused frame
     * remains visible until onDestroy restores it.
     */
    public void onPause() {
        super.onPause();
        pauseVideo();
        imgPlay.setVisibility(View.VISIBLE);
    }
    /**
     * Stops playback and releases the video through stopVideo when the fragment itself is
     * destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        stopVideo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvCopy:
                // Copies the invite code as currently displayed in tvInvite, so before the first
                // successful reply it holds whatever text the layout gave it.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData  = ClipData.newPlainText("Label", tvInvite.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(getString(R.string.copy_success));
                break;
            case R.id.imgExplain:
                ExplanDialog explanDialog = new ExplanDialog(getActivity());
                explanDialog.setDim();
                explanDialog.show();
                break;
            // The four web-page cases differ only in the whichUrl extra; each passes flag "iwtmm"
            // and an empty talkingPageName to BaseWebViewActivity.
            case R.id.tvShouyi:
                Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                intent.putExtra("flag","iwtmm");
                intent.putExtra("talkingPageName","");
                intent.putExtra("whichUrl",Config.URL_PAGE_SHOUYI);
                startActivity(intent);
                break;
            case R.id.tvTixian:
                Intent intent1= new Intent(getActivity(), BaseWebViewActivity.class);
                intent1.putExtra("flag","iwtmm");
                intent1.putExtra("talkingPageName","");
                intent1.putExtra("whichUrl",Config.URL_PAGE_TIXIAN);
                startActivity(intent1);
                break;
            case R.id.tvWithdraw:
                Intent intent2= new Intent(getActivity(), BaseWebViewActivity.class);
                intent2.putExtra("flag","iwtmm");
                intent2.putExtra("talkingPageName","");
                intent2.putExtra("whichUrl",Config.URL_PAGE_WITHDRAW);
                startActivity(intent2);
                break;
            case R.id.tvFansList:
                Intent intent3= new Intent(getActivity(), BaseWebViewActivity.class);
                intent3.putExtra("flag","iwtmm");
                intent3.putExtra("talkingPageName","");
                intent3.putExtra("whichUrl",Config.URL_PAGE_FANS);
                startActivity(intent3);
                break;
            // Starts the video whose source was set by the last successful getIwtmm reply.
            case R.id.imgPlay:
                playVideo();
                break;
            case R.id.tvMyCode:
                // Opens the QR-code screen through the intent builder of MyQrcodeActivity_.
                MyQrcodeActivity_.intent(getActivity()).start();
                break;
        }
    }
}
