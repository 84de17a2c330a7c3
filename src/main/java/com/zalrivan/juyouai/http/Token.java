/*
 * Gson bean whose field names match the token response's JSON keys; renaming a field stops it
 * being filled.
 */
package com.zalrivan.juyouai.http;

/**
 * 令牌接口返回的token
 */
public class Token {

    private String access_token;
    private String token_type;
    private String refresh_token;
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
