package me.ele.warlock.o2ohome.util;

/**
 * String checks for the o2ohome module's models and views.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    /** The string itself, or "" for null, so that a model's getter never hands out null. */
    public static String getNoNullString(String value) {
        return value == null ? "" : value;
    }
}
