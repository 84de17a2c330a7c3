// Stand-in for com.alibaba.baichuan.android.trade.model.AlibcShowParams of Alibaba's Baichuan trade SDK 3.x (not served
// by any registry here). There is no Taobao app here, so the trade stand-in shows every page as H5, as the SDK falls
// back to when Taobao is not installed; the open type and back flag change nothing.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean backFlag) {
    }
}
