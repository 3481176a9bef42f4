/*
 * Integer result codes, each constant named after its own value.
 */
package me.ele.cart;

/**
 * 返回状态码
 */

public class CartResultCodes {
    /**
     * Each value equals the digits in its name, so callers can compare a returned integer directly
     * against these constants.
     */
    public static final int CODE_100084 = 100084;
    public static final int CODE_100086 = 100086;
    public static final int CODE_1107 = 1107;
    public static final int CODE_100087 = 100087;

    public static final int CODE_100088 = 100088;
    public static final int CODE_103582 = 103582;
    public static final int CODE_685 = 685;
    public static final int CODE_686 = 686;
    public static final int CODE_684 = 684;

    public static final int CODE_164 = 164;
    public static final int CODE_103222 = 103222;

    public static final int CODE_1643 = 1643;

    public static final int CODE_102593 = 102593;

    public static final int CODE_1381 = 1381;

}
