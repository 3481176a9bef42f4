/*
 * Rounds a double, or the sum or difference of two doubles, to a chosen number of decimal places
 * by working in BigDecimal. The short methods fill in scale 2 and mode 4 and pass everything to
 * roundToScale, addWithRounding or subtractWithRounding, which do the arithmetic. Each method
 * first checks the shared $ipChange hook and, when it reports support for that method's id,
 * returns the dispatched result instead.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;

public class DecimalUtil {
    /**
     * When AndroidInstantRuntime reports support for a method's id string, that method returns
     * ipc$dispatch's result from this object, and its own body runs only otherwise.
     */
    private static transient IpChange $ipChange;

    private static final int DEFAULT_SCALE = 2;

    private static final int ROUNDING_MODE = 4;

    private DecimalUtil() {
    }

    /**
     * Example: 2.675 becomes 2.68, because BigDecimal.valueOf reads the double as its printed
     * decimal "2.675", and mode 4 (BigDecimal.ROUND_HALF_UP) rounds the final 5 up.
     */
    public static double roundToTwoDecimals(double value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112606")) {
            return ((Number) ipChange.ipc$dispatch("112606", new Object[]{Double.valueOf(value)})).doubleValue();
        }
        return roundToScale(value, 2, 4);
    }

    public static double roundToDecimals(double value, int scale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112616")) {
            return ((Number) ipChange.ipc$dispatch("112616", new Object[]{Double.valueOf(value), Integer.valueOf(scale)})).doubleValue();
        }
        return roundToScale(value, scale, 4);
    }

    public static double roundToScale(double value, int scale, int roundingMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112626")) {
            return ((Number) ipChange.ipc$dispatch("112626", new Object[]{Double.valueOf(value), Integer.valueOf(scale), Integer.valueOf(roundingMode)})).doubleValue();
        }
        // valueOf keeps the decimal form the double prints as, so ties are judged on that text.
        // NaN or infinity makes valueOf throw NumberFormatException, and a mode outside
        // BigDecimal's constants makes setScale throw IllegalArgumentException.
        return BigDecimal.valueOf(value).setScale(scale, roundingMode).doubleValue();
    }

    /**
     * Example: 0.1 + 0.2 as plain doubles gives 0.30000000000000004, but here the exact sum 0.3 is
     * set to 0.30 and returned as 0.3.
     */
    public static double addRounded(double value1, double value2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112543")) {
            return ((Number) ipChange.ipc$dispatch("112543", new Object[]{Double.valueOf(value1), Double.valueOf(value2)})).doubleValue();
        }
        return addWithRounding(value1, value2, 2, 4);
    }

    public static double addWithScale(double value1, double value2, int scale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112565")) {
            return ((Number) ipChange.ipc$dispatch("112565", new Object[]{Double.valueOf(value1), Double.valueOf(value2), Integer.valueOf(scale)})).doubleValue();
        }
        return addWithRounding(value1, value2, scale, 4);
    }

    public static double addWithRounding(double value1, double value2, int scale, int roundingMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112590")) {
            return ((Number) ipChange.ipc$dispatch("112590", new Object[]{Double.valueOf(value1), Double.valueOf(value2), Integer.valueOf(scale), Integer.valueOf(roundingMode)})).doubleValue();
        }
        // The sum is exact, so rounding happens once, on the result, and not on each operand.
        BigDecimal result = BigDecimal.valueOf(value1).add(BigDecimal.valueOf(value2));
        return result.setScale(scale, roundingMode).doubleValue();
    }

    public static double subtractRounded(double value1, double value2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112639")) {
            return ((Number) ipChange.ipc$dispatch("112639", new Object[]{Double.valueOf(value1), Double.valueOf(value2)})).doubleValue();
        }
        return subtractWithRounding(value1, value2, 2, 4);
    }

    public static double subtractWithScale(double value1, double value2, int scale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112650")) {
            return ((Number) ipChange.ipc$dispatch("112650", new Object[]{Double.valueOf(value1), Double.valueOf(value2), Integer.valueOf(scale)})).doubleValue();
        }
        return subtractWithRounding(value1, value2, scale, 4);
    }

    public static double subtractWithRounding(double value1, double value2, int scale, int roundingMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112668")) {
            return ((Number) ipChange.ipc$dispatch("112668", new Object[]{Double.valueOf(value1), Double.valueOf(value2), Integer.valueOf(scale), Integer.valueOf(roundingMode)})).doubleValue();
        }
        // Example with scale 2: 1.005 - 0.001 is exactly 1.004 and rounds to 1.0. Rounding each
        // operand first would give 1.01 - 0.00 = 1.01.
        BigDecimal result = BigDecimal.valueOf(value1).subtract(BigDecimal.valueOf(value2));
        return result.setScale(scale, roundingMode).doubleValue();
    }
}
