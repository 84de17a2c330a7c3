/*
 * Posts order numbers as the form field orderIds, with the stored token as Authorization when
 * signed in, and passes the parsed ResponseType to the callback on the main thread.
 */
package com.zalrivan.juyouai.http;

import com.zalrivan.juyouai.response.ResponseType;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品订单接口
 */
public class GoodsApi {

    /**
     * 保存淘宝订单号，orderIds为逗号结尾的订单号
     */
    public static void requestSaveOrderId(String orderIds, ResultCallback<ResponseType> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderIds", orderIds);
        OkHttpClientManager manager = OkHttpClientManager.getInstance();
        manager.deliveryResult(callback, manager.buildPostRequest(Config.URL_SAVE_ORDER, params, manager.getAuthorization()));
    }
}
