/*
 * Declares integer constants, each named after its own value. As static final primitives with
 * constant values, they are inlined into callers at compile time, so changing a value takes effect
 * only once the code that uses it is recompiled. They can also serve as switch case labels.
 */
package me.ele.account;

public class ResultCodes {

    public static final int CODE_339 = 339;
    public static final int CODE_340 = 340;
    public static final int CODE_341 = 341;
    public static final int CODE_2168 = 2168;
    public static final int CODE_343 = 343;
    public static final int CODE_1391 = 1391;
    public static final int CODE_345 = 345;
    public static final int CODE_446 = 446;
    public static final int CODE_342 = 342;
    public static final int CODE_757 = 757;
    public static final int CODE_335 = 335;
    public static final int CODE_334 = 334;
    public static final int CODE_338 = 338;
    public static final int CODE_344 = 344;
    public static final int CODE_286 = 286;
    public static final int CODE_287 = 287;
    public static final int CODE_1388 = 1388;
    public static final int CODE_1389 = 1389;
    public static final int CODE_1390 = 1390;
    public static final int CODE_2003 = 2003;
    public static final int CODE_1393 = 1393;
    public static final int CODE_365 = 365;
    public static final int CODE_364 = 364;
    public static final int CODE_3954 = 3954;
    public static final int CODE_100093 = 100093;
    public static final int CODE_100094 = 100094;
    public static final int CODE_290 = 290;
    /**
     * Holds the same value as CODE_2168, so the two cannot both be case labels in one switch, and
     * any check against either one matches both.
     */
    public static final int CODE_2168_ALT = 2168;
    public static final int CODE_292 = 292;
    public static final int CODE_293 = 293;
    public static final int CODE_291 = 291;
    public static final int CODE_296 = 296;
    public static final int CODE_298 = 298;
    public static final int CODE_299 = 299;
    public static final int CODE_664 = 664;
    public static final int CODE_641 = 641;

    /**
     * A second block of constants follows the same naming rule: each name repeats its value.
     */
    public static final int CODE_311 = 311;
    public static final int CODE_312 = 312;
    public static final int CODE_313 = 313;
    public static final int CODE_314 = 314;
    public static final int CODE_315 = 315;
    public static final int CODE_316 = 316;
    public static final int CODE_317 = 317;
    public static final int CODE_2024 = 2024;
    public static final int CODE_2026 = 2026;
    public static final int CODE_319 = 319;
    public static final int CODE_320 = 320;
    public static final int CODE_321 = 321;
    public static final int CODE_1671 = 1671;
    public static final int CODE_351 = 351;
    public static final int CODE_337 = 337;
    public static final int CODE_350 = 350;
    public static final int CODE_1516 = 1516;

}
