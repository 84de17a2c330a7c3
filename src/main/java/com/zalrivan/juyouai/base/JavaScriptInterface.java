package com.zalrivan.juyouai.base;

import android.webkit.WebView;

/**
 * WebView给H5提供的方法
 */
public interface JavaScriptInterface {
    /**
     * 将WebView传进来，方便后面给H5提供方法
     *
     * @param webView
     */
    void setWebWiew(WebView webView);

}
