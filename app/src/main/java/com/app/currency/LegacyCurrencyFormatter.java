/*
 * Formats a currency amount with java.text.DecimalFormat; CurrencyFormatter calls it below API 30.
 * It starts from the locale's currency pattern. For unitDisplay 1 it swaps the symbol for the ISO
 * code, and for unitDisplay 4 for the currency's display name. It then caps fraction digits with
 * half-up rounding.
 */
package com.app.currency;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

@VersionInfo(
        value = {0, 1, 384, 39}
)
public class LegacyCurrencyFormatter {
    private static transient IpChange $ipChange;

    public static String format(BigDecimal amount, String currencyCode, Locale locale, int unitDisplay, int numberDisplay, int precisionDecimals) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196513")) {
            return (String)change.ipc$dispatch("196513", new Object[]{amount, currencyCode, locale, unitDisplay, numberDisplay, precisionDecimals});
        } else {
            try {
                // java.util.Currency throws for a code it does not know, and the catch turns that
                // into "".
                Currency c = Currency.getInstance(currencyCode);
                DecimalFormat df = createFormatter(c, locale, unitDisplay, numberDisplay, precisionDecimals);
                return df.format(amount);
            } catch (Throwable e) {
                return "";
            }
        }
    }

    private static DecimalFormat createFormatter(Currency c, Locale locale, int unitDisplay, int numberDisplay, int precisionDecimals) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196532")) {
            return (DecimalFormat)change.ipc$dispatch("196532", new Object[]{c, locale, unitDisplay, numberDisplay, precisionDecimals});
        } else {
            // If the locale's currency format is not a DecimalFormat, this cast throws, and
            // format's catch returns "".
            DecimalFormat df = (DecimalFormat)NumberFormat.getCurrencyInstance(locale);
            // Sets the currency so the symbol and formatting follow the requested code rather than
            // the locale's own currency.
            df.setCurrency(c);
            switch (unitDisplay) {
                case 1: {
                    // Show the ISO code, separated from the number by a non-breaking space.
                    DecimalFormatSymbols sym = df.getDecimalFormatSymbols();
                    // The symbol becomes the ISO code itself, such as USD, which DecimalFormat
                    // prints wherever a single ¤ appears in the pattern.
                    sym.setCurrencySymbol(c.getCurrencyCode());
                    df.setDecimalFormatSymbols(sym);
                    // The edits below work on the pattern text, where ¤ is the currency
                    // placeholder and # or 0 a digit. For example, "¤#,##0.00" gains a no-break
                    // space after ¤ and prints USD, a no-break space, then 1,234.50.
                    String p = df.toPattern();
                    if (p.contains("\u00a4#") || p.contains("\u00a40")) {
                        p = p.replace("\u00a4#", "\u00a4\u00a0#").replace("\u00a40", "\u00a4\u00a00");
                    }

                    if (p.contains("#\u00a4") || p.contains("0\u00a4")) {
                        p = p.replace("#\u00a4", "#\u00a0\u00a4").replace("0\u00a4", "0\u00a0\u00a4");
                    }

                    // These later checks handle a minus sign next to ¤. Each runs on the pattern
                    // already changed by the checks before it.
                    if (p.contains("\u00a4-#") || p.contains("\u00a4-0")) {
                        p = p.replace("\u00a4-#", "\u00a4\u00a0-#").replace("\u00a4-0", "\u00a4\u00a0-0");
                    }

                    if (p.contains("-\u00a4#") || p.contains("-\u00a40")) {
                        p = p.replace("-\u00a4#", "-\u00a0\u00a4#").replace("-\u00a40", "-\u00a0\u00a40");
                    }

                    df.applyPattern(p);
                    break;
                }
                case 4: {
                    // Show the full currency name.
                    String symbol = null;
                    if (Build.VERSION.SDK_INT >= 19) {
                        // Below API 19, symbol stays null.
                        symbol = c.getDisplayName(locale);
                    }

                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            // Reuses ICU's pattern for this locale and style 6 in the java.text
                            // formatter. On any failure the pattern from getCurrencyInstance is
                            // kept.
                            android.icu.text.DecimalFormat icuDecimal = (android.icu.text.DecimalFormat)android.icu.text.NumberFormat.getInstance(locale, 6);
                            String pat = icuDecimal.toPattern();
                            // java.text reads ¤¤ as the ISO code, so runs of signs are collapsed
                            // to one ¤, which prints the symbol set below. Triples go first,
                            // because collapsing pairs first would turn ¤¤¤ into ¤¤.
                            pat = pat.replace("\u00a4\u00a4\u00a4", "\u00a4").replace("\u00a4\u00a4", "\u00a4");
                            df.applyPattern(pat);
                        } catch (Throwable e) {
                        }
                    }

                    DecimalFormatSymbols sym = df.getDecimalFormatSymbols();
                    sym.setCurrencySymbol(symbol);
                    df.setDecimalFormatSymbols(sym);
                    break;
                }
                default:
                    break;
            }

            // These limits are set after every applyPattern call, because applying a pattern
            // resets them. A negative precision is treated as 0.
            df.setMaximumFractionDigits(precisionDecimals);
            // A zero minimum drops trailing zeros. For example, 12.50 with precision 2 prints
            // 12.5, and the exact BigDecimal 1.005 rounds half-up to 1.01.
            df.setMinimumFractionDigits(0);
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df;
        }
    }
}
