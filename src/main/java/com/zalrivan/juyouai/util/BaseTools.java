/*
 * Static helpers for price and size formatting, a click throttle, package info lookup, cache
 * sizing and cleanup over the internal and external cache folders, and hiding the soft keyboard.
 * The only shared state is lastClickTime, which isFastClick reads and updates.
 */
package com.zalrivan.juyouai.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 常用工具：价格格式、防重复点击、版本、缓存、软键盘
 */
public class BaseTools {

    /**
     * Time of the last click accepted by isFastClick. It starts at 0, so the first call always
     * passes.
     */
    private static long lastClickTime;

    /**
     * 价格显示：最多两位小数，去掉末尾的0，例如 29.90 显示为 29.9，10.0 显示为 10
     */
    public static String finalString(double price) {
        // Rounding follows DecimalFormat's default half-even mode, so 0.125 becomes 0.12. The
        // decimal separator follows the default locale.
        return new DecimalFormat("0.##").format(price);
    }

    /**
     * 两次点击间隔不到0.5秒时返回true（点得太快）
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A call within 500 ms of the last accepted one returns true without updating the time, so
        // a burst of taps is measured from the first accepted tap.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 当前应用的版本信息
     */
    public static PackageInfo getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Null is returned when the package lookup fails, so callers must check the result.
            return null;
        }
    }

    /**
     * 缓存大小（内部缓存和外部缓存）
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存（内部缓存和外部缓存）
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // Children are deleted depth first. The first failure stops the walk and returns
            // false, leaving the remaining entries in place.
            for (String child : dir.list()) {
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
        }
        // The directory itself is deleted after its children, so the cache folders are removed
        // too. A null directory counts as success.
        return dir == null || dir.delete();
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or on an I/O error, and then the entry's own
        // length is used.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 格式化大小，例如 0K、12.50KB、1.20MB
     */
    private static String getFormatSize(double size) {
        // 12800 bytes is 12.5 KB and shows as 12.50KB, anything under 1024 bytes shows 0K, and
        // 1258291 bytes shows as 1.20MB. Sizes above a gigabyte are still given in MB.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // new BigDecimal(double) keeps the exact binary value, which is then rounded half-up
            // to two places.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }
}
