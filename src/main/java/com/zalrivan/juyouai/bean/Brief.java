/*
 * Gson bean for the home page's scrolling purchase feed: a Result list of entries giving nick,
 * time and price as strings.
 */
package com.zalrivan.juyouai.bean;

import java.util.List;

/**
 * 首页滚动播报：谁买了什么
 */
public class Brief {

    private List<ResultBean> Result;

    public List<ResultBean> getResult() {
        return Result;
    }

    public static class ResultBean {

        private String Nick;
        private String Time;
        private String Price;

        public String getNick() {
            return Nick;
        }

        public String getTime() {
            return Time;
        }

        public String getPrice() {
            return Price;
        }
    }
}
