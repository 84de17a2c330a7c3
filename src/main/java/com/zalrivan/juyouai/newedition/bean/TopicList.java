/*
 * Gson model of the topic list of one category; TopicsBean adds nothing to TopicDetail.ResultBean,
 * so each entry parses with exactly the detail's fields.
 */
package com.zalrivan.juyouai.newedition.bean;

import java.util.List;

/**
 * 某一分类下的话题列表
 */
public class TopicList {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private List<TopicsBean> Topics;

        public List<TopicsBean> getTopics() {
            return Topics;
        }

        /**
         * 话题，字段同话题详情
         */
        public static class TopicsBean extends TopicDetail.ResultBean {
        }
    }
}
