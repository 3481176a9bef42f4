/*
 * Null-tolerant helpers: blank and empty checks for strings, collections and maps, an 11-digit
 * phone number check, and price text built on a two-decimal number format.
 */
package me.ele.service;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

public class CommonUtils2 {

    /**
     * Exactly eleven digits with a leading 1, so "13800000000" matches while "+8613800000000" or a
     * ten-digit string does not.
     */
    private static final String PHONE_REGEX = "^1\\d{10}$";
    public static final String CURRENCY_SYMBOL = "¥";

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Whitespace-only text counts as blank, so " \t" returns true.
     */
    public static boolean isBlank(String str) {
        return str == null || str.length() == 0 || str.trim().length() == 0;
    }

    /**
     * Goes through isBlank, so a whitespace-only sequence also counts as empty here.
     */
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || isBlank(charSequence.toString());
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if (isBlank(phoneNumber))
            return false;

        return Pattern.matches(PHONE_REGEX, phoneNumber);
    }
    
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
    
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
    
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
    
    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
    
    /**
     * Returns 0 for null instead of throwing.
     */
    public static int sizeOf(Collection<?> collection) {
        return isEmpty(collection) ? 0 : collection.size();
    }
    
    public static int sizeOf(Map<?, ?> map) {
        return isEmpty(map) ? 0 : map.size();
    }

    public static String formatDecimal(double price) {
        // At most two decimals, trailing zeros dropped and halves rounded up: 3.0 gives "3", 1.126
        // gives "1.13"; separators follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(price);
    }

    public static String formatPrice(double price) {
    	return CURRENCY_SYMBOL + formatDecimal(price);
    }

}
