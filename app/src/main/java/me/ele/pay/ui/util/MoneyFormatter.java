/*
 * Formats amounts given in cents as text with two decimals. It also cuts text to a limit and adds
 * three dots.
 */
package me.ele.pay.ui.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MoneyFormatter {
    private static transient IpChange $ipChange;

    public static String formatCents(long cents) {

        IpChange $ipChange = MoneyFormatter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82897")) {
            return (String) $ipChange.ipc$dispatch("82897", new Object[]{Long.valueOf(cents)});
        }
        // The sign is handled separately so that both the whole and the fraction parts print
        // without a sign. For example, −1234 gives "-12.34" and 5 gives "0.05".
        boolean negative = cents < 0;
        if (negative) {
            cents = -cents;
            return String.format("-%d.%02d", cents / 100, cents % 100);
        } else {
            return String.format("%d.%02d", cents / 100, cents % 100);
        }
    }

    public static String ellipsize(String text, int limit) {

        IpChange $ipChange = MoneyFormatter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82904")) {
            return (String) $ipChange.ipc$dispatch("82904", new Object[]{text, Integer.valueOf(limit)});
        }
        // Null text, or text within the limit, is returned unchanged. Longer text keeps its first
        // limit characters plus "...", for a length of limit + 3. For non-null text, a negative
        // limit makes substring throw.
        if (text != null && text.length() > limit) {
            return text.substring(0, limit) + "...";
        } else {
            return text;
        }
    }

}
