/*
 * Static string checks, equality tests and formats, where most methods are further names for a few
 * cores: isEmpty (null or zero length), isBlank (nothing left after trimming), TextUtils.equals
 * and nullToEmpty. Phone checks, equalsIgnoreNull and number formats forward to StringUtils2.
 * Calls to isEmpty inside this class bind to this class's own static method, not to the trimming
 * one StringUtils2 declares, so "  " counts as non-empty here.
 */
package me.ele.base.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * String checks and number formats under the name most callers use; the formats are
 * StringUtils2's ("0.##" numbers, "¥" prices).
 */
public class StringUtils {

    protected StringUtils() {
    }

    /**
     * A string of spaces has a length above zero, so " " returns false; isBlank treats it as
     * empty.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    /**
     * Empty, or whitespace only.
     */
    public static boolean isBlank(CharSequence value) {
        // getTrimmedLength drops leading and trailing characters up to ' ', so " \t\n" gives 0 and
        // returns true.
        return value == null || TextUtils.getTrimmedLength(value) == 0;
    }

    public static boolean isNotBlank(CharSequence value) {
        return !isBlank(value);
    }

    public static boolean hasText(CharSequence value) {
        return isNotBlank(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String nonNull(String value) {
        return nullToEmpty(value);
    }

    /**
     * Any first value of length one or more wins, even " "; otherwise second is returned as it is,
     * null included.
     */
    public static String firstNotEmpty(String first, String second) {
        return isNotEmpty(first) ? first : second;
    }

    /**
     * Two nulls are equal, but null and "" are not; equalsIgnoreNull applies the looser rule.
     */
    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isNotEqual(String a, String b) {
        return !TextUtils.equals(a, b);
    }

    public static boolean equalsNullSafe(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return isEmpty(value);
    }

    public static boolean isNotEmptyText(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean isEmptyText(CharSequence value) {
        return isEmpty(value);
    }

    public static boolean isNotNullOrEmpty(CharSequence value) {
        return isNotEmpty(value);
    }

    public static boolean isNonEmpty(CharSequence value) {
        return isNotEmpty(value);
    }

    /** Null as "", any other value as it is. */
    public static String normalize(String value) {
        return nullToEmpty(value);
    }

    public static String safeString(String value) {
        return nullToEmpty(value);
    }

    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isDifferent(String a, String b) {
        return !TextUtils.equals(a, b);
    }

    public static boolean isTextEmpty(CharSequence value) {
        return isEmpty(value);
    }

    public static boolean equalsIgnoreNull(String a, String b) {
        return StringUtils2.equalsIgnoreNull(a, b);
    }

    /**
     * True only for 11 digits that begin with 1, such as "13812345678"; "+8613812345678" and null
     * give false.
     */
    public static boolean isPhoneNumber(String value) {
        return StringUtils2.isPhoneNumber(value);
    }

    public static boolean isMobileNumber(String value) {
        return StringUtils2.isPhoneNumber(value);
    }

    public static boolean isMobilePhone(String value) {
        return StringUtils2.isPhoneNumber(value);
    }

    public static boolean isValidPhone(String value) {
        return StringUtils2.isPhoneNumber(value);
    }

    public static boolean isMobileFormatted(String value) {
        return StringUtils2.isPhoneNumber(value);
    }

    /**
     * Up to two decimals, with trailing zeros dropped: 10.0 gives "10" and 7.50 gives "7.5".
     */
    public static String formatNumber(double value) {
        return StringUtils2.formatNumber(value);
    }

    public static String format(double value) {
        return StringUtils2.formatNumber(value);
    }

    public static String formatAmount(double value) {
        return StringUtils2.formatNumber(value);
    }

    public static String formatDecimal(double value) {
        return StringUtils2.formatNumber(value);
    }

    /**
     * Money with two decimals, e.g. 3 gives "3.00".
     */
    public static String formatMoney(double value) {
        return StringUtils2.formatTwoDecimals(value);
    }

    /**
     * The currency sign goes before the same format: 12.5 gives "¥12.5" and 12 gives "¥12".
     */
    public static String formatPrice(double value) {
        return StringUtils2.formatPrice(value);
    }

    public static String formatTotalPrice(double value) {
        return StringUtils2.formatPrice(value);
    }

    /**
     * A whole percent, e.g. 95 gives "95%".
     */
    public static String formatRate(double percent) {
        // The int cast drops the fraction, so 99.9 gives "99%"; the argument is already a percent,
        // so 0.95 gives "0%".
        return StringUtils2.formatPercent(percent);
    }

    /**
     * The color a "#RRGGBB" or "#AARRGGBB" string names; 0 (transparent) for none or a bad one.
     */
    public static int parseColor(String color) {
        // Null stops here because Color.parseColor would throw NullPointerException, which the
        // catch below does not take.
        if (isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
