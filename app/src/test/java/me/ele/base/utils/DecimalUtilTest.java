/*
 * Checks that DecimalUtil rounds half up on the decimal value, so 2.345 gives 2.35. A scale of -1
 * rounds to tens, turning 1234 into 1230. Sums and differences are taken in decimal before
 * rounding.
 */
package me.ele.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalUtilTest {

    @Test
    public void roundsHalfUpOnTheDecimalValue() {
        assertEquals(2.35, DecimalUtil.roundToTwoDecimals(2.345), 0);
        assertEquals(1230.0, DecimalUtil.roundToDecimals(1234.0, -1), 0);
    }

    @Test
    public void addsAndSubtractsInDecimalBeforeRounding() {
        assertEquals(0.3, DecimalUtil.addRounded(0.1, 0.2), 0);
        assertEquals(0.1, DecimalUtil.subtractWithScale(1.0, 0.9, 3), 0);
    }
}
