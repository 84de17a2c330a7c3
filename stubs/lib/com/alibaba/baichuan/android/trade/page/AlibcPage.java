// Stand-in for com.alibaba.baichuan.android.trade.page.AlibcPage of Alibaba's Baichuan trade SDK 3.x (not served by any registry here).
package com.alibaba.baichuan.android.trade.page;

/** Any page, by its address. */
public class AlibcPage extends AlibcBasePage {
    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    @Override
    public String genOpenUrl() {
        return url;
    }
}
