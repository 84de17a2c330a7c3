/*
 * Single shared OkHttp client that builds GET and form POST requests, sends them and hands results
 * back on the main thread. deliveryResult enqueues a call, turns non-2xx codes and parse failures
 * into onError, and either passes the raw body or parses it with Gson into the type the
 * ResultCallback recorded. getAuthorization reads the stored token so the API classes can add an
 * Authorization header; execute sends synchronously and blocks the calling thread.
 */
package com.zalrivan.juyouai.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * OkHttp请求管理，回调在主线程执行
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every onResponse and onError runs on the UI thread.
     */
    private Handler mDelivery;
    private Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    /**
     * synchronized so two threads cannot each create a client on first use.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public void getAsyn(String url, ResultCallback<String> callback) {
        deliveryResult(callback, buildGetRequest(url, null, null));
    }

    public void getAsyn(String url, Map<String, String> params, ResultCallback<String> callback) {
        deliveryResult(callback, buildGetRequest(url, params, null));
    }

    public void postAsyn(String url, ResultCallback<String> callback, Map<String, String> params) {
        deliveryResult(callback, buildPostRequest(url, params, null));
    }

    /**
     * 带token的get请求，params可以为null
     */
    public void getAsynByAccessToken(String url, Map<String, String> params, ResultCallback<String> callback) {
        deliveryResult(callback, buildGetRequest(url, params, getAuthorization()));
    }

    /**
     * 带token的post请求，authorization为"token_type access_token"
     */
    public void postAsynByAccessToken(String url, String authorization, ResultCallback<String> callback, Map<String, String> params) {
        deliveryResult(callback, buildPostRequest(url, params, authorization));
    }

    /**
     * 本地保存的token，未登录时为null
     */
    String getAuthorization() {
        TokenManager tokenManager = TokenManager.getInstance();
        // An empty stored token means signed out; returning null makes the build methods skip the
        // header.
        if (tokenManager.getAccessToken().isEmpty()) {
            return null;
        }
        // For a stored type "bearer" and token "abc" this gives "bearer abc".
        return tokenManager.getTokenType() + " " + tokenManager.getAccessToken();
    }

    Request buildGetRequest(String url, Map<String, String> params, String authorization) {
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);
            // No '?' yet: add one; an address ending in '?' or '&' takes the first pair directly;
            // any other existing query gets '&'.
            if (url.indexOf('?') < 0) {
                sb.append('?');
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                sb.append('&');
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are URL-encoded as UTF-8, keys are appended as given.
                sb.append(entry.getKey()).append('=').append(encode(entry.getValue())).append('&');
            }
            // Drops the '&' left after the last pair, so {page=1} on "GetList?" gives
            // "GetList?page=1".
            sb.deleteCharAt(sb.length() - 1);
            url = sb.toString();
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (authorization != null) {
            builder.header("Authorization", authorization);
        }
        return builder.build();
    }

    Request buildPostRequest(String url, Map<String, String> params, String authorization) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // A null map sends an empty form body, still as POST.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (authorization != null) {
            builder.header("Authorization", authorization);
        }
        return builder.build();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value; UTF-8 is a required charset in Java, so this branch is
            // not expected to run.
            return value;
        }
    }

    /**
     * 同步请求，返回响应内容，响应码不是2xx时抛出IOException
     */
    String execute(Request request) throws IOException {
        // Blocks the calling thread until the response arrives, so it must not run on the main
        // thread.
        Response response = mOkHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        // body().string() reads the whole body and closes it.
        return response.body().string();
    }

    void deliveryResult(final ResultCallback callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // An error status goes through the same catch as parse errors, so the callback
                    // sees it in onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    // mType is String.class only for ResultCallback<String>; any other type is
                    // filled by Gson, and a malformed body lands in onError.
                    if (callback.mType == String.class) {
                        sendSuccessCallback(body, callback);
                    } else {
                        sendSuccessCallback(mGson.fromJson(body, callback.mType), callback);
                    }
                } catch (Exception e) {
                    sendFailedCallback(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessCallback(final Object object, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, so an exception thrown by onResponse is not
                // caught by the catch above.
                callback.onResponse(object);
            }
        });
    }
}
