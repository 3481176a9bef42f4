/*
 * Rounds doubles, and adds or subtracts pairs of them, at a given decimal scale using BigDecimal,
 * then returns a double again. Each short overload fills in a scale of 2, HALF_UP rounding or
 * both. It then delegates to round(value, newScale, roundingMode), add2 or subtract2, which do the
 * work. Inputs pass through their decimal string form, so rounding acts on the digits
 * Double.toString prints.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;

public class BigDecimalUtil {

    /**
     * A method whose id AndroidInstantRuntime.support accepts returns ipc$dispatch's result
     * instead of computing it.
     */
    private static transient IpChange $ipChange;

    /**
     * Scale 2 keeps two digits after the decimal point.
     */
    private static final int DEFAULT_SCALE = 2;

    /**
     * HALF_UP rounds a trailing 5 away from zero: 2.345 becomes 2.35 and -2.345 becomes -2.35.
     */
    private static final int DEFAULT_ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;

    private BigDecimalUtil() {
    }

    public static double round(double value) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "142795");
        if (isSupport) {
            return ((Double) ipChange.ipc$dispatch("142795", new Object[]{new Double(value)})).doubleValue();
        }
        return round(value, DEFAULT_SCALE, DEFAULT_ROUNDING_MODE);
    }

    public static double round(double value, int newScale) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "142804");
        if (isSupport) {
            return ((Double) ipChange.ipc$dispatch("142804", new Object[]{new Double(value), new Integer(newScale)})).doubleValue();
        }
        // Only the scale varies here; HALF_UP is always applied.
        return round(value, newScale, BigDecimal.ROUND_HALF_UP);
    }

    public static double round(double value, int newScale, int roundingMode) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "142818");
        if (isSupport) {
            return ((Double) ipChange.ipc$dispatch("142818", new Object[]{new Double(value), new Integer(newScale), new Integer(roundingMode)})).doubleValue();
        }

        // Building from String.valueOf keeps the printed digits: 2.675 becomes 2.68, whereas the
        // exact binary value 2.67499... would round to 2.67. NaN and infinities have no decimal
        // form and throw NumberFormatException.
        final BigDecimal dividend = new BigDecimal(String.valueOf(value));
        // A negative scale rounds left of the point, e.g. 1234.5 at scale -2 gives 1200.0.
        // ROUND_UNNECESSARY throws ArithmeticException when digits would be dropped, and an
        // unknown mode value throws IllegalArgumentException.
        final BigDecimal result = dividend.setScale(newScale, roundingMode);
        // The rounded decimal becomes the nearest double, which may not hold it exactly.
        return result.doubleValue();
    }

    public static double add4(double value1, double value2) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "142731");
        if (isSupport) {
            return ((Double) ipChange.ipc$dispatch("142731", new Object[]{new Double(value1), new Double(value2)})).doubleValue();
        }
        return add2(value1, value2, DEFAULT_SCALE, DEFAULT_ROUNDING_MODE);
    }

    public static double add3(double value1, double value2, int newScale) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "142752");
        if (isSupport) {
            return ((Double) ipChange.ipc$dispatch("142752", new Object[]{new Double(value1), new Double(value2), new Integer(newScale)})).doubleValue();
        }
        return add2(value1, value2, newScale, DEFAULT_ROUNDING_MODE);
    }

    public static double add2(double value1, double value2, int newScale, int roundingMode) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "142779");
        if (isSupport) {
            return ((Double) ipChange.ipc$dispatch("142779", new Object[]{new Double(value1), new Double(value2), new Integer(newScale), new Integer(roundingMode)})).doubleValue();
        }

        final BigDecimal dividend = new BigDecimal(String.valueOf(value1));
        final BigDecimal divisor = new BigDecimal(String.valueOf(value2));
        // The sum is exact before the single rounding: 0.1 + 0.2 gives 0.3, where plain double
        // addition gives 0.30000000000000004.
        final BigDecimal result = dividend.add(divisor).setScale(newScale, roundingMode);
        return result.doubleValue();
    }

    public static double subtract4(double value1, double value2) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "142839");
        if (isSupport) {
            return ((Double) ipChange.ipc$dispatch("142839", new Object[]{new Double(value1), new Double(value2)})).doubleValue();
        }
        return subtract2(value1, value2, DEFAULT_SCALE, DEFAULT_ROUNDING_MODE);
    }

    public static double subtract3(double val1, double val2, int newScale) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "142854");
        if (isSupport) {
            return ((Double) ipChange.ipc$dispatch("142854", new Object[]{new Double(val1), new Double(val2), new Integer(newScale)})).doubleValue();
        }

        return subtract2(val1, val2, newScale, DEFAULT_ROUNDING_MODE);
    }

    public static double subtract2(double val1, double val2, int newScale, int roundingMode) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "142870");
        if (isSupport) {
            return ((Double) ipChange.ipc$dispatch("142870", new Object[]{new Double(val1), new Double(val2), new Integer(newScale), new Integer(roundingMode)})).doubleValue();
        }

        final BigDecimal dividend = new BigDecimal(String.valueOf(val1));
        final BigDecimal divisor = new BigDecimal(String.valueOf(val2));
        // Same scheme for subtraction: 1.0 - 0.9 gives 0.1 instead of the double result
        // 0.09999999999999998.
        final BigDecimal result = dividend.subtract(divisor).setScale(newScale, roundingMode);
        return result.doubleValue();
    }

}
