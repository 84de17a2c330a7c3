/*
 * Shows a web page in a WebView whose URL, title and behaviour flag come from the starting Intent,
 * and bridges the page to native features. A JavaScript interface named android is attached for
 * the page, and public methods here start a shopping login and purchase flow, WeChat sharing and a
 * share popup. Main-frame load failures are caught by the WebView client, which blanks the page
 * and sets loadError so that onPageFinished swaps in the failure layout. The flag extra switches
 * on analytics page tracking, hides the title bar, or sends back navigation to the main screen.
 */
package com.zalrivan.juyouai.user;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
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
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import com.squareup.okhttp.Request;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.JavaScriptInterface;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.http.GoodsApi;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.view.SharePopWindow;
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewActivity extends BaseActivity {
    /**
     * Taken from the talkingPageName extra; used both as the header text and as the analytics page
     * name.
     */
    private String title;
    private String url;

    /**
     * Both are built in initDatas and passed to every purchase page opened by buy.
     */
    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    private WebView webView;
    private JavaScriptInterface javaScriptInterface;
    private MyWebViewClient webViewClient = new MyWebViewClient();
    private MyWebChromeClient webChromeClient = new MyWebChromeClient();
    private ComDialog comDialog;
    private LinearLayout layoutFail;
    /**
     * Set by the two error callbacks and read in onPageFinished, which runs after the blank page
     * replaces the failed one.
     */
    private boolean loadError = false;//webview 是否装载出错标志
    /**
     * Holds the flag extra: "talkingData" turns on page tracking, "iwtmm" hides the title bar, and
     * "rand" makes back go to the main screen.
     */
    private String flag;

    /**
     * Reassigned in every onCreate to the newest instance; because it is public and static, any
     * class can reach that page.
     */
    public static BaseWebViewActivity intence;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_activity_webview);
        intence=this;
        title = getIntent().getStringExtra("talkingPageName");
        url = getIntent().getStringExtra("whichUrl");
        flag = getIntent().getStringExtra("flag");

        // initView reads title and url, so the extras must be read before it runs; it also starts
        // loading the page.
        initView();
        layoutFail = (LinearLayout) findViewById(R.id.state_fail);
        Button load = (Button) findViewById(R.id.load_state_btn);
        // The reload button in the failure layout stays hidden, so a failed page offers no retry
        // here.
        load.setVisibility(View.GONE);
        if("talkingData".equals(flag)) {
            // Paired with onPageEnd in onDestroy under the same flag check and title.
            TCAgent.onPageStart(this, title);
        }

        new StatusBarManager(this, ContextCompat.getColor(this,R.color.white));
        StatusBarManager.setStatusBarLightMode(this);

        // Runs after loading has begun; the purchase parameters it builds are used only once the
        // user reaches buy through the login callback.
        initDatas();
    }



    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        comDialog = new ComDialog(this);
        ComHeader titlebar = (ComHeader) findViewById(R.id.titleBar_webView);
        titlebar.init(this, title);
        TextView back = (TextView) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With flag "rand" the main screen is opened first; finish() then closes this page
                // in every case.
                if(getIntent().getStringExtra("flag")!=null&&getIntent().getStringExtra("flag").equals("rand")){
                    goHome();
                }
                finish();
            }
        });
        if("iwtmm".equals(flag)) {
            titlebar.setVisibility(View.GONE);
        }

        webView = (WebView) findViewById(R.id.webView);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);

        // The bridge is given the URL being loaded, and shouldOverrideUrlLoading passes it each
        // new URL the page navigates to.
        javaScriptInterface = new JavaScriptInterface(BaseWebViewActivity.this);
        javaScriptInterface.setWebWiew(webView);
        javaScriptInterface.exposeTo(webView, "android", url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5.0 and later, a secure page may not load insecure subresources.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        setting.setAllowFileAccess(false);//禁用掉WebView的file域的功能 不允许webView进行访问文件
        setting.setAllowFileAccessFromFileURLs(false);//不允许在file中运行js脚本(最大限度保证安全问题)
        setting.setAllowUniversalAccessFromFileURLs(false);//禁止通用跨域的问题
        webView.requestFocus();//获取焦点

        setting.setSupportZoom(true);//支持缩放
        setting.setUseWideViewPort(true);//设置为使用webview推荐的窗口
        setting.setLoadWithOverviewMode(true);//自适应屏幕
        setting.setDomStorageEnabled(true);//开启dom storage功能
        setting.setDatabaseEnabled(true);
        setting.setBuiltInZoomControls(true);//显示缩放按钮
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setLoadWithOverviewMode(true);
        setting.setTextZoom(100);
        setting.setDefaultTextEncodingName("UTF-8");

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        comDialog.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with flag "rand" opens the main screen; the event still goes to the
        // default handling afterwards.
        if(keyCode==KeyEvent.KEYCODE_BACK&&getIntent().getStringExtra("flag")!=null&&getIntent().getStringExtra("flag").equals("rand")){
            goHome();
        }
        return super.onKeyDown(keyCode, event);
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
        // Clearing the field makes the null checks in onPageFinished skip the WebView if a
        // callback arrives after destruction.
        if(webView !=null){
            webView=null;
        }
        if(comDialog!=null){
            comDialog.cancel();;
        }
        if("talkingData".equals(flag)) {
            TCAgent.onPageEnd(this, title);
        }
        super.onDestroy();

    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the new URL itself after the bridge is handed
            // that URL.
            javaScriptInterface.exposeTo(view, "android", url);
            return false;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            int errorCode = error.getErrorCode();
            // Only a failed main page counts. A broken image has isForMainFrame false and is
            // ignored, while a DNS failure of the page itself (ERROR_HOST_LOOKUP) blanks it and
            // sets loadError.
            if (request.isForMainFrame() && (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT)) {
                //页面本身断网或者网络连接超时（图片、脚本等加载失败不算）
                view.loadUrl("about:blank"); // 避免出现默认的错误界面
                loadError = true;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int code = errorResponse.getStatusCode();
            // The range is inclusive: a main-page 503 shows the failure layout, while a 404 or 506
            // leaves the server's page as delivered.
            if (request.isForMainFrame() && 500 <= code && code <= 505) {
                //页面本身服务器出错或不可用
                view.loadUrl("about:blank"); // 避免出现默认的错误界面
                loadError = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            //网络中断或者网络连接出错，会进入onPageFinished
            if (loadError) {
                layoutFail.setVisibility(View.VISIBLE);
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            } else {
                if (webView != null) {
                    webView.setEnabled(true);
                }
            }
            // The dialog is cancelled after every page, successful or not.
            comDialog.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load instead of proceeding to the page.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }


    /**
     * 阿里百川 授权统一处理
     */
    public void aliClick(final String url) {
        // A rapid second click is dropped before any login or navigation starts.
        if (BaseTools.isFastClick()) {
            return;
        }

        // With a non-null, non-empty access token the shopping login runs with url; otherwise the
        // WeChat login screen opens and url is not kept for later.
        if(
                TokenManager.getInstance().getAccessToken()!= null
                        && !TokenManager.getInstance().getAccessToken().equals("")) {
            login(url);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, WXEntryActivity.class);
        startActivity(intent);
    }

    /**
     * 阿里百川登录授权，成功后显示购买页面
     */
    private void login(final String url) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Success continues straight to buy with the same url; failure shows a toast and closes
        // this page.
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
                Log.e("---------------url",url);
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
     * 阿里百川 确认授权后，显示购买页面
     */
    private void buy(String url) {
        // Covers null as well as "", so an empty url never reaches the trade page.
        if(TextUtils.isEmpty(url)) {
            Toast.makeText(BaseWebViewActivity.this, "URL为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Opens the page natively with the parameters from initDatas, so this call needs initDatas
        // to have run, which onCreate ensures.
        AlibcTrade.show(BaseWebViewActivity.this, new AlibcPage(url), alibcShowParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                //返回所有成功订单的订单号
                StringBuilder sb = new StringBuilder();
                // Each successful order id is followed by a comma, so orders 101 and 102 give
                // "101,102,", and no orders give an empty string, which is still sent.
                for (int i = 0, size = tradeResult.payResult.paySuccessOrders.size(); i < size; i++) {
                    sb.append(tradeResult.payResult.paySuccessOrders.get(i)).append(",");
                }
                requestSaveOrderId(sb.toString());

                for (String orderId : tradeResult.payResult.payFailedOrders) {
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 点击领券购买成功后，通知服务器保存订单号
     * @param orderIds  多个id用逗号隔开
     */
    private void requestSaveOrderId(String orderIds) {
        // Only a successful reply shows its message; errors are only logged, so the user sees
        // nothing when saving fails.
        GoodsApi.requestSaveOrderId(orderIds, new ResultCallback<ResponseType>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.i("juyouai", "fail========================================请求数据失败");
            }

            @Override
            public void onResponse(ResponseType response) {
                if(!response.isError()){
                    showToast(response.getMessage());
                }
            }
        });
    }


    private void initDatas() {
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.pid = "YOUR_TAOKE_PID";
        // These show parameters and the custom exParams below are created once and shared by every
        // later purchase page.
        alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        exParams = new HashMap<>();

        exParams.put("isv_code", "appisvcode");//自定义参数部分
        exParams.put("alibaba", "阿里巴巴");//自定义参数部分
    }


    /**
     * 点击好友 微信分享
     *
     * @param title
     * @param description
     * @param url
     * @param iconUrl
     */
    public void shareHyPopwindow(String title, String description, String url, String iconUrl) {
        // The popup object is created only to call its friend-share method; it is not displayed.
        SharePopWindow myPopupWindow = new SharePopWindow(this);
        if (myPopupWindow != null) {
            myPopupWindow.wxHyShare(this, title, description, url, iconUrl);
        }
    }

    /**
     * 点击朋友圈 微信分享
     *
     * @param title
     * @param desc
     * @param wxUrl
     * @param iconUrl
     */
    public void shareFriendPopwindow(String title, String desc, String wxUrl, String iconUrl) {
        // Same as shareHyPopwindow, but calls the moments share of a fresh popup.
        SharePopWindow myPopupWindow = new SharePopWindow(this);
        if (myPopupWindow != null) {
            myPopupWindow.wxFriendShare(this, title, desc, wxUrl, iconUrl);
        }
    }


    /**
     * 显示分享窗口
     *
     * @param title
     * @param desc
     * @param wxUrl
     * @param iconUrl
     */
    public void showPopwindow(String title, String desc, String wxUrl, String iconUrl) {
        // An empty token sends the user to the WeChat login screen, started with
        // FLAG_ACTIVITY_NEW_TASK, instead of showing the popup.
        if (!TokenManager.getInstance().getAccessToken().equals("")) {
            SharePopWindow myPopupWindow = new SharePopWindow(this);
            if (myPopupWindow != null) {
                myPopupWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
                //设置背景色
                WindowManager.LayoutParams layoutParams = getWindow()
                        .getAttributes();
                // Dims the whole window to 60 percent opacity while the popup is open; the dismiss
                // listener restores it to 1.
                layoutParams.alpha = 0.6f;
                getWindow().setAttributes(layoutParams);
                // Listeners are set after showing, with the share content passed through to them.
                myPopupWindow.initListener(this, title, desc, wxUrl, iconUrl);
                //设置POPwindow背景透明状态
                myPopupWindow
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams layoutParams = getWindow()
                                        .getAttributes();
                                layoutParams.alpha = 1f;
                                getWindow().setAttributes(layoutParams);
                            }
                        });
            }
        } else {
            Intent intent = new Intent(BaseWebViewActivity.this, WXEntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    private void goHome() {
        Intent intent = new Intent();
        intent.setClass(BaseWebViewActivity.this, MainActivity.class);
        startActivity(intent);
        // Opens the main screen and closes this page; the back handlers call this before their own
        // finish or default back handling.
        finish();
    }
}
