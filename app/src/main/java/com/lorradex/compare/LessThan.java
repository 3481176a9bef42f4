/*
 * Evaluates op1 < op2 for boxed numbers and numeric strings, mirroring GreaterThan branch for
 * branch. lessThan(Object, Number) picks a primitive overload from op1's runtime type, and each
 * overload picks from op2's type. The comparison therefore runs at the wider of the two types
 * after numeric promotion. Integer, Short and Byte are treated alike as int. The result is one of
 * the Boolean constants, while unsupported types, unparsable strings and nulls end in an
 * exception.
 */
package com.lorradex.compare;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 1373, 72})
public class LessThan {

    // Floating-point comparisons are written as !(a < b) so that NaN yields false.
    private static Object lessThan(int op1, Number op2) {
        if (op2 instanceof Integer || op2 instanceof Short || op2 instanceof Byte) {
            // Exact integer path with the test inverted, since op1 >= op2 means not less: 3 vs 3L
            // gives 3 >= 3, so FALSE, and 2 vs 3 gives TRUE.
            return op1 >= op2.intValue() ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Long) {
            return op1 >= op2.longValue() ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Float) {
            return !(op1 < op2.floatValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Double) {
            return !(op1 < op2.doubleValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else {
            // Unsupported Number subclasses such as AtomicInteger throw here, and a null op2
            // throws NullPointerException from getClass().
            throw new UnsupportedOperationException(op2.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    private static Object lessThan(long op1, Number op2) {
        if (op2 instanceof Integer || op2 instanceof Short || op2 instanceof Byte) {
            return op1 >= op2.intValue() ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Long) {
            return op1 >= op2.longValue() ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Float) {
            return !(op1 < op2.floatValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Double) {
            return !(op1 < op2.doubleValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else {
            throw new UnsupportedOperationException(op2.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    private static Object lessThan(float op1, Number op2) {
        if (op2 instanceof Integer || op2 instanceof Short || op2 instanceof Byte) {
            return !(op1 < op2.intValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Long) {
            // The long is widened to float, so 16777216f < 16777217L compares 16777216f with
            // 16777216f and returns FALSE.
            return !(op1 < op2.longValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Float) {
            return !(op1 < op2.floatValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Double) {
            return !(op1 < op2.doubleValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else {
            throw new UnsupportedOperationException(op2.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    private static Object lessThan(double op1, Number op2) {
        if (op2 instanceof Integer || op2 instanceof Short || op2 instanceof Byte) {
            return !(op1 < op2.intValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Long) {
            return !(op1 < op2.longValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Float) {
            return !(op1 < op2.floatValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else if (op2 instanceof Double) {
            return !(op1 < op2.doubleValue()) ? Boolean.FALSE : Boolean.TRUE;
        } else {
            throw new UnsupportedOperationException(op2.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    public static Object lessThan(Object op1, Number op2) {
        if (op1 instanceof Integer || op1 instanceof Short || op1 instanceof Byte) {
            return lessThan(((Number) op1).intValue(), op2);
        } else if (op1 instanceof Long) {
            // Casting the Object to long unboxes the Long and selects the long overload.
            return lessThan((long) op1, op2);
        } else if (op1 instanceof Float) {
            return lessThan((float) op1, op2);
        } else if (op1 instanceof Double) {
            return lessThan((double) op1, op2);
        } else if (op1 instanceof String) {
            try {
                // Strings go through Float.parseFloat, so "NaN" compares FALSE against anything,
                // and " -1 " is accepted with its surrounding spaces trimmed.
                return lessThan(Float.parseFloat((String) op1), op2);
            } catch (NumberFormatException e) {
                // The NumberFormatException is dropped, so callers only see an
                // UnsupportedOperationException naming java.lang.String.
                throw new UnsupportedOperationException(op1.getClass().getName() + "This type of addition operation is not supported");
            }

        } else {
            // Reached by Boolean, Character and any other object, and by null, where getClass()
            // throws NullPointerException.
            throw new UnsupportedOperationException(op1.getClass().getName() + "This type of addition operation is not supported");
        }
    }

}
