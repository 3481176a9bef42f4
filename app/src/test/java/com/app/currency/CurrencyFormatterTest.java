/*
 * Robolectric tests of CurrencyFormatter.format, which takes an amount, a currency code, a locale
 * and three int arguments.
 */
package com.app.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyFormatterTest {

    @Test
    public void formatsAnAmountInTheCurrencyAndLocaleGiven() {
        // The code " usd" is still accepted with a leading space and in lower case, and 1234.5
        // keeps one decimal instead of being padded to two.
        assertEquals("$1,234.5", CurrencyFormatter.format(new BigDecimal("1234.5"), " usd", Locale.US, 2, 1, 2));
        // 1.005 comes out as $1.01, so the half rounds up; rounding to even would give $1.00.
        assertEquals("$1.01", CurrencyFormatter.format(new BigDecimal("1.005"), "USD", Locale.US, 2, 1, 2));
    }

    @Test
    public void arabicAmountsComeOutInLatinDigits() {
        String out = CurrencyFormatter.format(new BigDecimal("12.5"), "USD", new Locale("ar", "EG"), 1, 1, 2);
        // Arabic-Indic digits and the Arabic decimal and thousands separators (U+0660 to U+0669,
        // U+066B, U+066C) must not appear.
        assertFalse(out, out.matches(".*[\u0660-\u0669\u066b\u066c].*"));
        assertTrue(out, out.contains("12.5"));
    }

    @Test
    public void missingInputOrAnUnknownCodeGivesNoText() {
        // A null amount, an empty code and a code with no known currency each give an empty string
        // instead of throwing.
        assertEquals("", CurrencyFormatter.format(null, "USD", Locale.US, 2, 1, 2));
        assertEquals("", CurrencyFormatter.format(BigDecimal.ONE, "", Locale.US, 2, 1, 2));
        assertEquals("", CurrencyFormatter.format(BigDecimal.ONE, "NOTACODE", Locale.US, 2, 1, 2));
    }
}
