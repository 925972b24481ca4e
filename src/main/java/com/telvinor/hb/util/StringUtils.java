/*
 * Static string helpers: isEmpty treats null and whitespace-only text alike, and getPrice rounds
 * half-up to two decimals, so "2.345" gives "2.35".
 */
package com.telvinor.hb.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** 金额保留两位小数，如 "12.5" -> "12.50" */
    public static String getPrice(String price) {
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
