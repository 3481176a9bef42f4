package com.lorradex.compare;

/**
 * Arithmetic of the expression language: integers stay integers (int, widened to long when either
 * side is long), and anything else is computed in double.
 */
public class Add {

    public static Number apply(Number op1, Number op2) {
        if (isIntegral(op1) && isIntegral(op2)) {
            if (op1 instanceof Long || op2 instanceof Long) {
                return op1.longValue() + op2.longValue();
            }
            return op1.intValue() + op2.intValue();
        }
        return op1.doubleValue() + op2.doubleValue();
    }

    static boolean isIntegral(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }
}
