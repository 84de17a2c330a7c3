// Stand-in for com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage of Alibaba's Baichuan trade SDK 3.x (not
// served by any registry here). The H5 order list shows all of the user's orders, so allOrder changes nothing.
package com.alibaba.baichuan.android.trade.page;

/** The user's Taobao orders, on the tab of one status. */
public class AlibcMyOrdersPage extends AlibcBasePage {
    /** By status: 0 all, 1 to pay, 2 to send, 3 to receive, 4 to rate. */
    private static final String[] TABS = {"all", "waitPay", "waitSend", "waitConfirm", "waitRate"};
    private final int status;

    public AlibcMyOrdersPage(int status, boolean allOrder) {
        this.status = status;
    }

    @Override
    public String genOpenUrl() {
        return "https://h5.m.taobao.com/mlapp/olist.html?tabCode=" + TABS[status];
    }
}
