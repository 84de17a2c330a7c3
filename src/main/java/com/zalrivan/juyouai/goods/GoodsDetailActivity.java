/*
 * Shows one product's detail page in a WebView, loaded from Config.URL_PAGE_GOODSDETAIL with the
 * goodsId from the launching intent, while getDetail separately fetches the favorite state, coupon
 * value, click URL, title and final price into fields that replace the intent extras. The buy
 * button checks for an access token, runs the Alibc login and opens the click URL through
 * AlibcTrade, then posts the ids of paid orders to the server. The share button builds a price
 * line from price and couponDesc and opens SharePopWindow, and the collect button toggles the
 * favorite through add or delete requests, keeping lyCollect unclickable until the reply arrives.
 * MyWebViewClient turns main-frame network failures and 5xx responses into an about:blank load
 * plus the loadError flag, which onPageFinished turns into the fail layout.
 */
package com.zalrivan.juyouai.goods;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.JavaScriptInterface;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.GoodsApi;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.bean.GoodsDetail;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.DoubleUtils;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.newedition.view.SharePopWindow;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity {
    /**
     * Used in the page URL, the detail request, the share link and both favorite requests; it is
     * concatenated as text, so a missing extra becomes "null" in each of them.
     */
    private String goodsId;
    /**
     * URL handed to login and then buy; buy shows a toast instead of opening the trade page when
     * it is empty.
     */
    private String couponUrl;
    private Boolean isTaoke = false;
    private WebView webView;
    private JavaScriptInterface javaScriptInterface;
    /**
     * layoutFail replaces the WebView when onPageFinished sees loadError.
     */
    private LinearLayout lyShare, layoutFail;
    private LinearLayout lyCollect;
    private ImageView imStar;
    private String title;
    private String imgUrl;
    private String price;
    private String couponDesc;
    private String starttime, endtime;
    private ComDialog comDialog;
    /**
     * Set by the two error callbacks in MyWebViewClient and read by onPageFinished for the
     * about:blank load that follows, so it must be set before that page finishes.
     */
    private boolean loadError = false;
    /**
     * Chooses between setDetele and setCollect on a collect click; getDetail sets it from the
     * server and each successful toggle flips it.
     */
    private boolean IsFavor = false;
    /**
     * Built once in initDatas and passed with alibcShowParams to every AlibcTrade.show call in
     * buy.
     */
    private Map<String, String> exParams;
    private AlibcShowParams alibcShowParams;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_detail);
        // These extras are defaults. getDetail may replace title, couponDesc, couponUrl and price.
        // title is also the TalkingData page name.
        title = getIntent().getStringExtra("talkingPageName");
        goodsId = getIntent().getStringExtra("goodsId");
        couponUrl = getIntent().getStringExtra("couponUrl");
        couponDesc = getIntent().getStringExtra("couponDesc");
        starttime = getIntent().getStringExtra("starttime");
        endtime = getIntent().getStringExtra("endtime");
        imgUrl = getIntent().getStringExtra("imgUrl");
        price = getIntent().getStringExtra("price");
        // Runs before any click listener is attached, so exParams and alibcShowParams are ready
        // before buy can be reached.
        initDatas();
        layoutFail = (LinearLayout) findViewById(R.id.state_fail);
        lyShare = (LinearLayout) findViewById(R.id.lyShare);
        lyCollect = (LinearLayout) findViewById(R.id.lyCollect);
        imStar = (ImageView) findViewById(R.id.imStar);
        lyShare.setOnClickListener(click);
        lyCollect.setOnClickListener(click);
        Button btn = (Button) findViewById(R.id.load_state_btn);
        btn.setVisibility(View.GONE);
        TCAgent.onPageStart(this, title);
        // initView starts the page load while getDetail below runs in parallel; a share or buy
        // before getDetail answers uses the intent values.
        initView();

        getDetail("" + goodsId);

        // 设置白底黑字
        new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        StatusBarManager.setStatusBarLightMode(this);
    }

    /**
     * Fills the two trade fields used by buy: H5 show params and the extra parameter map.
     */
    private void initDatas() {
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";

        //动态设置opentype,点击前可以修改openType，来动态的控制页面的打开方式
        alibcShowParams = new AlibcShowParams(OpenType.H5, false);

        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");
    }

    /**
     * Posts productId to Config.URL_GOODS_DETAIL, parses the JSON reply with Gson into
     * GoodsDetail, then updates the star icon and the fields that share and buy read; on error the
     * intent values stay in place.
     */
    private void getDetail(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", id);
        HttpConnection.CommonRequest(false, Config.URL_GOODS_DETAIL, params, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                Gson gson = new Gson();
                GoodsDetail bean = gson.fromJson(data.toString(), GoodsDetail.class);
                // Keeping this flag in step with the icon lets the collect click pick delete or
                // add without asking the server again.
                IsFavor = bean.getResult().isIsFavor();
                if (bean.getResult().isIsFavor()) {
                    imStar.setImageResource(R.mipmap.collection_2);
                } else {
                    imStar.setImageResource(R.mipmap.collection_1);
                }
                // Kept as text because the share click parses it with Double.parseDouble; a
                // couponValue of 5 gives the string "5".
                couponDesc = "" + bean.getResult().getCouponValue();
                couponUrl = bean.getResult().getClickUrl();
                title = bean.getResult().getTitle();
                price = bean.getResult().getFinalPrice();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Builds the page URL, configures the WebView and attaches the JavaScript bridge and both
     * clients; for goodsId 123 and the intent flag "share" the URL is Config.URL_PAGE_GOODSDETAIL
     * + "?goodsId=123&flag=share", and without that flag the "&flag=share" part is left off.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        comDialog = new ComDialog(this);
        String strUrl = "";
        if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("share")) {
            strUrl = Config.URL_PAGE_GOODSDETAIL + "?goodsId=" + goodsId + "&flag=share";
        } else {
            strUrl = Config.URL_PAGE_GOODSDETAIL + "?goodsId=" + goodsId;
        }
        ComHeader comHeader = (ComHeader) findViewById(R.id.comHeader);
        comHeader.setVisibility(View.GONE);

        // The buy control is a TextView, routed through the shared click listener by its id.
        TextView layoutBuy = (TextView) findViewById(R.id.layout_buy);
        layoutBuy.setOnClickListener(click);

        webView = (WebView) findViewById(R.id.webView_detail);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //加上这句话才能使用javascript方法
        javaScriptInterface = new JavaScriptInterface(GoodsDetailActivity.this);
        javaScriptInterface.setWebWiew(webView);
        javaScriptInterface.exposeTo(webView, "android", strUrl);
        // File access, and file-URL access to other files or origins, are all turned off, so the
        // page can only reach network content.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);//是否可以缩放，默认true
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        // A fixed text zoom of 100 keeps the page text size independent of the system font scale.
        settings.setTextZoom(100);
        settings.setDefaultFontSize(15);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置编码
        settings.setDefaultTextEncodingName("UTF-8");
        if (strUrl != null && !"".equals(strUrl)) {
            webView.loadUrl(strUrl);
            webView.setWebViewClient(new MyWebViewClient());
            webView.setWebChromeClient(new MyWebChromeClient());
        }
    }

    @Override
    public void onDestroy() {
        // Callbacks that may still arrive check webView for null, so clearing the reference makes
        // them skip their view updates.
        if (webView != null) {
            webView = null;
        }
        // Cancelling a still-showing dialog here keeps it from outliving the activity window it
        // belongs to.
        if (comDialog != null && comDialog.isShowing()) {
            comDialog.cancel();
        }
        TCAgent.onPageEnd(this, title);
        super.onDestroy();
    }

    /**
     * One listener serves every clickable control and dispatches on the view id.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_buy:
                    // isFastClick filters rapid repeated taps so login and trade are not started
                    // twice.
                    if (!BaseTools.isFastClick()) {
                        if (TokenManager.getInstance().getAccessToken() != null
                                && !TokenManager.getInstance().getAccessToken().equals("")) {
                            // couponUrl holds the couponUrl extra, or the server clickUrl once
                            // getDetail has returned.
                            login(couponUrl);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(GoodsDetailActivity.this, WXEntryActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.lyShare:
                    // The share line depends on the coupon: price "39.9" with couponDesc "10"
                    // gives the coupon line with DoubleUtils.getTwoDecimal(29.9), while couponDesc
                    // "0", empty or null gives the discount line with the full price.
                    if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                        String coupon = "";
                        if (TextUtils.isEmpty(price)) {
                            // No price: the detail request failed and the intent carried none.
                        } else if (couponDesc != null && !couponDesc.equals("") && Double.parseDouble(couponDesc) != 0) {
                            coupon = "领券购买，只需     ¥" + DoubleUtils.getTwoDecimal(Double.parseDouble(price) - Double.parseDouble(couponDesc));
                        } else {
                            coupon = "折扣价：    ¥" + DoubleUtils.getTwoDecimal(Double.parseDouble(price));
                        }
                        // The shared link points at the web item page with share=1 and the current
                        // user id, so each share carries the sharer's id.
                        showPopwindow(title, coupon, Config.getNetURL() + "app/home/item.html?goodsId=" + goodsId + "&share=1&userId=" + TokenManager.getInstance().getUserId(), imgUrl);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(GoodsDetailActivity.this, WXEntryActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.lyCollect:
                    // The control stays unclickable until setDetele or setCollect answers, which
                    // blocks a second request; the not-logged-in branch restores it at once.
                    lyCollect.setClickable(false);
                    if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                        if (IsFavor) {
                            // setDetele takes a comma-terminated id list, so goodsId 123 becomes
                            // "123,".
                            setDetele(goodsId + ",");
                        } else
                            setCollect();
                    } else {
                        lyCollect.setClickable(true);
                        Intent intent = new Intent();
                        intent.setClass(GoodsDetailActivity.this, WXEntryActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.load_state_btn:
                    // Clearing the flag before reload lets onPageFinished treat the retried page
                    // as a success unless an error callback sets it again.
                    loadError = false;
                    webView.setVisibility(View.VISIBLE);
                    layoutFail.setVisibility(View.GONE);
                    webView.reload();
                    break;
            }
        }
    };


    /**
     * Posts goodsIds to Config.URL_DETELE_FAVORITE; on success shows the reply's Message field,
     * sets the empty-star icon and clears IsFavor, and on error shows the error text; both paths
     * make lyCollect clickable again.
     */
    public void setDetele(String goodIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsIds", goodIds);
        HttpConnection.CommonRequest(false, Config.URL_DETELE_FAVORITE, params, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                ToastUtil.show(data.optString("Message"));
                imStar.setImageResource(R.mipmap.collection_1);
                lyCollect.setClickable(true);
                IsFavor = false;
            }

            @Override
            public void onError(String error) {
                lyCollect.setClickable(true);
                ToastUtil.show(error);
            }
        });
    }

    /**
     * Checks the token again, then shows SharePopWindow anchored to the bottom over lyCollect with
     * the window dimmed; without a token it opens WXEntryActivity instead.
     */
    private void showPopwindow(String title, String describe, String url, String img) {
        if (!TokenManager.getInstance().getAccessToken().equals("")) {
            SharePopWindow menuWindow = new SharePopWindow(GoodsDetailActivity.this);
            if (menuWindow != null) {
                menuWindow.showAtLocation(lyCollect, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Alpha 0.6 dims the activity behind the popup; the dismiss listener below sets it
                // back to 1 so the screen is not left dim.
                lp.alpha = 0.6f;
                getWindow().setAttributes(lp);
                menuWindow.initListener(GoodsDetailActivity.this, title, describe, url, img);
                menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                    }
                });
            }
        } else {
            Intent intent = new Intent(GoodsDetailActivity.this, WXEntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    Bitmap bmp = null;

    /*
     * 处理网页相关的请求和操作
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The bridge is exposed again for the new URL, then the default handling returns false
            // and lets the WebView load the link itself.
            javaScriptInterface.exposeTo(view, "android", request.getUrl().toString());
            return super.shouldOverrideUrlLoading(view, request);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only host lookup, connect and timeout errors are handled; any other error code
            // leaves the WebView's own handling in place.
            int statusCode = error.getErrorCode();
            // Loading about:blank replaces the default error page, and the
            // onPageFinished for that blank page sees loadError and shows the fail layout. Only
            // the page itself counts; a failed image or script leaves the page as it is.
            if (request.isForMainFrame() && (statusCode == ERROR_HOST_LOOKUP || statusCode == ERROR_CONNECT || statusCode == ERROR_TIMEOUT)) {
                view.loadUrl("about:blank");// 避免出现默认的错误界面
                loadError = true;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            // Only server errors 500 to 505 for the page itself count as a failed load. 4xx
            // responses and sub-resource errors leave the page as received.
            if (request.isForMainFrame() && statusCode >= 500 && statusCode <= 505) {
                view.loadUrl("about:blank");// 避免出现默认的错误界面
                loadError = true;
            }
        }

        /**
         * On success re-enables the WebView; after an error shows layoutFail and hides the
         * WebView; in both cases it cancels the loading dialog, except when webView has already
         * been cleared in onDestroy, which cancels the dialog itself.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!loadError) {
                if (webView != null) {
                    webView.setEnabled(true);
                }
            } else {
                layoutFail.setVisibility(View.VISIBLE);
                if (webView == null) {
                    return;
                }
                webView.setVisibility(View.GONE);
            }
            if (comDialog != null) {
                comDialog.cancel();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for every page start, including the about:blank load after an error, so the
            // dialog appears again and that page's onPageFinished closes it.
            super.onPageStarted(view, url, favicon);
            if (comDialog != null) {
                comDialog.showTimerDialog();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override  //网页标题
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Shows the Alibc login; on success buys with the URL captured when the buy button was
     * clicked, and on failure shows a toast and finishes this activity.
     */
    private void login(final String url) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                Log.e("---------------url", url);
                buy(url);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("-------onFailure-------------", code + msg);
                showToast("授权失败");
                finish();
            }
        });

    }


    /**
     * Opens the trade page for the URL through AlibcTrade with the fields from initDatas; after a
     * payment it joins the paid order ids with a trailing comma, so orders A and B give "A,B,",
     * and a result with no paid orders still sends an empty string.
     */
    private void buy(String mBuyUrl) {
        if (TextUtils.isEmpty(mBuyUrl)) {
            Toast.makeText(this, "URL为空", Toast.LENGTH_SHORT).show();
        } else {
            AlibcTrade.show(this, new AlibcPage(mBuyUrl),
                    alibcShowParams, null, exParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            int orderCount = tradeResult.payResult.paySuccessOrders.size();
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < orderCount; i++) {
                                sb.append(tradeResult.payResult.paySuccessOrders.get(i)).append(",");
                            }
                            requestSaveOrderId(sb.toString());
                            for (String failedOrder : tradeResult.payResult.payFailedOrders) {
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
        }
    }

    /**
     * Sends the comma-joined order ids through GoodsApi; the server message is shown only when the
     * reply is not marked as an error, and a request failure is only logged.
     */
    private void requestSaveOrderId(String orderId) {
        GoodsApi.requestSaveOrderId(orderId, new ResultCallback<ResponseType>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("juyouai", "fail========================================请求数据失败");
            }

            @Override
            public void onResponse(ResponseType response) {
                if (!response.isError()) {
                    showToast(response.getMessage());
                }
            }
        });
    }

    /**
     * 点击收藏
     */
    private void setCollect() {
        // Posts goodsId to Config.URL_GOODS_FAVORITE; on success shows the Message field, sets the
        // filled-star icon, sets IsFavor and restores clickability, while on error it only
        // restores clickability, without a toast.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", "" + goodsId);
        HttpConnection.CommonRequest(false, Config.URL_GOODS_FAVORITE, params, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                ToastUtil.show(data.optString("Message"));
                imStar.setImageResource(R.mipmap.collection_2);
                lyCollect.setClickable(true);
                IsFavor = true;
            }

            @Override
            public void onError(String error) {
                lyCollect.setClickable(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With the "rand" flag, the back key opens MainActivity and finishes this screen.
        // super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("rand")) {
            goHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts MainActivity and finishes this screen, so going back from the detail page lands on
     * the main screen.
     */
    private void goHome() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
