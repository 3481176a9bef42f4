/*
 * Rounds, adds and subtracts doubles through BigDecimal and returns the result as a double at a
 * fixed scale, which defaults to two places rounded half-up. The shorter overloads only fill in
 * the default scale and rounding mode before calling the full form.
 */
package me.ele.base.utils;

import java.math.BigDecimal;

public class DecimalUtils {

    private static final int DEFAULT_SCALE = 2;
    private static final int DEFAULT_ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;

    private DecimalUtils() {
    }

    public static double round(double d) {
        return round(d, DEFAULT_SCALE, DEFAULT_ROUNDING_MODE);
    }

    public static double round(double d, int scale) {
        return round(d, scale, DEFAULT_ROUNDING_MODE);
    }

    public static double round(double d, int scale, int roundingMode) {
        // String.valueOf gives the shortest decimal form of d rather than its exact binary value.
        // round(2.345) therefore sees "2.345" and gives 2.35, whereas new BigDecimal(2.345) would
        // round down to 2.34. NaN and infinities produce strings that BigDecimal rejects with
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(d));
        return bigDecimal.setScale(scale, roundingMode).doubleValue();
    }

    public static double add(double d1, double d2) {
        return add(d1, d2, DEFAULT_SCALE, DEFAULT_ROUNDING_MODE);
    }

    public static double add(double d1, double d2, int scale) {
        return add(d1, d2, scale, DEFAULT_ROUNDING_MODE);
    }

    public static double add(double d1, double d2, int scale, int roundingMode) {
        BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(d1));
        BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(d2));
        // Summing in decimal avoids binary error: add(0.1, 0.2) gives 0.3 instead of
        // 0.30000000000000004, and only then is the sum rounded to the scale.
        return bigDecimal1.add(bigDecimal2).setScale(scale, roundingMode).doubleValue();
    }

    public static double subtract(double d1, double d2) {
        return subtract(d1, d2, DEFAULT_SCALE, DEFAULT_ROUNDING_MODE);
    }

    public static double subtract(double d1, double d2, int scale) {
        return subtract(d1, d2, scale, DEFAULT_ROUNDING_MODE);
    }

    public static double subtract(double d1, double d2, int scale, int roundingMode) {
        BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(d1));
        BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(d2));
        // Likewise, subtract(1.0, 0.9) gives 0.1 rather than 0.09999999999999998.
        return bigDecimal1.subtract(bigDecimal2).setScale(scale, roundingMode).doubleValue();
    }
}
