/*
 * Labels a timestamp as today, yesterday or earlier.
 */
package com.zalrivan.juyouai.newedition.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间显示
 */
public class TimeUtil {

    /**
     * 时间 "yyyy-MM-dd HH:mm:ss" 在今天返回"今天"，在昨天返回"昨天"，更早返回空串
     */
    public static String getTimeRange(String time) throws ParseException {
        Calendar date = Calendar.getInstance();
        // Only the date part is parsed: parse stops after "yyyy-MM-dd" and ignores the time, while
        // text not matching the pattern throws ParseException.
        date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // today is midnight at the start of today, so any date on or after it, future days
        // included, counts as today; after the add, the bound is the previous midnight.
        if (!date.before(today)) {
            return "今天";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (!date.before(today)) {
            return "昨天";
        }
        return "";
    }
}
