package com.zalrivan.juyouai.response;

import com.zalrivan.juyouai.newedition.bean.HomeList;

import java.util.List;

/**
 * 分类列表
 */
public class ResCategoryListModel extends ResponseType<List<HomeList.ResultBean>> {
}
