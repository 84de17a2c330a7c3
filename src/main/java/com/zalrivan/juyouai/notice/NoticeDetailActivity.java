/*
 * Shows the body text of one notice, fetched from the server by the msgId intent extra. It reuses
 * a protocol layout, hiding its WebView and showing a TextView instead. The header title comes
 * from the title extra. Leaving through the header's back button or the back key sets RESULT_OK,
 * which NoticeActivity takes as the signal to mark the opened notice read.
 */
package com.zalrivan.juyouai.notice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.bean.NoticeBean;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.response.ResponseType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NoticeDetailActivity extends BaseActivity{

    private TextView textView;
    private ComDialog comDialog;
    /**
     * Is 0 when the intent carries no msgId extra, and that value is sent to the server unchanged.
     */
    private int msgId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_protocol);
        comDialog = new ComDialog(this);
        ComHeader titlebar = (ComHeader) findViewById(R.id.comheader_protocol);
        titlebar.setVisibility(View.VISIBLE);
        titlebar.init(this, getIntent().getStringExtra("title"));
        TextView back = (TextView) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish, so the caller receives it in onActivityResult.
                setResult(Activity.RESULT_OK);
                NoticeDetailActivity.this.finish();
            }
        });

        msgId = getIntent().getIntExtra("msgId", 0);
        textView = (TextView) findViewById(R.id.textView_protocol);
        textView.setVisibility(View.VISIBLE);
        WebView webView = (WebView) findViewById(R.id.webView_protocol);
        webView.setVisibility(View.GONE);

        // Called after textView is looked up, because the response handler writes into it.
        getNoticeDetail();
        new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        StatusBarManager.setStatusBarLightMode(this);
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
     * The back key also returns RESULT_OK, the same as the header's
     * back button. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        return false;
    }

    private void getNoticeDetail() {
        // The dialog stays up until one of the two callbacks cancels it.
        comDialog.showTimerDialog();
        Map<String, String> param = new HashMap<>();
        param.put("msgId", String.valueOf(msgId));
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_NOTICE_DETAIL, param, new ResultCallback<String>() {
            @Override
            public void onResponse(String result) {
                comDialog.cancel();
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseType<NoticeBean>>() {
                }.getType();
                ResponseType<NoticeBean> resType = gson.fromJson(result, type);
                if (resType.isError()) {
                    showToast(resType.getMessage());
                } else {
                    // Only the notice body goes into the TextView; the title is already shown in
                    // the header.
                    textView.setText(resType.getResult().getNotice());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failure closes the dialog and is only logged, so the text view gets no notice
                // text.
                comDialog.cancel();
                Log.i("notice", "====onError====" + e.getMessage());
            }
        });
    }

}
