/*
 * Integer division truncates toward zero: 25000 gives 2, and -15000 gives -1.
 */
package me.ele.pay.util;

public class AmountUtils {

    public static long divideByTenThousand(long amount) {
        return amount / 10000L;
    }

}
