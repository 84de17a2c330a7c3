/*
 * Colors the status bar. The constructor sets the color directly on 5.0+. setStatusBarView
 * imitates it on 4.4 by making the bar translucent and laying a colored view of the bar's height
 * over the decor view. setStatusBarLightMode switches to dark icons on 6.0+. Call setStatusBarView
 * after the content view is set, because it pads the content's first child.
 */
package com.zalrivan.juyouai.newedition.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与文字颜色
 */
public class StatusBarManager {

    private Activity activity;
    /**
     * Kept for setStatusBarView, which paints the 4.4 overlay view with it.
     */
    private int color;

    /**
     * 把状态栏设为 color（5.0 及以上）
     */
    public StatusBarManager(Activity activity, int color) {
        this.activity = activity;
        this.color = color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 4.4 上没有状态栏颜色：状态栏透明，在它下面垫一块 color 的 View，内容让出状态栏的高度
     */
    public void setStatusBarView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusBarView = new View(activity);
            statusBarView.setBackgroundColor(color);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content.getChildCount() > 0) {
                // fitsSystemWindows pads the layout by the status bar height so it starts below
                // the colored view; with no child yet, nothing is padded.
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    /**
     * 状态栏文字和图标用深色（6.0 及以上），配浅色状态栏
     */
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORs the flag into the current flags so those already set are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private int getStatusBarHeight() {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform dimension is not found, which leaves the overlay view with no
        // height.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
