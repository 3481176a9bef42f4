/*
 * Named integer constants grouped as message setting codes; only the values are defined here, with
 * no behavior attached to them.
 */
package me.ele.account;

public class MessageSettingCodes {

    /**
     * Each name ends with the literal value it holds, so changing a value without renaming its
     * constant would make the name misleading.
     */
    public static final int messageCodeUpperA364 = 364;

    public static final int messageCodeUpperB3954 = 3954;

    public static final int messageCodeUpperC100093 = 100093;

    public static final int messageCodeUpperD105010 = 105010;

    public static final int messageCodeUpperE2168 = 2168;

    public static final int messageCodeUpperF107036 = 107036;

    public static final int messageCodeUpperG107035 = 107035;

    public static final int messageCodeUpperH107034 = 107034;

    public static final int messageCodeUpperI107033 = 107033;

    public static final int messageCodeUpperJ107032 = 107032;

    public static final int messageCodeUpperK107031 = 107031;

    public static final int messageCode311 = 311;

    public static final int messageCode312 = 312;

    public static final int messageCode313 = 313;

    public static final int messageCode106091 = 106091;

    public static final int messageCode106089 = 106089;

    public static final int messageCode106090 = 106090;

    public static final int messageCode106088 = 106088;

    public static final int messageCode319 = 319;

    public static final int messageCode320 = 320;

    public static final int messageCode321 = 321;

    public static final int messageCode1671 = 1671;

    public static final int messageCode351 = 351;

    public static final int messageCode350 = 350;

    public static final int messageCode1516 = 1516;

    public static final int messageCode339 = 339;

    public static final int messageCode341 = 341;

    /**
     * Holds the same value as messageCodeUpperE2168, so the two cannot be told apart at run time
     * and cannot both be case labels in one switch statement.
     */
    public static final int messageCode2168Alt = 2168;

    public static final int messageCode343 = 343;

    public static final int messageCode1391 = 1391;

    public static final int messageCode345 = 345;

    public static final int messageCode446 = 446;

    public static final int messageCode342 = 342;

    public static final int messageCode334 = 334;

    public static final int messageCode1389 = 1389;

    public static final int messageCode1390 = 1390;

    public static final int messageCode365 = 365;

}
