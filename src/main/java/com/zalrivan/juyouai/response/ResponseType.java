/*
 * Generic Gson envelope: IsError and Message describe the call, and Result carries the typed
 * payload. Subclasses fix T, as ResChannelListModel does with a list of sections.
 */
package com.zalrivan.juyouai.response;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的通用结构
 */
public class ResponseType<T> {

    @SerializedName(value = "IsError")
    private boolean isError;

    @SerializedName(value = "Message")
    private String message;

    @SerializedName(value = "Result")
    private T result;

    public boolean isError() {
        return isError;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
