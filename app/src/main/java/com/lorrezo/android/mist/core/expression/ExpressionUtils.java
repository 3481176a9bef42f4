/*
 * Shared helpers for expression evaluation: truthiness rules for wrapped Value objects and for raw
 * results, equality with an optional numeric mode, indexed reads that return null instead of
 * throwing, and warning output through the ExpressionContext logger.
 */
package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.List;

public class ExpressionUtils {

    /**
     * Check Equals
     * @param check when 1 or less, the values are compared with {@link #isEquals(Value, Value)};
     *              otherwise two numeric (or missing) values are compared by their double value.
     */
    public static boolean isEquals(Value left, Value right, int check) {
        if (check <= 1) {
            return isEquals(left, right);
        }
        if ((null == left || null == left.value || left.value instanceof Number)
                && (null == right || null == right.value || right.value instanceof Number)) {
            // A missing Value or null payload counts as 0, so null equals 0 here, and Integer 1
            // equals Double 1.0.
            Double ret1 = Double.valueOf((null != left && null != left.value ? ((Number) left.value).doubleValue() : 0));
            Double ret2 = Double.valueOf((null != right && null != right.value ? ((Number) right.value).doubleValue() : 0));
            // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ,
            // unlike the == operator.
            return ret1.equals(ret2);
        } else {
            return isEquals(left, right);
        }
    }

    public static boolean isEquals(Value left, Value right) {
        // Two null Values are equal; a single null never is, even if the other wraps a null
        // payload.
        if ((null == left && null == right)
                || (null != left && null != right && left.equals(right))) {
            return true;
        }
        return false;
    }

    public static boolean booleanValue(Value value) {
        if (value != null && value.value != null) {
            if (value.value instanceof Boolean) {
                return (boolean) value.value;
            } else if (value.value instanceof Number) {
                // Numbers are true only when strictly positive, so -1 is false; strings are true
                // when non-empty, and any other non-null object is true.
                return (((Number) value.value).doubleValue() > 0);
            } else if (value.value instanceof String) {
                return !TextUtils.isEmpty((String) value.value);
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the same rules as booleanValue to an unwrapped result, with null giving false.
     */
    public static boolean booleanResult(Object result) {
        if (result == null) {
            return false;
        }
        if (result instanceof Boolean) {
            return (boolean) result;
        } else if (result instanceof Number) {
            return (((Number) result).doubleValue() > 0);
        } else if (result instanceof String) {
            return !TextUtils.isEmpty((String) result);
        }
        return true;
    }

    public static Object safeArrayGet(Object object, int index) {
        try {
            // Array.get throws for null, non-array or out-of-range input, and each case returns
            // null here; primitive elements come back boxed.
            return Array.get(object, index);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object safeListGet(List object, int index) {
        // Out-of-range indexes give null, but a null list still throws.
        return (index < 0 || index >= object.size()) ? null : object.get(index);
    }

    static void printMsg(String msg) {
        // Logs at WARN level with an "exp::" prefix and no throwable.
        ExpressionContext.getLogger().log(Log.WARN, "exp::" + msg, null);
    }

    public static void print(ExpressionNode expression) {
        printMsg(expression.toString());
    }

}
