/*
 * Fetches the category list by GET, with the stored token when signed in, parsed into
 * ResCategoryListModel on the main thread.
 */
package com.zalrivan.juyouai.http;

import com.zalrivan.juyouai.response.ResCategoryListModel;

/**
 * 分类接口
 */
public class SortApi {

    /**
     * 分类列表
     */
    public static void getCategoryList(ResultCallback<ResCategoryListModel> callback) {
        OkHttpClientManager manager = OkHttpClientManager.getInstance();
        manager.deliveryResult(callback, manager.buildGetRequest(Config.URL_CATEGORY_LIST, null, manager.getAuthorization()));
    }
}
