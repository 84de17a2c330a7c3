/*
 * Shows the user agreement. It sets the header title, hides the text view in the layout, shows the
 * WebView, and loads the agreement page from the server base URL.
 */
package com.zalrivan.juyouai.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.http.Config;

/**
 * 用户协议
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_protocol);

        ComHeader comHeader = (ComHeader) findViewById(R.id.comheader_protocol);
        comHeader.init(this, "用户协议");
        findViewById(R.id.textView_protocol).setVisibility(View.GONE);
        WebView webView = (WebView) findViewById(R.id.webView_protocol);
        webView.setVisibility(View.VISIBLE);
        // The path is appended directly to Config.getNetURL(), so that base URL must end with a
        // slash.
        webView.loadUrl(Config.getNetURL() + "app/user/protocol.html");
    }
}
