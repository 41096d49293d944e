/*
 * Formats doubles to exactly two or one fraction digits using DecimalFormat instances that are
 * created lazily and kept in static fields for later calls.
 */
package com.torbeza.hirefare.util;

import java.text.DecimalFormat;

public class NumberUtil {

    private static DecimalFormat decimal2pointFormatter;
    private static DecimalFormat decimal1pointFormatter;

    public static String get2DecimalPointFormatteredValue(double value) {
        if (decimal2pointFormatter == null) {
            decimal2pointFormatter = new DecimalFormat();
            // Equal minimum and maximum fix the digit count, so 3.0 gives "3.00"; grouping and
            // separators come from the default locale.
            decimal2pointFormatter.setMinimumFractionDigits(2);
            decimal2pointFormatter.setMaximumFractionDigits(2);
        }
        return decimal2pointFormatter.format(value);
    }

    public static String get1DecimalPointFormatteredValue(double value) {
        if (decimal1pointFormatter == null) {
            decimal1pointFormatter = new DecimalFormat();
            // Same scheme with one digit: 7 gives "7.0".
            decimal1pointFormatter.setMinimumFractionDigits(1);
            decimal1pointFormatter.setMaximumFractionDigits(1);
        }
        return decimal1pointFormatter.format(value);
    }

}
