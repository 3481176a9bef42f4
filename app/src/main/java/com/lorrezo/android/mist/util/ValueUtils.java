/*
 * Helpers for parsing and converting string and number values with fallbacks. The parse methods
 * return the caller's default on empty or unparseable input instead of throwing. Numeric strings
 * are read through BigDecimal where a decimal value is wanted. doubleValue logs every conversion
 * failure and wraps a BigDecimal NullPointerException in its own exception type.
 */
package com.lorrezo.android.mist.util;

import android.text.TextUtils;
import android.util.Log;

import com.lorrezo.android.mist.core.expression.ExpressionContext;

import java.math.BigDecimal;

public class ValueUtils {

    /**
     * The match ignores case, unlike parseBoolean: "TRUE" passes here but parses as false there.
     */
    public static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value);
    }

    public static boolean isFalse(String value) {
        return "false".equalsIgnoreCase(value);
    }

    public static class CastDoubleException extends IllegalArgumentException{

        /**
         * Holds the same cause that is passed to super, so handlers can reach it without getCause.
         */
        public Throwable wrapped;

        CastDoubleException(Throwable e) {
            super("Error occur while cast number to double.", e);
            wrapped = e;
        }
    }

    // 主要是防止BigDecimal转double时产生NPE
    // BigDecimal 出现 NPE 时抛出封装后的 CastDoubleException，其他异常原样抛出
    public static double doubleValue(Number jsValue) {
        try {
            return jsValue.doubleValue();
        } catch (Throwable e) {
            ExpressionContext.getLogger().log(Log.ERROR,"error occur while convert double.", e);
            // Only a NullPointerException from a BigDecimal is wrapped. Every other failure is
            // rethrown unchanged after being logged.
            if (e instanceof NullPointerException && jsValue instanceof BigDecimal) {
                throw new CastDoubleException(e);
            }
            throw e;
        }
    }

    public static boolean parseBoolean(String s, boolean b) {
        if (TextUtils.isEmpty(s)) {
            return b;
        }
        // An exact, case-sensitive match, so any non-empty string other than "true" gives false.
        return "true".equals(s);
    }

    public static int parseIntValue(String s, int defaultValue){
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        // Any parse failure, including overflow such as "3000000000", returns defaultValue.
        try {
            return Integer.parseInt(s);
        }catch (Throwable e){
            // ignored
        }
        return defaultValue;
    }
    public static long parseLongValue(String s, long defaultValue){
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s);
        }catch (Throwable e){
            // ignored
        }
        return defaultValue;
    }

    /**
     * On success this returns a BigDecimal. Otherwise it returns the default boxed as a Double, so
     * callers get one of two Number types.
     */
    public static Number parseNumber(String s, double defaultValue){
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return new BigDecimal(s);
        }catch (NumberFormatException e){
            // ignored
        }
        return defaultValue;
    }

    public static float parseFloat(String s, float defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            // Going through BigDecimal accepts forms like "1e3" but rejects "NaN" and "Infinity",
            // which fall back to defaultValue.
            return new BigDecimal(s).floatValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A null object gives the literal string "null" instead of throwing.
     */
    public static String safeSimpleClassName(Object o) {
        if (o == null) {
            return "null";
        }
        Class<?> clazz = o.getClass();
        if (clazz == null) {
            return "null";
        }
        return clazz.getSimpleName();
    }
}
