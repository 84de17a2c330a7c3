/*
 * Gson model whose Result reuses the HomeData.ResultBean item shape.
 */
package com.zalrivan.juyouai.newedition.bean;

/**
 * 启动页广告，字段同首页栏目条目
 */
public class RandBean {

    private HomeData.ResultBean Result;

    public HomeData.ResultBean getResult() {
        return Result;
    }
}
