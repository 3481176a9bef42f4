/*
 * Defines integer constants, each named after its own value. As static final ints they are
 * compile-time constants, inlined into callers and usable as switch case labels.
 */
package me.ele.account;

public class RequestCodes {
    public static final int CODE_364 = 364;
    public static final int CODE_3954 = 3954;
    public static final int CODE_100093 = 100093;
    public static final int CODE_105010 = 105010;
    /**
     * Holds 2168, the same value as CODE_2168 further down, so the two compare equal and cannot
     * both appear as case labels in one switch.
     */
    public static final int CODE_2168_UPPER = 2168;
    /**
     * The six codes from here down are the consecutive values 107036 to 107031, listed in
     * descending order.
     */
    public static final int CODE_107036 = 107036;
    public static final int CODE_107035 = 107035;
    public static final int CODE_107034 = 107034;
    public static final int CODE_107033 = 107033;
    public static final int CODE_107032 = 107032;
    public static final int CODE_107031 = 107031;
    public static final int CODE_311 = 311;
    public static final int CODE_312 = 312;
    public static final int CODE_313 = 313;
    public static final int CODE_106091 = 106091;
    public static final int CODE_106089 = 106089;
    public static final int CODE_106090 = 106090;
    public static final int CODE_106088 = 106088;
    public static final int CODE_319 = 319;
    public static final int CODE_320 = 320;
    public static final int CODE_321 = 321;
    public static final int CODE_1671 = 1671;
    public static final int CODE_351 = 351;
    public static final int CODE_350 = 350;
    public static final int CODE_1516 = 1516;
    public static final int CODE_339 = 339;
    public static final int CODE_341 = 341;
    public static final int CODE_2168 = 2168;
    public static final int CODE_343 = 343;
    public static final int CODE_1391 = 1391;
    public static final int CODE_345 = 345;
    public static final int CODE_446 = 446;
    public static final int CODE_342 = 342;
    public static final int CODE_334 = 334;
    public static final int CODE_1389 = 1389;
    public static final int CODE_1390 = 1390;
    public static final int CODE_365 = 365;
}
