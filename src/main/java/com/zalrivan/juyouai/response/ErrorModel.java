/*
 * Gson model that holds only the Message field of an error response.
 */
package com.zalrivan.juyouai.response;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的错误信息
 */
public class ErrorModel {

    @SerializedName(value = "Message")
    private String message;

    public String getMessage() {
        return message;
    }
}
