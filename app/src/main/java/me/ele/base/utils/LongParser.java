/*
 * Parses a long, falling back to BigDecimal for decimal or exponent forms and dropping the
 * fractional part; for example, "12.9" gives 12.
 */
package me.ele.base.utils;

import java.math.BigDecimal;

public class LongParser {

    private LongParser() {
    }

    public static long parseLong(String s) throws NumberFormatException {
        long value;

        try {
            value = Long.parseLong(s);
        } catch (NumberFormatException e) {
            value = new BigDecimal(s).longValue();
        }

        return value;
    }
}
