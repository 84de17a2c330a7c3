/*
 * Gson model of a keyword list in which every entry carries a Word and a numeric Type that tells
 * which list the word belongs to.
 */
package com.zalrivan.juyouai.newedition.bean;

import java.util.List;

/**
 * 关键词：Type=1热门搜索，Type=2搜索框提示
 */
public class KyeWord {

    private List<ResultBean> Result;

    public List<ResultBean> getResult() {
        return Result;
    }

    public static class ResultBean {

        private int Type;
        private String Word;

        public int getType() {
            return Type;
        }

        public String getWord() {
            return Word;
        }
    }
}
