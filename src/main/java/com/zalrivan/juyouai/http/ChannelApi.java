/*
 * Static calls for section and product lists; each builds a GET request, adds the Authorization
 * header only when a token is stored, and lets OkHttpClientManager parse the body into the
 * callback's type on the main thread.
 */
package com.zalrivan.juyouai.http;

import com.zalrivan.juyouai.bean.ProductQuery;
import com.zalrivan.juyouai.response.ResChannelListModel;
import com.zalrivan.juyouai.response.ResProductListModel;
import com.zalrivan.juyouai.response.ResponseType;

/**
 * 频道和商品列表接口
 */
public class ChannelApi {

    /**
     * 频道列表
     */
    public static void getChannelList(ResultCallback<ResChannelListModel> callback) {
        OkHttpClientManager manager = OkHttpClientManager.getInstance();
        manager.deliveryResult(callback, manager.buildGetRequest(Config.URL_CHANNEL_LIST, null, manager.getAuthorization()));
    }

    /**
     * 按条件分页获取商品列表
     */
    public static void getProductList(ProductQuery query, String url, ResultCallback<ResponseType<ResProductListModel>> callback) {
        OkHttpClientManager manager = OkHttpClientManager.getInstance();
        // query must not be null; its map is URL-encoded and appended to url, with a '?' or '&'
        // added as needed.
        manager.deliveryResult(callback, manager.buildGetRequest(url, query.getQueryMap(), manager.getAuthorization()));
    }

    /**
     * 推荐商品列表
     */
    public static void getRecommendList(String url, ResultCallback<ResponseType<ResProductListModel>> callback) {
        OkHttpClientManager manager = OkHttpClientManager.getInstance();
        manager.deliveryResult(callback, manager.buildGetRequest(url, null, manager.getAuthorization()));
    }
}
