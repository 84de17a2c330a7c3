/*
 * Gson model of the fans ranking: Result is a list of entries with an avatar URL, a nickname and a
 * total, read from JSON keys of the same names.
 */
package com.zalrivan.juyouai.newedition.utils;

import java.util.List;

/**
 * 粉丝排行
 */
public class FansList {

    private List<ResultBean> Result;

    public List<ResultBean> getResult() {
        return Result;
    }

    public static class ResultBean {

        private String Avatar;
        private String Nick;
        private int Total;

        public String getAvatar() {
            return Avatar;
        }

        public String getNick() {
            return Nick;
        }

        public int getTotal() {
            return Total;
        }
    }
}
