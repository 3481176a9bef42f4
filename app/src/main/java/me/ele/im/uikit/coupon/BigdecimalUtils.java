/*
 * Holds coupon amount and threshold bounds as BigDecimal constants and provides a null-tolerant
 * inclusive range check.
 */
package me.ele.im.uikit.coupon;

import java.math.BigDecimal;

public class BigdecimalUtils {

    public static final BigDecimal MAX_AMOUNT = new BigDecimal(300);
    public static final BigDecimal MIN_AMOUNT = new BigDecimal(1);
    public static final BigDecimal MIN_THRESHOLD = new BigDecimal("2");
    public static final BigDecimal MAX_THRESHOLD = new BigDecimal("301");

    /**
     * Both ends are inclusive and use compareTo, so scale is ignored and 300.00 matches
     * MAX_AMOUNT. Any null argument yields false.
     */
    public static boolean between(BigDecimal value, BigDecimal min, BigDecimal max) {
        if (value != null && min != null && max != null) {
            try {
                boolean maxlessthan = value.compareTo(max) <= 0;
                boolean minmorethan = value.compareTo(min) >= 0;
                return maxlessthan && minmorethan;
            } catch (Exception ex) {
                return false;
            }
        } else {
            return false;
        }
    }
}
