/*
 * Divides by 10000 with integer division, so 25000 gives 2 and any remainder is dropped.
 */
package me.ele.pay.api2;

public class AmountUtils {

    public static long fenToYuan(long fen) {
        return fen / 10000;
    }
}
