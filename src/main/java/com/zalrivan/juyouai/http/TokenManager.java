/*
 * Keeps the token and a copy of the user profile in one private preferences file named by
 * Constant.SHAREDPREFERENCES_TOKEN, through a lazily created singleton. saveToken also records the
 * app's version name in the "login" store; saveUserInfo flattens a User into separate keys;
 * clearToken empties the whole file, user copy included. Getters return "", 0 or "null" when a key
 * is absent, and OkHttpClientManager treats an empty access token as signed out.
 */
package com.zalrivan.juyouai.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.base.Constant;
import com.zalrivan.juyouai.bean.User;

/**
 * 本地保存token和用户信息
 */
public class TokenManager {

    private static TokenManager mInstance;
    private SharedPreferences sp;

    private TokenManager() {
        // Needs MyApplication's instance, so the first getInstance call must come after the
        // application's onCreate.
        sp = MyApplication.getInstance().getSharedPreferences(Constant.SHAREDPREFERENCES_TOKEN, Context.MODE_PRIVATE);
    }

    public static synchronized TokenManager getInstance() {
        if (mInstance == null) {
            mInstance = new TokenManager();
        }
        return mInstance;
    }

    /**
     * 保存令牌接口返回的token
     */
    public void saveToken(String response) {
        // response must be a token body; TokenApi.isToken is the check the request paths apply
        // before passing it on.
        Token token = new Gson().fromJson(response, Token.class);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("access_token", token.getAccess_token());
        editor.putString("token_type", token.getToken_type());
        editor.putString("refresh_token", token.getRefresh_token());
        editor.putInt("expires_in", token.getExpires_in());
        // commit writes synchronously, so the token is on disk before this method returns.
        editor.commit();
        // 记下登录时的版本号，请求头(StringRequestHead)发现版本号不同会清除登录信息
        try {
            Context context = MyApplication.getInstance();
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("viosation", versionName).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(User user) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("userId", user.getUserId());
        editor.putString("userCode", user.getUserCode());
        editor.putString("nickname", user.getNick());
        editor.putString("head", user.getAvatarUrl());
        editor.putInt("userType", user.getUserType());
        // String.valueOf on a null Integer gives "null", which is also getVipStatus's default.
        editor.putString("vipStatus", String.valueOf(user.getVipStatus()));
        // Doubles are narrowed to float, so large or precise values lose digits.
        editor.putFloat("growth", (float) user.getGrowthValue());
        editor.putFloat("earnAll", (float) user.getProfitActual());
        editor.putFloat("earnOne", (float) user.getIncome1());
        editor.putFloat("earnTwo", (float) user.getIncome2());
        editor.putFloat("earnThree", (float) user.getIncome3());
        editor.commit();
    }

    /**
     * 退出登录时清除token和用户信息
     */
    public void clearToken() {
        // Removes the user keys too, since they share this file.
        sp.edit().clear().commit();
    }

    /**
     * 未登录时为""
     */
    public String getAccessToken() {
        // Empty string rather than null, so callers can call isEmpty() directly.
        return sp.getString("access_token", "");
    }

    public String getTokenType() {
        return sp.getString("token_type", "");
    }

    public String getRefreshToken() {
        return sp.getString("refresh_token", "");
    }

    public int getUserId() {
        return sp.getInt("userId", 0);
    }

    public String getUserCode() {
        return sp.getString("userCode", "");
    }

    public String getUserNickname() {
        return sp.getString("nickname", "");
    }

    public String getUserHead() {
        return sp.getString("head", "");
    }

    public int getUserType() {
        return sp.getInt("userType", 0);
    }

    /**
     * 会员状态，没有时为"null"
     */
    public String getVipStatus() {
        // Compare against "null" rather than null to detect a missing status.
        return sp.getString("vipStatus", "null");
    }

    public float getUserGrowth() {
        return sp.getFloat("growth", 0);
    }

    public float getUserEarnAll() {
        return sp.getFloat("earnAll", 0);
    }

    public float getUserEarnOne() {
        return sp.getFloat("earnOne", 0);
    }

    public float getUserEarnTwo() {
        return sp.getFloat("earnTwo", 0);
    }

    public float getUserEarnThree() {
        return sp.getFloat("earnThree", 0);
    }
}
