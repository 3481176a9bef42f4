/*
 * Converts a signed fen amount into yuan text with exactly two decimal digits.
 */
package me.ele.epay.impl.password;

import androidx.annotation.NonNull;

public final class YuanFormatter {
    private YuanFormatter() {
    }

    // Formats an amount in fen as yuan with two decimals.
    @NonNull
    public static String formatYuan(long value) {
        // For example, -1205 gives an absolute value of 1205, so yuan 12, jiao 0 and fen 5, and
        // the result is "-12.05".
        final long absVal = Math.abs(value);
        final long yuan = absVal / 100L;
        final long cents = absVal - yuan * 100L;
        final long jiao = cents / 10L;
        final long fen = cents - jiao * 10L;
        return (value >= 0L ? "" : "-") + yuan + "." + jiao + fen;
    }
}
