package com.zalrivan.juyouai.bean;

import com.zalrivan.juyouai.newedition.bean.GoodsList;

/**
 * 商品，字段同商品列表接口返回的商品
 */
public class Product extends GoodsList.ResultBean.ResultsBean {
}
