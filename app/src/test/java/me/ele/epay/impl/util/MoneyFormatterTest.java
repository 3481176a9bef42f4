/*
 * Turns amounts in fen into a yuan string with exactly two decimals, keeping the sign: 12345 gives
 * "123.45" and -120 gives "-1.20".
 */
package me.ele.epay.impl.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyFormatterTest {

    @Test
    public void fenBecomeYuanWithTwoDecimals() {
        assertEquals("123.45", MoneyFormatter.formatMoney(12345L));
        assertEquals("-1.20", MoneyFormatter.formatMoney(-120L));
    }
}
