/*
 * Opens a Baichuan trade page (shopping cart, my orders, or a given URL) inside an embedded
 * WebView after the user logs in through AlibcLogin. onCreate prepares the show parameters
 * (initDatas) and WebView settings (initView), reads whichPage and its extra (status or url) from
 * the intent, sets the header title and then calls login. Only a successful login calls
 * showAlibcPage, which builds the page object, attaches the JavaScript interface and hands the
 * WebView and both clients to AlibcTrade.show. When a trade succeeds, the paid order IDs are
 * joined and sent to the server through requestSaveOrderId.
 */
package com.zalrivan.juyouai.detail;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.zalrivan.juyouai.http.GoodsApi;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.view.ComHeader;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    /**
     * Created with the activity; exposeTo is called for the starting URL and again for each URL
     * the page navigates to.
     */
    private JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);
    /**
     * Set only when whichPage is neither 1 nor 2, and used only to build the AlibcPage.
     */
    private String url;
    private byte whichPage; //0表示新界面 1表示购物车  2表示我的订单
    /**
     * Read only when whichPage is 2 and passed to AlibcMyOrdersPage; otherwise it stays 0.
     */
    private int status;
    /**
     * The same client instances go to the WebView in initView and to AlibcTrade.show, so their
     * overrides apply in both places.
     */
    private MyWebViewClient webViewClient = new MyWebViewClient();
    private MyWebChromeClient webChromeClient = new MyWebChromeClient();
    //是否使用淘客链接跳转
    private Boolean isTaoke = false;
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        initDatas();

        initView();

        // Read before login because the login success callback passes whichPage and status on to
        // showAlibcPage.
        whichPage = getIntent().getByteExtra("whichPage",(byte)0);
        ComHeader comHeader = (ComHeader) findViewById(R.id.comHeader);
        // Any value other than 1 or 2, including the default 0, falls through to the product page
        // title and reads url.
        if(whichPage==1)
             comHeader.init(WebViewActivity.this,"购物车");
        else if(whichPage==2) {
            status = getIntent().getIntExtra("status",0);
            comHeader.init(WebViewActivity.this, "我的订单");
        }else {
            comHeader.init(WebViewActivity.this, "粉丝福利购");
            url = getIntent().getStringExtra("url");
        }
        TextView tvBack = (TextView) findViewById(R.id.Back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last because its success callback depends on whichPage, status and url set above;
        // a failed login closes the activity.
        login();
    }

    /**
     * 初始化百川请求源文件
     */
    private void  initDatas(){

        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.pid = "YOUR_TAOKE_PID";
        //是否通过Native打开url
        alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        //附加参数传递方案:每个页面的附加参数是不一样的,详细的百川文档有说明
        exParams = new HashMap<>();
        // exParams is passed unchanged to every AlibcTrade.show call.
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        LinearLayout layoutDetail = (LinearLayout) findViewById(R.id.layout_detail);
        // Only the WebView is used here, so the native detail layout is hidden.
        layoutDetail.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView_detail);
        //支持JavaScript
        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be on for the page to use the bridge that JavaScriptInterface attaches
        // under the name "android".
        webSettings.setJavaScriptEnabled(true);

        //禁止访问文件
        webSettings.setAllowFileAccess(false);
        //禁止文件URL访问其他文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        //禁止文件URL访问任意来源
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        //相应的对WebView的宽high进行缩放
        webSettings.setLoadWithOverviewMode(true);
        //开启DOM存储和数据库存储功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //设置是否显示缩放条
        webSettings.setBuiltInZoomControls(true);
        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //设置默认字符编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

    }

    /**
     * 第一步登录授权
     */
    private void login() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                showAlibcPage(whichPage, status);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast("授权失败");
                finish();
            }
        });
    }


    /**
     * 第二步显示网页
     */
    private void showAlibcPage(byte whichPage, int status) {
        AlibcBasePage alibcBasePage = null;
        // Page selection mirrors the header titles chosen in onCreate: 1 is the cart, 2 is the
        // orders list with status, and anything else opens url.
        if(whichPage==1)
            alibcBasePage = new AlibcMyCartsPage();
        else  if(whichPage==2)
            alibcBasePage = new AlibcMyOrdersPage(status,false);
        else
             alibcBasePage = new AlibcPage(url);
        // Attaches the bridge for the page's opening URL before AlibcTrade starts loading it.
        javaScriptInterface.exposeTo(webView, "android", alibcBasePage.genOpenUrl());
        AlibcTrade.show(WebViewActivity.this, webView, webViewClient, webChromeClient,
                alibcBasePage, alibcShowParams, null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        Log.i("juyouai","successs================aaa========================"+alibcTradeResult);
                        // Each paid order ID is followed by a comma, so orders A and B become
                        // "A,B," and an empty list sends an empty string.
                        int size = alibcTradeResult.payResult.paySuccessOrders.size();
                        StringBuilder builder = new StringBuilder();
                        for(int i=0; i<size; i++){
                            builder.append( alibcTradeResult.payResult.paySuccessOrders.get(i)+",");
                        }
                        requestSaveOrderId(builder.toString());
                        // Failed orders are only logged and never reported to the server.
                        for (String s : alibcTradeResult.payResult.payFailedOrders) {
                            Log.i("juyouai","successs================payFailedOrders========================"+s);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.i("juyouai","fail========================================"+code+"======"+msg);
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 闭环保存订单编号
     */
    private void requestSaveOrderId( String  orderIds){
        GoodsApi.requestSaveOrderId(orderIds, new ResultCallback<ResponseType>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("请求数据失败!");
            }

            @Override
            public void onResponse(ResponseType response) {
                // Only a non-error response shows the server's message; an error response is
                // ignored silently.
                if(!response.isError()) {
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


    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件的
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Re-attaches the bridge for every URL the page navigates to; returning false lets the
            // WebView load the URL itself.
            javaScriptInterface.exposeTo(view, "android", url);
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * WebChromeClient主要是辅助WebView处理javascript的对话框、网站图标、网站标题等
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }



}
