/*
 * Formats cents as a signed two-decimal string, so -5 becomes "-0.05". ellipsize cuts text longer
 * than the limit and appends "...".
 */
package me.ele.pay.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MoneyFormatterTest {

    @Test
    public void centsBecomeTwoDecimalString() {
        assertEquals("123.45", MoneyFormatter.formatCents(12345L));
        assertEquals("-0.05", MoneyFormatter.formatCents(-5L));
    }

    @Test
    public void longTextIsCutAndMarked() {
        // A string exactly at the limit stays whole, and null passes through as null.
        assertEquals("abc...", MoneyFormatter.ellipsize("abcdef", 3));
        assertEquals("abc", MoneyFormatter.ellipsize("abc", 3));
        assertNull(MoneyFormatter.ellipsize(null, 3));
    }
}
