/*
 * Formats cent amounts as decimal strings and shortens long text.
 */
package me.ele.pay.ui.util;

public class TextFormatUtil {

    /**
     * @param cents 分
     */
    public static String formatCents(long cents) {
        // The sign is split off so that division and remainder work on a positive value: -1234
        // gives "-12.34", and 5 gives "0.05".
        boolean minus = cents < 0;
        if (minus) {
            cents = -cents;
            return String.format("-%d.%02d", cents / 100, cents % 100);
        } else {
            return String.format("%d.%02d", cents / 100, cents % 100);
        }
    }

    public static String ellipsize(String text, int maxLength) {
        // Null or short text comes back unchanged; longer text keeps its first maxLength chars
        // plus "...".
        if (text != null && text.length() > maxLength) {
            return text.substring(0, maxLength) + "...";
        } else {
            return text;
        }
    }
}
