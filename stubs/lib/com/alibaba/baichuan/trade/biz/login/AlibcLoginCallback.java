// Stand-in for com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback of Alibaba's Baichuan trade SDK 3.x (not served by any registry here).
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
