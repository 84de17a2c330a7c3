/*
 * Hosts a WebView inside a Fragment, loads the url given through setUrl and exposes the registered
 * JavaScriptInterface objects to the page. setUrl and addJavascriptInterface must be called before
 * onCreateView, because initView reads both once, when it configures the WebView and starts the
 * first load. DefaultWebViewClient shares the loadError flag: the error callbacks set it and blank
 * the page, and the next onPageFinished reads it, loads the local fail page and clears it.
 * onResume and onPause forward to the WebView and report page start and end to TCAgent for the
 * category tab.
 */
package com.zalrivan.juyouai.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.JavaScriptInterface;
import com.zalrivan.juyouai.R;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends Fragment{
    public static final String ERROR_URL = "file:///android_asset/fail.html";
    private String url;
    private WebView webView;
    private WebChromeClient webChromeClient = new DefaultWebViewChromeClient();
    private WebViewClient webViewClient = new DefaultWebViewClient();
    /**
     * Only a fragment given the title "分类" through setTitle reports page start and end to TCAgent;
     * the default "other" never matches.
     */
    private String title = "other";

    /**
     * Set by onReceivedError or onReceivedHttpError and read and reset by onPageFinished, so one
     * failure produces one switch to ERROR_URL.
     */
    private boolean loadError = false;
    private View errorView;
    private Map<String, JavaScriptInterface> javascriptInterface = new HashMap<String, JavaScriptInterface>();
    boolean isFirstTime = true;

    /**
     * Returns this so that calls can be chained; the url is only read when initView runs, so a
     * later call does not reload the page.
     */
    public WebViewFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Entries are keyed by name, so adding a second interface under the same name replaces the
     * first; only entries added before onCreateView are bound.
     */
    public WebViewFragment addJavascriptInterface(String name, JavaScriptInterface javascript) {
        javascriptInterface.put(name, javascript);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets its layout parameters from the
        // container when the fragment is attached.
        View view = inflater.inflate(R.layout.main_fragment_webview, null, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        // initView runs here, on every view creation, and starts the load; webView must be
        // assigned before this call.
        initView();
        errorView = view.findViewById(R.id.state_fail);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        if (title.equals("分类")) {
            TCAgent.onPageStart(getActivity(), "分类列表");
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused and the analytics page closed before super.onPause, mirroring
        // onResume, where they follow super.
        webView.onPause();
        if (title.equals("分类")) {
            TCAgent.onPageEnd(getActivity(), "分类列表");
        }
        super.onPause();
    }

    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        WebSettings setting = webView.getSettings();
        //启用js脚本
        setting.setJavaScriptEnabled(true);
        // Each interface is exposed under its map key, to the app's own pages only, and also gets
        // the WebView it is bound to.
        for (Map.Entry<String, JavaScriptInterface> entry : javascriptInterface.entrySet()) {
            entry.getValue().exposeTo(webView, entry.getKey(), this.url);
            entry.getValue().setWebWiew(webView);
        }
        //以兼容模式加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //禁用文件访问
        setting.setAllowFileAccess(false);
        //禁用从文件URL通过JavaScript访问其他文件
        setting.setAllowFileAccessFromFileURLs(false);
        //禁止JavaScript从文件方案结果到任何原始资源
        setting.setAllowUniversalAccessFromFileURLs(false);
        //支持缩放
        setting.setSupportZoom(true);
        //支持viewport
        setting.setUseWideViewPort(true);
        //调整到适合webview的大小
        setting.setLoadWithOverviewMode(true);
        //开启DOM存储功能
        setting.setDomStorageEnabled(true);
        //启用数据库
        setting.setDatabaseEnabled(true);
        //启用内置缩放装置
        setting.setBuiltInZoomControls(true);
        //默认缓存模式
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //默认字体尺寸是100
        setting.setTextZoom(100);
        //启用javascript打开窗口
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // SINGLE_COLUMN lays out the page content in one column that fits the view width.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //默认编码
        setting.setDefaultTextEncodingName("UTF-8");

        // Both clients are installed before loadUrl so that the first load already reports errors
        // and finishes through DefaultWebViewClient.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        webView.loadUrl(this.url);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Only the field is cleared so that the fragment no longer holds the WebView; the view
            // itself goes with the fragment's view hierarchy.
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Passes progress and title events straight to WebChromeClient; neither callback changes any
     * fragment state.
     */
    class DefaultWebViewChromeClient extends WebChromeClient {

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
     * Handles navigation, page finish and load errors for the fragment's WebView, turning
     * main-frame failures into a load of ERROR_URL.
     */
    private class DefaultWebViewClient extends WebViewClient {
        DefaultWebViewClient() {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Returning false lets the WebView load every link itself instead of opening another app;
         * the interfaces stay with the app's own pages and are taken from any other site.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            for (Map.Entry<String, JavaScriptInterface> entry : javascriptInterface.entrySet()) {
                entry.getValue().exposeTo(view, entry.getKey(), url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) { // 加载结束

            // Example: a main-frame timeout sets loadError and loads about:blank; the next finish
            // sees the flag and loads ERROR_URL, and because the flag is cleared here, fail.html
            // itself finishes with the view enabled.
            super.onPageFinished(view, url);
            if (!loadError) {
                view.setEnabled(true);
            } else {
                webView.loadUrl(ERROR_URL);
            }
            loadError = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!TextUtils.equals(ERROR_URL, url)) {
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            int code = error.getErrorCode();
            // Only network failures (host lookup, connect, timeout) of the page itself switch to
            // the fail page. Other error codes, and failed pictures or scripts of a loaded page,
            // leave the page as it is.
            if (request.isForMainFrame() && (code == ERROR_HOST_LOOKUP || code == ERROR_CONNECT || code == ERROR_TIMEOUT)) {//是否是网络连接错误
                loadError = true;
                // Loading about:blank replaces the browser's own error page before onPageFinished
                // loads the fail page.
                view.loadUrl("about:blank");
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            //只处理服务器错误（500-505）
            int statusCode = errorResponse.getStatusCode();
            // Only 500–505 of the page itself count as errors. 4xx and other statuses, and any
            // status of a picture or script, are shown as served.
            if (request.isForMainFrame() && statusCode >= 500 && statusCode <= 505) {
                // Same handling as a network error: the page is blanked and the flag makes the
                // next onPageFinished load ERROR_URL.
                view.loadUrl("about:blank");
                loadError = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load; loadError is not set, so the fail page is
            // not shown for it.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }
    }

}
