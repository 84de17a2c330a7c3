// Stand-in for com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage of Alibaba's Baichuan trade SDK 3.x (not served by any registry here).
package com.alibaba.baichuan.android.trade.page;

/** The user's Taobao cart. */
public class AlibcMyCartsPage extends AlibcBasePage {

    @Override
    public String genOpenUrl() {
        return "https://h5.m.taobao.com/mlapp/cart.html";
    }
}
