/*
 * Builds an ICU LocalizedNumberFormatter for one currency amount. The ISO code selects the
 * currency, numberDisplay chooses plain or short compact notation, and unitDisplay chooses how the
 * currency is written. precisionDecimals caps the fraction digits, with half-up rounding. format
 * turns any failure into an empty string.
 */
package com.app.currency;

import android.icu.number.FormattedNumber;
import android.icu.number.FractionPrecision;
import android.icu.number.LocalizedNumberFormatter;
import android.icu.number.Notation;
import android.icu.number.NumberFormatter;
import android.icu.number.Precision;
import android.icu.util.Currency;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

@VersionInfo(
        value = {0, 1, 384, 23}
)
public class IcuCurrencyFormatter {
    private static transient IpChange $ipChange;

    public static String format(BigDecimal amount, String isoCurrencyCode, Locale locale, int unitDisplay, int numberDisplay, int precisionDecimals) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196553")) {
            return (String)change.ipc$dispatch("196553", new Object[]{amount, isoCurrencyCode, locale, unitDisplay, numberDisplay, precisionDecimals});
        } else {
            try {
                FormattedNumber formattedNumber = createFormattedNumber(amount, isoCurrencyCode, locale, unitDisplay, numberDisplay, precisionDecimals);
                // Below API 30, createFormattedNumber returns null, which also gives "".
                return formattedNumber != null ? formattedNumber.toString() : "";
            } catch (Throwable e) {
                return "";
            }
        }
    }

    private static FormattedNumber createFormattedNumber(BigDecimal amount, String isoCurrencyCode, Locale locale, int unitDisplay, int numberDisplay, int precisionDecimals) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196517")) {
            return (FormattedNumber)change.ipc$dispatch("196517", new Object[]{amount, isoCurrencyCode, locale, unitDisplay, numberDisplay, precisionDecimals});
        } else if (Build.VERSION.SDK_INT < 30) {
            return null;
        } else {
            Currency currency = Currency.getInstance(isoCurrencyCode);
            Notation notation = Notation.simple();
            // numberDisplay 1, and any value other than 2, uses plain notation.
            if (numberDisplay == 1) {
                notation = Notation.simple();
            } else if (numberDisplay == 2) {
                // On API 30 exactly, 2 also falls back to plain notation; only later levels get
                // short compact forms.
                if (Build.VERSION.SDK_INT == 30) {
                    notation = Notation.simple();
                } else {
                    notation = Notation.compactShort();
                }
            }

            // At most precisionDecimals fraction digits, with trailing zeros dropped. With 2 and
            // HALF_UP, 1234.565 becomes 1234.57 and 3.10 becomes 3.1.
            FractionPrecision precision = Precision.maxFraction(precisionDecimals);
            LocalizedNumberFormatter nf = NumberFormatter.withLocale(locale).unit(currency).notation(notation).precision(precision).roundingMode(RoundingMode.HALF_UP);
            // 1 shows the ISO code, 3 the narrow symbol and 4 the full currency name; 2 and any
            // other value use the short symbol.
            switch (unitDisplay) {
                case 1:
                    nf = (LocalizedNumberFormatter)nf.unitWidth(NumberFormatter.UnitWidth.ISO_CODE);
                    break;
                case 3:
                    nf = (LocalizedNumberFormatter)nf.unitWidth(NumberFormatter.UnitWidth.NARROW);
                    break;
                case 4:
                    nf = (LocalizedNumberFormatter)nf.unitWidth(NumberFormatter.UnitWidth.FULL_NAME);
                    break;
                default:
                    nf = (LocalizedNumberFormatter)nf.unitWidth(NumberFormatter.UnitWidth.SHORT);
                    break;
            }

            // The BigDecimal is formatted without conversion to double, so half-up rounding
            // applies to the exact decimal value.
            return nf.format(amount);
        }
    }
}
