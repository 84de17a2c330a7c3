// Stand-in for com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams of Alibaba's Baichuan trade SDK 3.x (not served by any registry here).
package com.alibaba.baichuan.trade.biz.core.taoke;

/** The Taobao affiliate (taoke) promotion id a trade is credited to. */
public class AlibcTaokeParams {
    public String pid;
}
