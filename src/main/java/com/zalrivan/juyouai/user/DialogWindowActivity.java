/*
 * Lets the user enter an invitation code after signing in; AndroidAnnotations inflates the layout,
 * binds the views and then calls init. Tapping the confirm button posts the typed code, authorised
 * by the stored token type and access token. A non-error reply, or tapping the no-code link, leads
 * to loginSuccess, which sets RESULT_OK, opens MainActivity with CLEAR_TOP and closes this screen.
 * subtnOk and subtnOff switch both the confirm button's colours and the isCanClick flag that the
 * click handler checks.
 */
package com.zalrivan.juyouai.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.view.VerifyCodeView;
import com.zalrivan.juyouai.response.ResponseType;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.login_dialog_verifycode)
public class DialogWindowActivity extends BaseActivity {

    @ViewById
    TextView title;
    @ViewById
    TextView tvOk;
    @ViewById
    VerifyCodeView verify_code_view;

    /**
     * Static handle to the instance most recently initialised, assigned at the start of init.
     */
    public static DialogWindowActivity intence;

    /**
     * Gates the confirm button; it starts true and only subtnOk or subtnOff change it.
     */
    private boolean isCanClick = true;

    @AfterViews
    void init() {
        intence = this;

        title.setText("填写邀请码");


        // Puts the confirm button in its enabled look and state when the screen opens.
        subtnOk();

        // Gives the status bar a white background with dark icons.
        StatusBarManager statusBarManager = new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        statusBarManager.setStatusBarView();
        StatusBarManager.setStatusBarLightMode(this);
    }


    public void subtnOk() {
        isCanClick = true;
        tvOk.setTextColor(Color.parseColor("#ffffff"));
        tvOk.setBackgroundResource(R.drawable.background_circle_angle_red_2130);
    }

    public void subtnOff() {
        isCanClick = false;
        tvOk.setTextColor(Color.parseColor("#777777"));
        tvOk.setBackgroundResource(R.drawable.background_circle_angle_gray_30);
    }

    @Click({R.id.left_action, R.id.tvOk,R.id.tvNoCode})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.left_action:
                finish();
                break;
            case R.id.tvNoCode:
                loginSuccess();
                break;
            case R.id.tvOk:

                // The authorization value is the token type, a space, then the access token; for
                // example type "Bearer" and token "abc" give "Bearer abc".
                if (isCanClick)
                   requestInvitationCode(verify_code_view.getEditContent(), TokenManager.getInstance().getTokenType() + " " + TokenManager.getInstance().getAccessToken());
                break;
        }
    }

    /**
     * 发送邀请码
     */
    private void requestInvitationCode(String invitationCode, String token) {
        Map<String, String> param = new HashMap<>();
        // The server receives the entered code under the key parentCode.
        param.put("parentCode", invitationCode);
        OkHttpClientManager.getInstance().postAsynByAccessToken(Config.URL_INVITATION_CODE, token, new ResultCallback<String>() {
            @Override
            public void onResponse(String result) {
                ResponseType<Integer> resType = new Gson().fromJson(result, new TypeToken<ResponseType<Integer>>() {
                }.getType());
                // An error reply or a network failure does nothing further, so the screen stays
                // open with no message.
                if (!resType.isError()) {
                    loginSuccess();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        }, param);
    }

    /**
     * 登录成功跳转到首页
     */
    private void loginSuccess() {
        // The result is set before finish so that the launching activity receives RESULT_OK.
        setResult(RESULT_OK);
        Intent intent = new Intent(DialogWindowActivity.this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
