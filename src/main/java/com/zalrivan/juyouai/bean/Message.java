/*
 * Gson bean holding one message's text in its Message field.
 */
package com.zalrivan.juyouai.bean;

/**
 * 客服中心的一条消息
 */
public class Message {

    private String Message;

    public String getMessage() {
        return Message;
    }
}
