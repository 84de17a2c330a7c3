/*
 * Gson model of the hot-topic categories on the discover page: Result is a list of entries with an
 * id, a title and a cover image URL, filled by matching field names to JSON keys.
 */
package com.zalrivan.juyouai.newedition.bean;

import java.util.List;

/**
 * 发现页热门话题分类
 */
public class FindHot {

    private List<ResultBean> Result;

    public List<ResultBean> getResult() {
        return Result;
    }

    public static class ResultBean {

        private int Id;
        private String Title;
        private String Cover;

        public int getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public String getCover() {
            return Cover;
        }
    }
}
