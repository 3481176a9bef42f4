/*
 * Integer result codes shared by name. The two 3068 constants hold the same value, so a switch
 * cannot list both as separate cases.
 */
package me.ele.base;

public class ResultCodes {
    public static final int CODE_3068_A = 3068;
    public static final int CODE_3068_B = 3068;
    public static final int CODE_437 = 437;
    public static final int CODE_436 = 436;
    public static final int CODE_2897 = 2897;
    public static final int CODE_2896 = 2896;
    public static final int CODE_454 = 454;
    public static final int CODE_74 = 74;
}
