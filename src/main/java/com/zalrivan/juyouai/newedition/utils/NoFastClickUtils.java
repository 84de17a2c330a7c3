package com.zalrivan.juyouai.newedition.utils;

/**
 * 防止重复点击：距上次点击满1秒返回true，这次点击可以继续
 */
public class NoFastClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated on every call, so taps less than 1000 ms apart keep being refused. The first
        // call passes because lastClickTime starts at 0.
        lastClickTime = curClickTime;
        return flag;
    }
}
