/*
 * Groups fixed integer request codes as public constants, and each name repeats its value.
 */
package me.ele.tabcontainer.util;

public class RequestCodes {
    public static final int CODE_442 = 442;
    public static final int CODE_443 = 443;
    public static final int CODE_444 = 444;
    public static final int CODE_445 = 445;
    public static final int CODE_446 = 446;
    public static final int CODE_447 = 447;
}
