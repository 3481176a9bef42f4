package me.ele.pay.ui.log;

public class FormatUtils {

    /**
     * Formats money of which value to the unit is Yuan.
     *
     * e.g. formatMoney(1118) returns "11.18", formatMoney(-1122) returns "-11.22".
     */
    public static String formatMoney(long value) {
        boolean negative = value < 0;
        if (negative) {
            value = -value;
            return String.format("-%d.%02d", value / 100, value % 100);
        }

        return String.format("%d.%02d", value / 100, value % 100);
    }

    /**
     * Null and strings no longer than length come back unchanged. Longer ones keep length
     * characters plus "...".
     */
    public static String truncate(String s, int length) {
        return (null != s && s.length() > length) ? (s.substring(0, length) + "...") : s;
    }

}
