package me.ele;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Rounding and formatting of the amounts and ratings the shop, order and checkout views show. */
public class NumberUtils {

    protected NumberUtils() {
    }

    /** The value rounded half up to the given number of decimal places. */
    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The value rounded half up to one decimal place, as ratings are shown. */
    public static double round(double value) {
        return round(value, 1);
    }

    public static double a(double value, int scale) {
        return round(value, scale);
    }

    /** The value rounded half up and written with exactly the given number of decimal places. */
    public static String format(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatNumber(double value, int scale) {
        return format(value, scale);
    }

    /** The difference, rounded half up to the given number of decimal places. */
    public static double subtract(double minuend, double subtrahend, int scale) {
        return BigDecimal.valueOf(minuend).subtract(BigDecimal.valueOf(subtrahend))
                .setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The value without trailing zeros: 12.50 gives "12.5", 3.0 gives "3". */
    public static String simplify(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static double toDouble(double value) {
        return value;
    }

    /** The number the text holds, or 0 when it holds none. */
    public static double toDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
