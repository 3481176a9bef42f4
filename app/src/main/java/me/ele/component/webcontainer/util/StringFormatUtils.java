/*
 * Formats with String.format, but returns the format string unchanged when there are no arguments
 * or formatting throws; for example, format("%d", "x") returns "%d".
 */
package me.ele.component.webcontainer.util;

public class StringFormatUtils {

    public static String format(String format, Object... args) {
        try {
            if (args != null && args.length != 0) {
                return String.format(format, args);
            }
        } catch (Throwable e) {
            // fall back to the unformatted string
        }
        return format;
    }
}
