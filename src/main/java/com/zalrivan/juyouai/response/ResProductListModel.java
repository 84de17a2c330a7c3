/*
 * Gson model pairing the TotalResults count with the Results list of Product, exposed as
 * goodsList. Unlike the other list models, it does not extend ResponseType.
 */
package com.zalrivan.juyouai.response;

import com.google.gson.annotations.SerializedName;
import com.zalrivan.juyouai.bean.Product;

import java.util.List;

/**
 * 商品列表
 */
public class ResProductListModel {

    @SerializedName(value = "TotalResults")
    private int totalResults;

    @SerializedName(value = "Results")
    private List<Product> goodsList;

    public int getTotalResults() {
        return totalResults;
    }

    public List<Product> getGoodsList() {
        return goodsList;
    }
}
