package com.lorradex.compare;

/**
 * Compares numbers by value whatever their boxed classes: Integer 1 equals Long 1 and Double 1.0.
 */
public class NumberEquals {

    public static boolean isEqual(Number op1, Number op2) {
        if (Add.isIntegral(op1) && Add.isIntegral(op2)) {
            return op1.longValue() == op2.longValue();
        }
        return Double.compare(op1.doubleValue(), op2.doubleValue()) == 0;
    }
}
