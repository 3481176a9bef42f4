/*
 * Integer result codes kept as named constants. No code here interprets them, and each name
 * repeats its own number, so the name adds nothing beyond the value.
 */
package me.ele.application;

/**
 * Some error codes
 */
public class ResultCodes {
    /**
     * These are compile-time constants, so Java copies their values into the code that uses them;
     * a changed value takes effect there only after that code is recompiled too.
     */
    public static final int CODE_1672 = 1672;
    public static final int CODE_3907 = 3907;
    public static final int CODE_3908 = 3908;
    /**
     * This has the same value as CODE_670_B, so a check against either constant matches the same
     * code, and the two cannot both be case labels in one switch.
     */
    public static final int CODE_670_A = 670;
    public static final int CODE_659 = 659;
    public static final int CODE_660 = 660;
    public static final int CODE_688 = 688;
    public static final int CODE_758 = 758;
    public static final int CODE_3909 = 3909;
    public static final int CODE_485 = 485;
    public static final int CODE_489 = 489;
    public static final int CODE_484 = 484;
    public static final int CODE_487 = 487;
    public static final int CODE_495 = 495;
    public static final int CODE_100592 = 100592;
    public static final int CODE_100593 = 100593;
    public static final int CODE_100594 = 100594;
    public static final int CODE_100595 = 100595;

    /**
     * Values in this class are not all unique, so before adding a constant, check that its number
     * is not already used under another name.
     */
    public static final int CODE_100596 = 100596;
    public static final int CODE_670_B = 670;
    public static final int CODE_705 = 705;
    public static final int CODE_1394 = 1394;
    public static final int CODE_2022 = 2022;
    public static final int CODE_102906 = 102906;
    public static final int CODE_3068 = 3068;
    public static final int CODE_3603 = 3603;
    public static final int CODE_2501 = 2501;
    public static final int CODE_3918 = 3918;
    public static final int CODE_708 = 708;
    public static final int CODE_100357 = 100357;
    public static final int CODE_100095 = 100095;
    public static final int CODE_100096 = 100096;
    public static final int CODE_103075 = 103075;
    public static final int CODE_103305 = 103305;
    public static final int CODE_103306 = 103306;
    public static final int CODE_103311 = 103311;
    public static final int CODE_103160 = 103160;
    public static final int CODE_436 = 436;
    public static final int CODE_270 = 270;
    public static final int CODE_273 = 273;
    public static final int CODE_671 = 671;
    public static final int CODE_1979 = 1979;
    public static final int CODE_1980 = 1980;
    public static final int CODE_1981 = 1981;
    public static final int CODE_2569 = 2569;
    public static final int CODE_359 = 359;
    public static final int CODE_360 = 360;
    public static final int CODE_361 = 361;
    public static final int CODE_362 = 362;
    public static final int CODE_383 = 383;
    public static final int CODE_364 = 364;
    public static final int CODE_706 = 706;
    public static final int CODE_662 = 662;
    public static final int CODE_1113 = 1113;
    public static final int CODE_1987 = 1987;

    /**
     * This last group is separated only by layout; Java gives the grouping no meaning, so any
     * constant can be used on its own.
     */
    public static final int CODE_442 = 442;
    public static final int CODE_443 = 443;
    public static final int CODE_444 = 444;
    public static final int CODE_445 = 445;
    public static final int CODE_451 = 451;
    public static final int CODE_759 = 759;
    public static final int CODE_760 = 760;
}
