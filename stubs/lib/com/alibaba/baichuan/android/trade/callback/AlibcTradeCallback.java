// Stand-in for com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback of Alibaba's Baichuan trade SDK 3.x (not served by any registry here).
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
