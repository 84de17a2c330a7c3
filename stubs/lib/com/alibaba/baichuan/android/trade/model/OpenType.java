// Stand-in for com.alibaba.baichuan.android.trade.model.OpenType of Alibaba's Baichuan trade SDK 3.x (not served by any registry here).
package com.alibaba.baichuan.android.trade.model;

/** H5: the page opens in a WebView; Native: in the Taobao app. */
public enum OpenType {
    H5, Native
}
