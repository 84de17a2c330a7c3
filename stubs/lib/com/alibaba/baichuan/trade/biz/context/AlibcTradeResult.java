// Stand-in for com.alibaba.baichuan.trade.biz.context.AlibcTradeResult of Alibaba's Baichuan trade SDK 3.x (not served
// by any registry here): the order ids of a finished trade. The trade stand-in never pays, so it never makes one.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {
    public AlibcPayResult payResult;

    public static class AlibcPayResult {
        public List<String> paySuccessOrders;
        public List<String> payFailedOrders;
    }
}
