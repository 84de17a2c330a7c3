package com.zalrivan.juyouai.util;

/**
 * 微信开放平台
 */
public class WxUtil {

    /**
     * 应用在微信开放平台的 AppID（本地运行时由微信的替身应答）
     */
    public static final String WEIXIN_APP_ID = "wx0123456789abcdef";
}
