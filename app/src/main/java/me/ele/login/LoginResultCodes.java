/*
 * Named integer constants whose names repeat their values, such as ERROR_CODE_290 being 290.
 * Callers can refer to result codes by constant instead of writing the number.
 */
package me.ele.login;

public class LoginResultCodes {
    public static final int ERROR_CODE_290 = 290;
    public static final int ERROR_CODE_291 = 291;
    public static final int ERROR_CODE_292 = 292;
    public static final int ERROR_CODE_293 = 293;
    public static final int ERROR_CODE_296 = 296;
    public static final int ERROR_CODE_298 = 298;
    public static final int ERROR_CODE_299 = 299;
    public static final int ERROR_CODE_664 = 664;

    public static final int ERROR_CODE_641 = 641;
    public static final int ERROR_CODE_103599 = 103599;
}
