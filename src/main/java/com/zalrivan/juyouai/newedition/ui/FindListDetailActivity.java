/*
 * Shows one topic loaded by the id extra: its HTML content in a WebView, title, author avatar and
 * name, update time and like count, plus like and share actions. init sets up the WebView before
 * the first fetch, so the client and image resizing are in place when content arrives.
 * getTopicDetail fills topicDetail and the views. A like click flips the local like state and
 * calls getFindZan, whose callbacks set isZan to "1" and fetch again; that flag makes the refetch
 * refresh only the like views and not reload the page. Liking and sharing need a non-empty access
 * token; without one, WXEntryActivity is started.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.bean.TopicDetail;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.NoFastClickUtils;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.utils.TimeUtil;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.newedition.view.CircleImageView;
import com.zalrivan.juyouai.newedition.view.SharePopWindow;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_find_list_detail)
public class FindListDetailActivity extends BaseActivity {
    @ViewById
    TextView title;
    /**
     * Topic id, sent to both the detail request and the share request.
     */
    @Extra
    String id;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvTime;
    @ViewById
    CircleImageView imgHead;
    @ViewById
    TextView tvNick;
    @ViewById
    WebView wbDetail;
    @ViewById
    TextView tvNum;
    @ViewById
    ImageView imgZan;
    @ViewById
    TextView tvZanNick;
    @ViewById
    LinearLayout lyZan;



    /**
     * The fetch callbacks cancel it when a detail response or an error arrives.
     */
    private ComDialog comDialog;
    /**
     * Null until the first successful fetch; the like and share handlers check for this.
     */
    private TopicDetail topicDetail;
    @AfterViews
    void init(){
        title.setText("详情");
        comDialog = new ComDialog(this);
        StatusBarManager statusBarManager = new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        statusBarManager.setStatusBarView();
        StatusBarManager.setStatusBarLightMode(this);
        // The WebView is set up before the request so its client is attached when the content is
        // loaded.
        setWebView();
        getTopicDetail();
    }

    /**
     * Tunes the WebView for article HTML. Scripts and DOM storage are on and images are not
     * blocked. Wide viewport, overview mode and single-column layout fit pages to the screen
     * width. Zoom controls and the app cache are off.
     */
    private void setWebView() {
        WebSettings webSettings = wbDetail.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, http content may load inside https pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Turns on hardware acceleration for the window on API levels above Honeycomb.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Pages start at 100 percent scale.
        wbDetail.setInitialScale(100);

        WebViewClient webViewClient = new WebViewClient(){
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();  //证书无效时挂起连接
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成后调整图片宽度
                imgReset();
            }
        };
        wbDetail.setWebViewClient(webViewClient);
    }

    /**
     * Injects a script that caps every img at the page width (max-width 100%) and lets its height
     * follow, so the image keeps its proportions.
     */
    private void imgReset() {
        String js = "javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); "  +
                "for(var i=0;i<objs.length;i++)  "  +
                "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                + "}" +
                "})()";
        wbDetail.loadUrl(js);
    }

    /**
     * Posts the id to the detail endpoint. onSuccess closes the dialog, parses the whole response
     * with Gson into topicDetail, and sets the like count and icon from the server's like status.
     * It then either takes the isZan branch or fills the rest of the page. onError closes the
     * dialog and shows the message.
     */
    private void getTopicDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        HttpConnection.CommonRequest(false, Config.URL_TOPIC_DETAIL, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                if (comDialog != null && comDialog.isShowing()) {
                    comDialog.cancel();
                }
                Gson gson = new Gson();
                topicDetail = gson.fromJson(object.toString(), TopicDetail.class);
                String URL=topicDetail.getResult().getContent();
                tvNum.setText(topicDetail.getResult().getLikeCount()+"");
                if(topicDetail.getResult().isLikeStatus()){
                    imgZan.setImageResource(R.mipmap.details_cancelthepraise_icon_icon);
                }else{
                    imgZan.setImageResource(R.mipmap.details_givethethumbs_up_icon);
                }
                tvNum.setText(topicDetail.getResult().getLikeCount()+"");
                // getFindZan's callbacks set this to "1". Here the flag is consumed, and the
                // content, title, avatar, author and time are left as they are.
                if (isZan.equals("1")) {
                    isZan = "";
                    tvNum.setText(topicDetail.getResult().getLikeCount() + "");
                } else {
                    Log.e("--------------", URL);
                    // The content is HTML text, not a URL, so it is loaded as data with a null
                    // base URL.
                    wbDetail.loadDataWithBaseURL(null, URL, "text/html", "UTF-8", null);
                    tvTitle.setText(topicDetail.getResult().getTitle());
                    tvNum.setText(topicDetail.getResult().getLikeCount()+"");
                    Context context = FindListDetailActivity.this;
                    if (context != null) {
                        Glide.with(FindListDetailActivity.this).load(topicDetail.getResult().getAvatar())
                                .placeholder(R.mipmap.img_default).dontAnimate().centerCrop().fitCenter().into(imgHead);
                    }
                    tvNick.setText(topicDetail.getResult().getAuthor());
                    try {
                        // If getTimeRange returns non-empty text, the label is that text, a space,
                        // and the part of updateTime after its last space. With no space,
                        // lastIndexOf gives -1 and the whole string is appended. If getTimeRange
                        // returns empty text, the raw value is shown.
                        if (!TimeUtil.getTimeRange(topicDetail.getResult().getUpdateTime()).equals("")) {
                            tvTime.setText
                                    (TimeUtil.getTimeRange(topicDetail.getResult().getUpdateTime()) + " " +
                                            topicDetail.getResult().getUpdateTime().substring(topicDetail.getResult().getUpdateTime().lastIndexOf(" ") + 1));
                        } else {
                            tvTime.setText(topicDetail.getResult().getUpdateTime());
                        }
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Unlike onSuccess, this cancels without checking isShowing.
                if (comDialog != null) {
                    comDialog.cancel();
                }
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Empty normally; "1" only between a like response and the refetch that consumes it.
     */
    private String isZan = "";

    @Click({R.id.left_action, R.id.lyZan,R.id.lyShare})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.left_action:
                finish();
                break;
            case R.id.lyZan:
                // Without a token, the like opens WXEntryActivity instead.
                if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                    // Nothing to like until the topic has loaded.
                    if (topicDetail == null) {
                        break;
                    }
                    // Disabled so repeated taps cannot send overlapping like requests; both
                    // getFindZan callbacks re-enable it.
                    lyZan.setClickable(false);
                    if (comDialog != null) {
                        comDialog.showTimerDialog();
                    }
                    // Type "2" is sent when the topic is liked now and "1" when it is not. The
                    // local status flips at once, and the refetch replaces it with the server's.
                    if(topicDetail.getResult().isLikeStatus()){
                        getFindZan(topicDetail.getResult().getId()+"","2");
                        topicDetail.getResult().setLikeStatus(false);

                    }else{
                        getFindZan(topicDetail.getResult().getId()+"","1");
                        topicDetail.getResult().setLikeStatus(true);
                    }
                } else {
                    Intent intent = new Intent(this, WXEntryActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.lyShare:
                if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                    // Nothing to share until the topic has loaded.
                    if(topicDetail != null && NoFastClickUtils.isFastClick()) {
                        // The share link is the network base URL plus the topic page path, with
                        // the topic id as the query. The title, intro and cover go with it.
                        showPopwindow(topicDetail.getResult().getTitle(),topicDetail.getResult().getIntro(),Config.getNetURL()+"/app/home/topicdetail.html?id="+
                                topicDetail.getResult().getId(),topicDetail.getResult().getCover());
                        // Reports the share by the extra id; the response is ignored either way.
                        setMaterialShare(id);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, WXEntryActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }


    private void setMaterialShare(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        HttpConnection.CommonRequest(false, Config.URL_TOPIS_SHARE, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * On success, sets isZan so that the refetch only updates the count, then restyles the like
     * views to match type. On error the server's message shows and the refetch puts the like
     * status flipped by the click back to the server's.
     */
    private void getFindZan(String id,final String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        HttpConnection.CommonRequest(false, Config.URL_ZAN, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                // Set before refetching so the next detail response only updates the like views.
                isZan = "1";
                if (type.equals("1")) {
                    tvZanNick.setTextColor(getResources().getColor(R.color.text_red_deep));
                    tvNum.setTextColor(getResources().getColor(R.color.text_red_deep));
                    imgZan.setImageResource(R.mipmap.details_cancelthepraise_icon_icon);
                } else {
                    tvZanNick.setTextColor(getResources().getColor(R.color.text_77));
                    tvNum.setTextColor(getResources().getColor(R.color.text_77));
                    imgZan.setImageResource(R.mipmap.details_givethethumbs_up_icon);
                }

                // The refetch brings the count and like status back in line with the server.
                getTopicDetail();
                lyZan.setClickable(true);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(errorMsg);
                isZan = "1";
                getTopicDetail();
                lyZan.setClickable(true);
            }
        });
    }

    /**
     * Checks the token again. If it is present, shows the share popup at the bottom of lyZan's
     * window and dims the window to alpha 0.6, restoring 1 on dismiss. If it is absent, starts
     * WXEntryActivity as a new task.
     */
    private void showPopwindow(String title,String desc,String url,String imgUrl) {
        if (!TokenManager.getInstance().getAccessToken().equals("")) {
            SharePopWindow myPopupWindow = new SharePopWindow(this);
            myPopupWindow.showAtLocation(lyZan, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.6f;
            getWindow().setAttributes(params);
            myPopupWindow.initListener(this,title,desc,url,imgUrl);
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
        } else {
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
