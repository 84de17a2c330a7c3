// Stand-in for com.alibaba.baichuan.android.trade.AlibcTradeSDK of Alibaba's Baichuan trade SDK 3.x (not served by any registry here).
package com.alibaba.baichuan.android.trade;

import android.util.Log;

public class AlibcTradeSDK {

    /** Releases the SDK when its screen closes; the stand-in holds nothing, so it only notes it. */
    public static void destory() {
        Log.i("AlibcTradeSDK", "destory");
    }
}
