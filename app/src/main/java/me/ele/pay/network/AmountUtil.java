/*
 * Converts an amount by integer division by 10000, dropping any remainder.
 */
package me.ele.pay.network;

public class AmountUtil {

    /**
     * Truncates toward zero: 25000 gives 2 and -25000 gives -2.
     */
    public static long toYuan(long amount) {
        return (amount / 10000);
    }

}
