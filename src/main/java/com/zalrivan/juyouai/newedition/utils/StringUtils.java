/*
 * Two string helpers: one pulls field names out of a bean's toString text, the other cuts a URL
 * after its first &.
 */
package com.zalrivan.juyouai.newedition.utils;

public class StringUtils
{
    /*
    * 将字符串分割成字符串数组
    * */
    public static String[] beanToStrings(String str)
    {
        // Reads the names between "[" or ", " and "=". For "Bean[a=1, b=2]" there are two '='
        // signs, so two slots, giving "a" then "b". str must contain "[", and each name starts one
        // character after the previous comma.
        String[] strings = new String[str.split("=").length - 1];
        String substring = str.substring(str.indexOf("["));
        for (int i = 0; i < strings.length; i++)
        {
            strings[i] = substring.substring(1, substring.indexOf("=")).trim();
            substring = substring.substring(substring.indexOf(",") + 1);
        }
        return strings;
    }

    /*
    * 截取url到第一个&为止（含&），没有&时在末尾补上&
    * */
    public static String subString(String url)
    {
        String string;
        if (url.contains("&"))
        {
            string = url.substring(0, url.indexOf("&") + 1);
        }
        else
        {
            string = url + "&";
        }
        return string;
    }
}
