// Stand-in for com.alibaba.baichuan.trade.biz.login.AlibcLogin of Alibaba's Baichuan trade SDK 3.x (not served by any
// registry here). Plain Taobao sign-in: there is no Taobao account service here, so showLogin lets the caller go on.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onSuccess(0);
    }
}
