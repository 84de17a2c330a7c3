/*
 * Gets tokens from the token address by posting an OAuth-style grant form without an Authorization
 * header, either by user id, by unionid or by refresh token, and signs out by GET with the stored
 * token. requestToken wraps the caller's callback so a body that parses as a token is passed on
 * unchanged as a string, while any other body is read as an error model and reported through
 * onError.
 */
package com.zalrivan.juyouai.http;

import android.app.Activity;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.response.ErrorModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 令牌接口：获取、刷新token和退出登录
 */
public class TokenApi {

    /**
     * 用户id获取token
     */
    public static void requestTokenByUserId(int userId, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "user_id");
        params.put("user_id", String.valueOf(userId));
        requestToken(params, callback);
    }

    /**
     * 微信unionid获取token
     */
    public static void requestTokenByUnionId(String unionId, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "unionid");
        params.put("unionid", unionId);
        requestToken(params, callback);
    }

    /**
     * 刷新token
     */
    public static void requestTokenByRefreshToken(String refreshToken, ResultCallback<String> callback) {
        requestToken(refreshParams(refreshToken), callback);
    }

    /**
     * 同步刷新token，失败时返回null
     */
    public static String requestTokenByRefreshToken(String refreshToken, Activity activity) throws IOException {
        OkHttpClientManager manager = OkHttpClientManager.getInstance();
        // Posts the same refresh form as the async path; a non-2xx status or network failure
        // throws IOException instead of returning null.
        String response = manager.execute(manager.buildPostRequest(Config.URL_TOKEN, refreshParams(refreshToken), null));
        return isToken(response) ? response : null;
    }

    /**
     * 退出登录
     */
    public static void logout(ResultCallback<String> callback) {
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_LOGOUT, null, callback);
    }

    private static Map<String, String> refreshParams(String refreshToken) {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        return params;
    }

    private static void requestToken(Map<String, String> params, final ResultCallback<String> callback) {
        final OkHttpClientManager manager = OkHttpClientManager.getInstance();
        final Request request = manager.buildPostRequest(Config.URL_TOKEN, params, null);
        // The wrapper is a ResultCallback<String>, so the body arrives raw and can be checked
        // before the caller sees it.
        manager.deliveryResult(new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onError(request, e);
            }

            @Override
            public void onResponse(String response) {
                if (isToken(response)) {
                    callback.onResponse(response);
                } else {
                    // The error's Message text becomes the exception message, reported together
                    // with the token request.
                    callback.onError(request, new Exception(new Gson().fromJson(response, ErrorModel.class).getMessage()));
                }
            }
        }, request);
    }

    /**
     * 成功时返回的是token，失败时返回{IsError, Message}
     */
    private static boolean isToken(String response) {
        Token token = new Gson().fromJson(response, Token.class);
        // Gson gives null for an empty body, and an error body has no access_token, so both count
        // as not a token.
        return token != null && token.getAccess_token() != null;
    }
}
