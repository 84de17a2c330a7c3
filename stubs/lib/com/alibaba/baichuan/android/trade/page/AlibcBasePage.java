// Stand-in for com.alibaba.baichuan.android.trade.page.AlibcBasePage of Alibaba's Baichuan trade SDK 3.x (not served by any registry here).
package com.alibaba.baichuan.android.trade.page;

/** A Taobao page that AlibcTrade.show opens. */
public abstract class AlibcBasePage {
    /** The H5 address of the page. */
    public abstract String genOpenUrl();
}
