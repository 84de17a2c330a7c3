/*
 * Holds shared constants: string codes for banner types, the announcement message type code, the
 * request code for editing user info, and SharedPreferences names for search history and the
 * token.
 */
package com.zalrivan.juyouai.base;

/**
 * 常量
 */
public class Constant {
    public static final String BANNER_TYPE_WEB = "APP_PAGE";
    public static final String BANNER_TYPE_LIST = "DATA";
    public static final String BANNER_TYPE_TOPICDATA = "TOPICDATA";
    public static final String BANNER_TYPE_BROWSER = "BROWSER_PAGE";
    public static final String BANNER_TYPE_DETAIL = "DETAIL";

    /**
     * 公告的消息类型
     */
    public static byte MSG_ANNOUNCEMENT = 0x01;

    public static final int REQUEST_CODE_USER_INFO = 2; // 修改用户信息请求码

    public static String SHAREDPREFERENCES_SEARCH="搜索";
    public static String SHAREDPREFERENCES_SEARCH_NEARLY="最近搜索";
    public static String SHAREDPREFERENCES_SEARCH_HOT="热门搜索";

    public static String SHAREDPREFERENCES_TOKEN="token";
}
