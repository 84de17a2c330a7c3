package com.zalrivan.juyouai;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalrivan.juyouai.http.Token;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.bean.UserInfoTset;

/**
 * The application: holds the session and the app-wide state the screens share.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** The signed-in user's token, when one is kept in memory. */
    public static Token token;
    public static int userId;
    public static UserInfoTset userInfo;
    public static String phone;
    public static int msgUnreadNum;
    /** Search list address of the old home page. */
    public static String API_SEARCH;
    /** "rand" when the main screen was opened from the splash ad. */
    public static String flag;
    public static int selectedId;
    /** true when the server has a newer version than this one. */
    public static boolean versionIsNew;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Ends the session: the token, the "login" store and the in-memory user. */
    public void loginOut() {
        SharedPreferences.Editor editor = getSharedPreferences("login", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        userId = 0;
        token = null;
        userInfo = null;
        phone = null;
        TokenManager.getInstance().clearToken();
    }
}
