/*
 * Gson target for the token reply of WeChat authorization. Each field is filled from the JSON key
 * named in its annotation, so the Java names can differ from the wire names. The getters and
 * setters only read and write those fields.
 */
package com.zalrivan.juyouai.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信授权获取AceessToken用的Bean
 */

public class ResWxTokenModel {

    @SerializedName(value="access_token")
    private String wxAccessToken;

    /**
     * Stays 0 when the reply has no expires_in key, because Gson leaves an absent primitive at its
     * Java default; absent string keys stay null.
     */
    @SerializedName(value="expires_in")
    private int wxExpiresIn;

    @SerializedName(value="refresh_token")
    private String wxRefreshToken;

    @SerializedName(value = "openid")
    private String wxOpenId;

    @SerializedName(value = "scope")
    private String wxScope;

    @SerializedName(value = "unionid")
    private String wxUnionId;

    public String getWxAccessToken() {
        return wxAccessToken;
    }

    public void setWxAccessToken(String wxAccessToken) {
        this.wxAccessToken = wxAccessToken;
    }

    public int getWxExpiresIn() {
        return wxExpiresIn;
    }

    public void setWxExpiresIn(int wxExpiresIn) {
        this.wxExpiresIn = wxExpiresIn;
    }

    public String getWxRefreshToken() {
        return wxRefreshToken;
    }

    public void setWxRefreshToken(String wxRefreshToken) {
        this.wxRefreshToken = wxRefreshToken;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getWxScope() {
        return wxScope;
    }

    public void setWxScope(String wxScope) {
        this.wxScope = wxScope;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }
}
