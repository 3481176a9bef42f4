/*
 * Integer code constants, each named CODE_ followed by its own value, so every name states its
 * number. No meaning is attached to any code in this class. Field names are unique and each one
 * encodes its value, so no two constants share a number, and a switch over them cannot produce
 * duplicate case labels.
 */
package me.ele.booking;

public class RequestCodes {
    /**
     * These are static final ints with constant initializers, so they are compile-time constants
     * that javac copies into each class that reads them. Changing a value only takes effect in
     * code recompiled against it. Because the name embeds the value, editing a number without
     * renaming the constant leaves a name that no longer matches.
     */
    public static final int CODE_103138 = 103138;

    public static final int CODE_103137 = 103137;

    public static final int CODE_104067 = 104067;

    public static final int CODE_102595 = 102595;

    public static final int CODE_102596 = 102596;

    public static final int CODE_102598 = 102598;

    public static final int CODE_102513 = 102513;

    public static final int CODE_1535 = 1535;

    public static final int CODE_1574 = 1574;

    public static final int CODE_1666 = 1666;

    public static final int CODE_2953 = 2953;

    public static final int CODE_2954 = 2954;

    public static final int CODE_483 = 483;

    public static final int CODE_3604 = 3604;

    public static final int CODE_3605 = 3605;

    public static final int CODE_3606 = 3606;

    public static final int CODE_100455 = 100455;

    public static final int CODE_100456 = 100456;

    public static final int CODE_103473 = 103473;

    public static final int CODE_103474 = 103474;

    public static final int CODE_103475 = 103475;

    public static final int CODE_103476 = 103476;

    public static final int CODE_103477 = 103477;

    public static final int CODE_104064 = 104064;

    public static final int CODE_100798 = 100798;

    public static final int CODE_100799 = 100799;

    public static final int CODE_103584 = 103584;

    public static final int CODE_106361 = 106361;

    public static final int CODE_106357 = 106357;

    public static final int CODE_106356 = 106356;

    public static final int CODE_106358 = 106358;

    public static final int CODE_1110 = 1110;

    public static final int CODE_2910 = 2910;

    public static final int CODE_3420 = 3420;

    public static final int CODE_3614 = 3614;

    public static final int CODE_1668 = 1668;

    public static final int CODE_1669 = 1669;

    public static final int CODE_1670 = 1670;

    public static final int CODE_655 = 655;

    public static final int CODE_653 = 653;

    public static final int CODE_652 = 652;

    public static final int CODE_101703 = 101703;

    public static final int CODE_2901 = 2901;

    public static final int CODE_654 = 654;

    public static final int CODE_656 = 656;

    public static final int CODE_657 = 657;

    public static final int CODE_3607 = 3607;

    public static final int CODE_3608 = 3608;

    public static final int CODE_3609 = 3609;

    public static final int CODE_3610 = 3610;

    public static final int CODE_102282 = 102282;

    public static final int CODE_102283 = 102283;

    public static final int CODE_102284 = 102284;

    public static final int CODE_102054 = 102054;

    public static final int CODE_102281 = 102281;

    public static final int CODE_102474 = 102474;

    public static final int CODE_103185 = 103185;

    public static final int CODE_103186 = 103186;

    public static final int CODE_105439 = 105439;

    public static final int CODE_105438 = 105438;

    public static final int CODE_104453 = 104453;

    public static final int CODE_104454 = 104454;

    public static final int CODE_104455 = 104455;

    public static final int CODE_104456 = 104456;

    public static final int CODE_104457 = 104457;

    public static final int CODE_104458 = 104458;

    public static final int CODE_438 = 438;

    public static final int CODE_466 = 466;

    public static final int CODE_467 = 467;

    public static final int CODE_465 = 465;

    public static final int CODE_468 = 468;

    public static final int CODE_475 = 475;

    public static final int CODE_106354 = 106354;

    public static final int CODE_106353 = 106353;

    public static final int CODE_106352 = 106352;

    public static final int CODE_477 = 477;

    public static final int CODE_481 = 481;

    public static final int CODE_106360 = 106360;

    public static final int CODE_106359 = 106359;

    public static final int CODE_206 = 206;

    public static final int CODE_102285 = 102285;

    public static final int CODE_102286 = 102286;

    public static final int CODE_102334 = 102334;

    public static final int CODE_2811 = 2811;

    public static final int CODE_102576 = 102576;

    public static final int CODE_104991 = 104991;

    public static final int CODE_105680 = 105680;

    public static final int CODE_105679 = 105679;

    public static final int CODE_105678 = 105678;

    public static final int CODE_105868 = 105868;

    public static final int CODE_105676 = 105676;

    public static final int CODE_105675 = 105675;

    public static final int CODE_105864 = 105864;

    public static final int CODE_105867 = 105867;

    public static final int CODE_105866 = 105866;

    public static final int CODE_107413 = 107413;

    public static final int CODE_107412 = 107412;

    public static final int CODE_210 = 210;

    public static final int CODE_211 = 211;

    public static final int CODE_212 = 212;

    public static final int CODE_213 = 213;

    public static final int CODE_214 = 214;

    public static final int CODE_215 = 215;

    public static final int CODE_218 = 218;

    public static final int CODE_102431 = 102431;

    public static final int CODE_102432 = 102432;

    public static final int CODE_104503 = 104503;

    public static final int CODE_104501 = 104501;

    public static final int CODE_737 = 737;

    public static final int CODE_2575 = 2575;

    public static final int CODE_2581 = 2581;

    public static final int CODE_2893 = 2893;

    public static final int CODE_102463 = 102463;

    public static final int CODE_102461 = 102461;

    public static final int CODE_102462 = 102462;

    public static final int CODE_1198 = 1198;

    public static final int CODE_1199 = 1199;

    public static final int CODE_1200 = 1200;

    public static final int CODE_1201 = 1201;

    public static final int CODE_104504 = 104504;

    /**
     * Declaration order is not numeric: this value comes last even though smaller values such as
     * 1198 appear earlier. Refer to codes by constant, never by position.
     */
    public static final int CODE_103139 = 103139;

    /**
     * The private constructor keeps this constant holder from being instantiated outside the
     * class.
     */
    private RequestCodes() {
    }

}
