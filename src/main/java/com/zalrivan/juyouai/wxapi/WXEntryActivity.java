/*
 * Shows the sign-in screen and also receives WeChat SDK results, which handleIntent in onCreate
 * and onNewIntent dispatches to onReq or onResp. A tap on the sign-in button sends an auth
 * request. A successful reply then starts three chained asynchronous calls, each started from the
 * previous one's callback: code to unionid, unionid to the app token kept by TokenManager, then
 * the user info. Users without a phone number are sent to LoginPhoneActivity_ as a first login.
 * Any response that is not an auth response is treated as a share result: a toast is shown and the
 * activity finishes.
 */
package com.zalrivan.juyouai.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenApi;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.bean.HomeUserInfo;
import com.zalrivan.juyouai.newedition.ui.LoginPhoneActivity_;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.response.ResWxTokenModel;
import com.zalrivan.juyouai.util.WxUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页，也是微信的回调页（微信按 包名.wxapi.WXEntryActivity 启动它）：
 * 微信授权拿到code -> 换取unionid -> 换取token -> 没绑定手机号的去绑定，否则返回
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * 应用在微信开放平台的 AppSecret
     */
    private static final String WEIXIN_APP_SECRET = "0123456789abcdef0123456789abcdef";

    private IWXAPI api;
    private TextView title;
    private TextView tvWxLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);
        title = (TextView) findViewById(R.id.title);
        title.setText("登录");
        findViewById(R.id.left_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvWxLogin = (TextView) findViewById(R.id.tvWxLogin);
        tvWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });

        // The API is created and registered before handleIntent, so a launch that already carries
        // a WeChat response is dispatched at once.
        api = WXAPIFactory.createWXAPI(this, WxUtil.WEIXIN_APP_ID, false);
        api.registerApp(WxUtil.WEIXIN_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current with the newest intent, whose response is then
        // dispatched like the one in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * 请求微信授权
     */
    private void wxLogin() {
        // Without the WeChat app installed, no request is sent and only a toast appears.
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "juyouai_wx_login";
        api.sendReq(req);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", "type=" + resp.getType() + " errCode=" + resp.errCode);
        // Only auth responses leave the activity open. Success keeps it open for the exchange
        // chain, and a denied, cancelled or failed auth leaves it open after its toast.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // On success the response is a SendAuth.Resp, and its code starts the
                    // exchange.
                    getWxToken(((SendAuth.Resp) resp).code);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtil.show("拒绝授权，登录失败");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.show("取消登录");
                    break;
                default:
                    ToastUtil.show("登录失败");
                    break;
            }
        } else {
            // 分享的结果
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtil.show("分享成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.show("取消分享");
                    break;
                default:
                    ToastUtil.show("分享失败");
                    break;
            }
            finish();
        }
    }

    /**
     * 用code换取微信的access_token和unionid
     */
    private void getWxToken(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", WxUtil.WEIXIN_APP_ID);
        params.put("secret", WEIXIN_APP_SECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // This is the OAuth code-for-token exchange. Only the reply's unionid is used; the access
        // token it also returns goes unused.
        OkHttpClientManager.getInstance().getAsyn(Config.URL_WX_TOKEN, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.show("登录失败");
            }

            @Override
            public void onResponse(String result) {
                ResWxTokenModel response = new Gson().fromJson(result, ResWxTokenModel.class);
                // A reply without a unionid counts as a failure and ends the chain with a toast.
                if (response.getWxUnionId() == null) {
                    ToastUtil.show("登录失败");
                } else {
                    getToken(response.getWxUnionId());
                }
            }
        });
    }

    /**
     * 用unionid换取本应用的token
     */
    private void getToken(String unionId) {
        TokenApi.requestTokenByUnionId(unionId, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The exception's message is used as the toast text.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // The token is stored before getUserInfo is called, so the access-token request
                // made there comes after the save.
                TokenManager.getInstance().saveToken(response);
                getUserInfo();
            }
        });
    }

    /**
     * 没有绑定手机号的是第一次登录，去绑定手机号
     */
    private void getUserInfo() {
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_LOGIN_USERINFO, null, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed user-info request just closes the screen, and the saved token stays.
                finish();
            }

            @Override
            public void onResponse(String response) {
                HomeUserInfo userInfo = new Gson().fromJson(response, HomeUserInfo.class);
                // A null or empty tel counts as having no phone number. When result itself is
                // null, no phone page opens.
                if (userInfo.getResult() != null && (userInfo.getResult().getTel() == null || userInfo.getResult().getTel().isEmpty())) {
                    LoginPhoneActivity_.intent(WXEntryActivity.this).isFirstLogin(true).start();
                }
                // finish runs in both branches, so when the phone page is started it replaces this
                // screen.
                finish();
            }
        });
    }
}
