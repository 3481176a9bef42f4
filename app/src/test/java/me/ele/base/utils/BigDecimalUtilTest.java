/*
 * Pins BigDecimalUtil's rounding and arithmetic to decimal results. 2.675 rounds to 2.68 and 0.1 +
 * 0.2 gives exactly 0.3, both values that plain double math misses. NaN is refused with
 * NumberFormatException.
 */
package me.ele.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BigDecimalUtilTest {

    @Test
    public void moneyMathIsExactToTwoDecimals() {
        assertEquals(2.68, BigDecimalUtil.round(2.675), 0.0);
        assertEquals(0.3, BigDecimalUtil.add4(0.1, 0.2), 0.0);
        assertEquals(0.1, BigDecimalUtil.subtract4(1.0, 0.9), 0.0);
    }

    @Test(expected = NumberFormatException.class)
    public void notANumberIsRefused() {
        BigDecimalUtil.round(Double.NaN);
    }
}
