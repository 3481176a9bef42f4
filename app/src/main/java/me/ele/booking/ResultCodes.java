/*
 * Holds integer result codes, each named "code" plus its own value, so code102054 equals 102054.
 * The class gives these numbers stable names and attaches no meaning or grouping to them. As
 * static final int literals they are compile-time constants, so other classes copy the values in
 * when they compile. Callers must be recompiled after a value changes, and the name must change
 * with the value or it will no longer match.
 */
package me.ele.booking;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResultCodes {
    /**
     * Constants are sorted by name as text, not by value. Six-digit codes therefore come first,
     * and 206 follows 1670.
     */
    public static final int code100455 = 100455;
    public static final int code100456 = 100456;
    public static final int code100798 = 100798;
    public static final int code100799 = 100799;
    public static final int code101703 = 101703;
    public static final int code102054 = 102054;
    public static final int code102281 = 102281;
    public static final int code102282 = 102282;
    public static final int code102283 = 102283;
    public static final int code102284 = 102284;
    public static final int code102285 = 102285;
    public static final int code102286 = 102286;
    public static final int code102334 = 102334;
    public static final int code102431 = 102431;
    public static final int code102432 = 102432;
    public static final int code102461 = 102461;
    public static final int code102462 = 102462;
    public static final int code102463 = 102463;
    public static final int code102474 = 102474;
    public static final int code102513 = 102513;
    public static final int code102576 = 102576;
    public static final int code102595 = 102595;
    public static final int code102596 = 102596;
    public static final int code102598 = 102598;
    public static final int code103137 = 103137;
    public static final int code103138 = 103138;
    public static final int code103139 = 103139;
    public static final int code103185 = 103185;
    public static final int code103186 = 103186;
    public static final int code103473 = 103473;
    public static final int code103474 = 103474;
    public static final int code103475 = 103475;
    public static final int code103476 = 103476;
    public static final int code103477 = 103477;
    public static final int code103584 = 103584;
    public static final int code104064 = 104064;
    public static final int code104067 = 104067;
    public static final int code104453 = 104453;
    public static final int code104454 = 104454;
    public static final int code104455 = 104455;
    public static final int code104456 = 104456;
    public static final int code104457 = 104457;
    public static final int code104458 = 104458;
    public static final int code104501 = 104501;
    public static final int code104503 = 104503;
    public static final int code104504 = 104504;
    public static final int code104991 = 104991;
    public static final int code105438 = 105438;
    public static final int code105439 = 105439;
    public static final int code105675 = 105675;
    public static final int code105676 = 105676;
    public static final int code105678 = 105678;
    public static final int code105679 = 105679;
    public static final int code105680 = 105680;
    public static final int code105864 = 105864;
    public static final int code105866 = 105866;
    public static final int code105867 = 105867;
    public static final int code105868 = 105868;
    public static final int code106352 = 106352;
    public static final int code106353 = 106353;
    public static final int code106354 = 106354;
    public static final int code106356 = 106356;
    public static final int code106357 = 106357;
    public static final int code106358 = 106358;
    public static final int code106359 = 106359;
    public static final int code106360 = 106360;
    public static final int code106361 = 106361;
    public static final int code107412 = 107412;
    public static final int code107413 = 107413;
    /**
     * Four-digit values begin here, after the largest six-digit one, because "code1110" sorts
     * after "code107413" as text.
     */
    public static final int code1110 = 1110;
    public static final int code1198 = 1198;
    public static final int code1199 = 1199;
    public static final int code1200 = 1200;
    public static final int code1201 = 1201;
    public static final int code1535 = 1535;
    public static final int code1574 = 1574;
    public static final int code1666 = 1666;
    public static final int code1668 = 1668;
    public static final int code1669 = 1669;
    public static final int code1670 = 1670;
    /**
     * Three-digit values appear here because "code206" sorts after "code1670" and before
     * "code210".
     */
    public static final int code206 = 206;
    public static final int code210 = 210;
    public static final int code211 = 211;
    public static final int code212 = 212;
    public static final int code213 = 213;
    public static final int code214 = 214;
    public static final int code215 = 215;
    public static final int code218 = 218;
    /**
     * Four-digit values resume here, since "code2575" sorts after "code218".
     */
    public static final int code2575 = 2575;
    public static final int code2581 = 2581;
    public static final int code2811 = 2811;
    public static final int code2893 = 2893;
    public static final int code2901 = 2901;
    public static final int code2910 = 2910;
    public static final int code2953 = 2953;
    public static final int code2954 = 2954;
    public static final int code3420 = 3420;
    public static final int code3604 = 3604;
    public static final int code3605 = 3605;
    public static final int code3606 = 3606;
    public static final int code3607 = 3607;
    public static final int code3608 = 3608;
    public static final int code3609 = 3609;
    public static final int code3610 = 3610;
    public static final int code3614 = 3614;
    /**
     * The "code4" to "code7" names follow in the same text order, mixing three- and four-digit
     * codes.
     */
    public static final int code438 = 438;
    public static final int code465 = 465;
    public static final int code466 = 466;
    public static final int code467 = 467;
    public static final int code468 = 468;
    public static final int code475 = 475;
    public static final int code477 = 477;
    public static final int code481 = 481;
    public static final int code483 = 483;
    public static final int code652 = 652;
    public static final int code653 = 653;
    public static final int code654 = 654;
    public static final int code655 = 655;
    public static final int code656 = 656;
    public static final int code657 = 657;
    public static final int code737 = 737;

    static {
        // Runs once when the class is initialised and records it with ReportUtil. Reading a
        // constant alone may not trigger this, because compile-time constants are inlined.
        ReportUtil.addClassCallTime(1073794712);
    }

    /**
     * The private constructor prevents instances; the class exists only for its constants.
     */
    private ResultCodes() {
    }
}
