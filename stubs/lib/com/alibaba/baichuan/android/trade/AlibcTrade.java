// Stand-in for com.alibaba.baichuan.android.trade.AlibcTrade of Alibaba's Baichuan trade SDK 3.x (not served by any
// registry here). It shows the Taobao page it is given as H5, in the caller's WebView or else in a full-screen dialog
// of its own. No payment can be made here, so every trade answers unpaid (onFailure); none is ever reported paid.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** The code of a trade that ended without payment. */
    private static final int NOT_PAID = 1;

    /** Loads the page into the caller's WebView, with the caller's clients. */
    public static void show(Activity activity, WebView webView, WebViewClient webViewClient,
                            WebChromeClient webChromeClient, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                            AlibcTradeCallback callback) {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(page.genOpenUrl());
        callback.onFailure(NOT_PAID, "订单未支付");
    }

    /** Opens the page in a full-screen dialog holding a WebView. */
    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                            AlibcTradeCallback callback) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(page.genOpenUrl());
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(webView);
        dialog.show();
        callback.onFailure(NOT_PAID, "订单未支付");
    }
}
