/*
 * Lets the user type feedback and send it to the server. A commit click trims the text, rejects it
 * if empty, hides the keyboard and posts it as the content parameter through the access-token
 * request of the shared HTTP client. A waiting dialog covers the request, the server's message is
 * shown as a toast either way, and on success the screen closes three seconds later.
 */
package com.zalrivan.juyouai.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.zalrivan.juyouai.response.ResponseType;
import com.zalrivan.juyouai.util.BaseTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdviceFeedBackActivity extends BaseActivity {

    /**
     * Set by each commit click and read by requestCommit, so it holds the text of the latest
     * accepted click.
     */
    private String adviceStr;
    private ComDialog comDialog;

    private EditText etAdvice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_activity_advice);

        initView();
    }

    private void initView() {
        comDialog = new ComDialog(this);

        ComHeader titleBar = (ComHeader) findViewById(R.id.titleBar_advice);
        titleBar.init(this, "意见反馈");
        TextView back = (TextView) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etAdvice = (EditText) findViewById(R.id.editText_davice);
        Button btnCommit = (Button) findViewById(R.id.button_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input of only spaces becomes empty and is rejected like no
                // input.
                adviceStr = etAdvice.getText().toString().trim();
                if(adviceStr.equals("")) {
                    showToast("反馈内容不能为空");
                } else {
                    BaseTools.hideSoftInput(AdviceFeedBackActivity.this);
                    requestCommit();
                }
            }
        });
    }

    /**
     * 提交意见反馈
     */
    private void requestCommit() {
        // Both callbacks cancel this dialog before doing anything else, so it does not outlive the
        // request.
        comDialog.showTimerDialog();
        Map<String, String> param = new HashMap<String, String>();
        param.put("content", adviceStr);
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_USER_FEEDBACK, param, new ResultCallback<String>() {
            @Override
            public void onResponse(String result) {
                comDialog.cancel();
                ResponseType<NoticeBean> resType = new Gson()
                        .fromJson(result, new TypeToken<ResponseType<NoticeBean>>() {
                        }.getType());

                // The error and success branches show the same server message; only success goes
                // on to close the screen.
                if(resType.isError()) {
                    showToast(resType.getMessage());
                } else {
                    showToast(resType.getMessage());
                    back();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                comDialog.cancel();
                showToast("意见反馈失败");
            }
        });
    }

    /**
     * 点击完成后进行倒计时(3秒)
     */
    private void back() {
        // Schedules finish() 3000 ms ahead, so the success toast stays in view over the screen
        // before it closes.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

}
