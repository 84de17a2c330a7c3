/*
 * Runs the app's JSON API calls on one shared Volley queue and its file uploads through xUtils.
 * CommonRequest queues a cache-clearing request, builds the URL and sends a StringRequestHead,
 * which attaches the stored auth header. Bodies with 'IsError' false go to
 * RequestListener.onSuccess, and true ones go to onError with 'Message'. An HTTP 401 opens
 * WXEntryActivity. saveImage posts a multipart body and reports to a MyResultInterface. The static
 * fields are built on first use of the class, so MyApplication.getInstance() must already return
 * the running application.
 */
package com.zalrivan.juyouai.newedition.netconnect;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class HttpConnection {
    private static RequestQueue mRequestQueue;


    static int loginNum = 0;
    /**
     * DiskBasedCache over the 'volley' folder of the app cache directory; cacheRequest clears it
     * when it runs on the queue.
     */
    static File cacheDir = new File(MyApplication.getInstance().getApplicationContext().getCacheDir(), "volley");
    static DiskBasedCache cache = new DiskBasedCache(cacheDir);
    static ClearCacheRequest cacheRequest = new ClearCacheRequest(cache, null);
    static RequestQueue quee = Volley.newRequestQueue(MyApplication.getInstance().getApplicationContext());

    public static void CommonRequest(boolean isPoast, String url, Map<String, Object> getMap, JSONObject object, final RequestListener<JSONObject> listener) {
        // Keeps the URL without query parameters, so the 401 handler compares against the bare
        // Config addresses even after parameters are appended.
        final String urlAddress = url;

        // Adds the shared clear request to the queue on every call, so the 'volley' cache folder
        // is cleared each time a request is made.
        quee.add(cacheRequest);
        int Method;
        if (isPoast) {
            Method = Request.Method.POST;
        } else {
            Method = Request.Method.GET;
        }
        // For GET requests the parameters are appended to the url as a query string
        if (getMap != null && !isPoast) {
            // Pairs with an empty or null value are skipped, and the rest are URL-encoded and each
            // followed by '&'. Keys are appended directly to url, so any '?' must already be in
            // it.
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) (Set) getMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue()))
                    url += entry.getKey() + "=" + URLEncoder.encode(entry.getValue()) + "&";
            }
            // Drops the last character, the trailing '&': "list?page=2&" becomes "list?page=2".
            url = url.substring(0, url.length() - 1);
        }

        Log.e("TAG", "url---->" + url + "-----" + object);
        StringRequestHead request1 = new StringRequestHead(Method, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                Log.e("----------object", object.toString());
                // Sent on success and on failure alike, so whatever listens for
                // 'com.loadding.complete' can end its loading state either way.
                MyApplication.getInstance().sendBroadcast(new Intent("com.loadding.complete"));
                // optBoolean returns false for a missing key, so a body without 'IsError' is
                // treated as a success.
                boolean isError = object.optBoolean("IsError");
                if (!isError) {
                    try {
                        if (object.optString("Result") != null || !object.optString("Result").toString().equals("")) {
                            listener.onSuccess(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onError(object.optString("Message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MyApplication.getInstance().sendBroadcast(new Intent("com.loadding.complete"));
                Log.e("-------->", "error--" + volleyError.toString());
                // Only failures carrying an HTTP response with headers are inspected, and only
                // status 401 has an effect. The request listener gets no callback on this path.
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.headers != null) {
                    int erroorCode = volleyError.networkResponse.statusCode;
                    switch (erroorCode) {
                        case 401:
                            // Unauthorized: send the user to the login screen, except for background requests
                            if (!urlAddress.equals(Config.URL_UPDATE_PUSHID) && !urlAddress.equals(Config.URL_LOGIN_USERINFO) && !urlAddress.equals(Config.URL_NOTICE_UNREAD_NUM)) {
                                Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), WXEntryActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().getApplicationContext().startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
        // Volley waits 50000 ms and retries once. With backoff 1.0 the timeout grows by itself, so
        // the retry waits 100000 ms.
        request1.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        quee.add(request1);

    }

    /**
     * Uploads through xUtils rather than the Volley queue, sending file under the form key
     * 'files'. The reply is handed to the listener as a JSONObject.
     */
    public static void saveImage(String url, String file, final MyResultInterface<JSONObject> listener) {
        RequestParams requestParams = new RequestParams(url);
        List<KeyValue> list = new ArrayList<KeyValue>();
        list.add(new KeyValue("files", file));
        MultipartBody body = new MultipartBody(list, "UTF-8");
        requestParams.setRequestBody(body);
        Log.e("----------url", url);
        Log.e("----------path", file.toString());
        x.http().post(requestParams, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.e("TAG", "result------>" + result.toString());
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("TAG", "ex------>" + ex.getMessage());
                listener.onError(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation is only logged; the listener receives neither callback in that
                // case.
                Log.e("TAG", "cex------>" + cex.getMessage().toString());
            }

            @Override
            public void onFinished() {

            }
        });

    }
}
