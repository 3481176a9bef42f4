/*
 * Formats a money amount for a locale. API 30 and above use ICU's number formatter, and lower
 * levels use a java.text DecimalFormat fallback; Arabic-language output then has its digits
 * rewritten to ASCII. Both formatters take the same display options and return an empty string on
 * failure. An empty result therefore means either rejected input or a formatting error.
 */
package com.app.currency;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.math.BigDecimal;
import java.util.Locale;

@VersionInfo(
        value = {0, 1, 384, 57}
)
public class CurrencyFormatter {
    private static transient IpChange $ipChange;

    public static String format(BigDecimal amount, String isoCurrencyCode, Locale locale, int unitDisplay, int numberDisplay, int precisionDecimals) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196535")) {
            return (String)change.ipc$dispatch("196535", new Object[]{amount, isoCurrencyCode, locale, unitDisplay, numberDisplay, precisionDecimals});
        } else if (amount != null && !TextUtils.isEmpty(isoCurrencyCode) && locale != null) {
            // Upper-casing with Locale.ROOT keeps the result ASCII even under locales with special
            // casing rules; for example, " usd " becomes "USD".
            String code = isoCurrencyCode.trim().toUpperCase(Locale.ROOT);
            String out;
            if (Build.VERSION.SDK_INT >= 30) {
                out = IcuCurrencyFormatter.format(amount, code, locale, unitDisplay, numberDisplay, precisionDecimals);
            } else {
                out = LegacyCurrencyFormatter.format(amount, code, locale, unitDisplay, numberDisplay, precisionDecimals);
            }

            // Only the language is tested, so ar-EG and ar-SA both get Latin digits.
            return isArabic(locale) ? toLatinDigits(out) : out;
        } else {
            return "";
        }
    }

    private static boolean isArabic(Locale locale) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196550")) {
            return (Boolean)change.ipc$dispatch("196550", new Object[]{locale});
        } else if (locale == null) {
            return false;
        } else {
            // Only the language code ar matches; other languages written in Arabic script keep
            // their own digits.
            return "ar".equalsIgnoreCase(locale.getLanguage());
        }
    }

    // Replaces locale digits and Arabic separators with ASCII digits, ',' and '.'.
    private static String toLatinDigits(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196555")) {
            return (String)change.ipc$dispatch("196555", new Object[]{s});
        } else if (s != null && !s.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            char[] chars = s.toCharArray();
            int length = chars.length;

            for(int i = 0; i < length; ++i) {
                char ch = chars[i];
                int num;
                // isDigit accepts any Unicode decimal digit. For example, U+0663 has numeric value
                // 3 and becomes 48 + 3, the ASCII character '3'.
                if (Character.isDigit(ch)) {
                    num = Character.getNumericValue(ch);
                    if (num >= 0 && num <= 9) {
                        num = 48 + num;
                        sb.append((char)num);
                        continue;
                    }
                } else {
                    if (ch == '\u066c') {
                        sb.append(',');
                        continue;
                    }

                    if (ch == '\u066b') {
                        sb.append('.');
                        continue;
                    }
                }

                // Everything else, such as letters of a currency symbol and spaces, is copied
                // unchanged.
                sb.append(ch);
            }

            return sb.toString();
        } else {
            // null and empty strings are returned as they came in.
            return s;
        }
    }
}
