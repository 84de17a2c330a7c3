/*
 * Converts between Date and text with a pattern the caller supplies, and DEFAULT_PATTERN is one
 * ready-made pattern for callers to pass. Neither method throws on a ParseException or on a null
 * date.
 */
package com.zalrivan.juyouai.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期解析与格式化
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按格式解析日期，解析失败返回null
     */
    public static Date parseDate(String date, String pattern) {
        try {
            // A new formatter is built on each call, so calls share no formatter state.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按格式输出日期，日期为null时返回空串
     */
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }
}
