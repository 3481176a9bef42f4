/*
 * Product under Add's type rules: Integer 3 and Long 4 give Long 12, while 3 and 0.5 give Double
 * 1.5; int and long products wrap on overflow.
 */
package com.lorradex.compare;

/**
 * See {@link Add}.
 */
public class Multiply {

    public static Number apply(Number op1, Number op2) {
        if (Add.isIntegral(op1) && Add.isIntegral(op2)) {
            if (op1 instanceof Long || op2 instanceof Long) {
                return op1.longValue() * op2.longValue();
            }
            return op1.intValue() * op2.intValue();
        }
        return op1.doubleValue() * op2.doubleValue();
    }
}
