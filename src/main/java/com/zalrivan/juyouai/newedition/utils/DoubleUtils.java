package com.zalrivan.juyouai.newedition.utils;

import java.math.BigDecimal;

/**
 * 金额保留两位小数（四舍五入）
 */
public class DoubleUtils {

    /**
     * Going through String.valueOf makes 2.675 round to 2.68; new BigDecimal(2.675) would hold
     * slightly less and give 2.67.
     */
    public static double getTwoDecimal(double num) {
        return new BigDecimal(String.valueOf(num)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
