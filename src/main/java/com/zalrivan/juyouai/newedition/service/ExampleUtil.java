/*
 * One static helper, used by MyReceiver to skip blank extras strings.
 */
package com.zalrivan.juyouai.newedition.service;

/**
 * 推送相关的小工具
 */
public class ExampleUtil {

    /**
     * null、空串或只有空白时返回true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
