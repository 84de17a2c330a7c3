/*
 * Volley JSON request that adds login headers. Each getHeaders call first drops the saved login if
 * another app version stored it. It then sets Authorization from MyApplication.token or, failing
 * that, from TokenManager, and always sets a JSON Content-Type. clearUser resets the 'login'
 * preferences, the MyApplication user fields and the TokenManager token.
 */
package com.zalrivan.juyouai.newedition.netconnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.http.TokenManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class StringRequestHead extends JsonObjectRequest {
    public StringRequestHead(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        PackageInfo packageInfo = null;
        try {
            packageInfo = MyApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(MyApplication.getInstance().getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new LinkedHashMap<>();
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Drop the stored login when it was not saved by the current app version
        if (sp.getString("viosation", "").equals("") || !sp.getString("viosation", "").equals(packageInfo.versionName)) {
            clearUser();
        }
        // MyApplication.token wins when it has an access token; the header value is the token
        // type, a space, then the token.
        if (MyApplication.token != null && MyApplication.token.getAccess_token() != null) {
            headers.put("Authorization", MyApplication.token.getToken_type() + " " + MyApplication.token.getAccess_token());
        } else {
            if (TokenManager.getInstance().getAccessToken() != null) {
                headers.put("Authorization", TokenManager.getInstance().getTokenType() + " " + TokenManager.getInstance().getAccessToken());
            }
        }
        headers.put("Content-Type", "application/json; charset=utf-8");
        Log.e("----------------headers", headers.keySet().toString());
        return headers;
    }

    private void clearUser() {
        SharedPreferences sp = MyApplication.getInstance().getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        // clear() drops every entry in the 'login' file, and commit() writes it synchronously
        // before the in-memory fields are reset.
        spEditor.clear();
        spEditor.commit();

        MyApplication.userId = 0;
        MyApplication.token = null;
        MyApplication.userInfo = null;
        MyApplication.phone = null;

        TokenManager.getInstance().clearToken();
    }
}
