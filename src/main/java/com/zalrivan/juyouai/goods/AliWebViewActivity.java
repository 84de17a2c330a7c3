/*
 * Opens an Alibaba Baichuan trade page inside this screen's WebView. The page is the shopping
 * cart, the order list or a single goods URL, chosen by the intent's whichPage extra. onCreate
 * builds the show and extra parameters, sets up the WebView and its clients, and reads the intent
 * extras into fields. It then asks for Baichuan login, and only a successful login calls
 * showAlibcPage, which reads those fields. When a trade succeeds, the paid order ids are joined
 * and sent to the server through GoodsApi.
 */
package com.zalrivan.juyouai.goods;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.JavaScriptInterface;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.http.GoodsApi;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.response.ResponseType;

import java.util.HashMap;
import java.util.Map;

public class AliWebViewActivity extends BaseActivity {
    private WebView webView;
    private JavaScriptInterface javaScriptInterface;
    private MyWebViewClient webViewClient = new MyWebViewClient();
    private MyWebChromeClient webChromeClient = new MyWebChromeClient();
    /**
     * Page selector from the intent: 1 opens the cart, 2 the order list, and any other value,
     * including the default 0, a goods detail page at url.
     */
    private byte whichPage;
    /**
     * Only set when whichPage is neither 1 nor 2, and only read in that same case.
     */
    private String url;
    /**
     * Order list state passed to AlibcMyOrdersPage; read from the intent only when whichPage is 2,
     * otherwise it stays 0.
     */
    private int status;
    private AlibcShowParams alibcShowParams;
    private Boolean isTaoke = false;
    /**
     * Extra key-value pairs handed to AlibcTrade.show with whichever page is opened.
     */
    private Map<String, String> exParams;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_detail);
        // initView must run before login, since the login callback reaches webView and
        // javaScriptInterface through showAlibcPage.
        initDatas();
        initView();
        new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        StatusBarManager.setStatusBarLightMode(this);
        whichPage = getIntent().getByteExtra("whichPage", (byte) 0);
        ComHeader comHeader = (ComHeader) findViewById(R.id.comHeader);
        if (whichPage == 1) {
            comHeader.init(this, "购物车");
        } else if (whichPage == 2) {
            status = getIntent().getIntExtra("status", 0);
            comHeader.init(this, "我的订单");
        } else {
            comHeader.init(this, "粉丝福利购");
            url = getIntent().getStringExtra("url");
        }
        TextView back = (TextView) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last because the success callback reads whichPage, status and url, which are all
        // assigned above; a failed login shows a toast and closes the screen.
        login();
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";

        // Pages are shown as H5 content, and this one object is reused for the show call.
        alibcShowParams = new AlibcShowParams(OpenType.H5, false);

        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        LinearLayout mRLHeader = (LinearLayout) findViewById(R.id.layout_detail);
        mRLHeader.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView_detail);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        javaScriptInterface = new JavaScriptInterface(this);
        javaScriptInterface.setWebWiew(webView);
        // File access is turned off while JavaScript, DOM storage and database storage stay on for
        // the trade pages.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setSupportZoom(true);//是否支持缩放
        settings.setUseWideViewPort(true);//使用webview推荐的窗口
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.setDomStorageEnabled(true);//DOM Storage
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);//支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * 授权登录
     */
    private void login() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                showAlibcPage(whichPage, status);
            }

            @Override
            public void onFailure(int i, String s) {
                showToast("授权失败");
                finish();
            }
        });
    }

    /**
     * 通过百川打开页面（我的订单、购物车、单个商品详情）
     * 1：购物车；2：我的订单； 其他：商品详情
     */
    private void showAlibcPage(byte whichPage, int status) {
        AlibcBasePage alibcPage;
        if (whichPage == 1) {
            alibcPage = new AlibcMyCartsPage();
        } else if (whichPage == 2) {
            alibcPage = new AlibcMyOrdersPage(status, false);
        } else {
            alibcPage = new AlibcPage(url);
        }
        Log.e("--------alibcBasePage", alibcPage.toString() + "=====" + alibcShowParams + "=====" + exParams);
        // The interface is exposed under the name android for the page's generated open URL before
        // AlibcTrade.show loads that page into the same WebView.
        javaScriptInterface.exposeTo(webView, "android", alibcPage.genOpenUrl());//添加js监听 这样本应用的html就能调用客户端
        // Passing this activity's own clients keeps the overrides in MyWebViewClient running while
        // Baichuan drives the WebView; the taoke argument is null here.
        AlibcTrade.show(this, webView, webViewClient, webChromeClient, alibcPage, alibcShowParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                //交易成功
                int size = tradeResult.payResult.paySuccessOrders.size();
                StringBuilder orderStr = new StringBuilder();
                // Each paid order id is followed by a comma, so ids A and B give "A,B,", and an
                // empty list gives an empty string, which is still sent.
                for (int i = 0; i < size; i++) {
                    orderStr.append(tradeResult.payResult.paySuccessOrders.get(i)).append(",");
                }
                requestSaveOrderId(orderStr.toString());
                for (String orderId : tradeResult.payResult.payFailedOrders) {
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                //交易失败
                Log.e("--------code------msg",code+"---------"+msg);
            }
        });

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A hit test type of UNKNOWN_TYPE means no tapped element started this load, which the
            // log below reports as a redirect.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                //没有进行重定向操作
                Log.e("WebViewManger---------", "没有进行重定向操作");
            } else {
                Log.e("WebViewManger-------", "进行了重定向操作");
            }
            try {
                Log.e("WebViewManger------", "shouldOverrideUrlLoading url:" + url);
            } catch (Exception e) {
            }
            // The interface is exposed again for every new URL; returning false lets the WebView
            // load the URL itself rather than the app taking it over.
            javaScriptInterface.exposeTo(view, "android", url);
            return false;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存订单ID
     */
    private void requestSaveOrderId(String tradeId) {
        // On success, the server's message is shown only when the response is not flagged as an
        // error, so error responses show nothing; a failed request shows a fixed toast.
        GoodsApi.requestSaveOrderId(tradeId, new ResultCallback<ResponseType>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("请求数据失败!");
            }

            @Override
            public void onResponse(ResponseType response) {
                if (!response.isError()) {
                    showToast(response.getMessage());
                }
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
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Baichuan trade SDK once this screen is destroyed.
        AlibcTradeSDK.destory();
    }
}
