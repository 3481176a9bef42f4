/*
 * Holds integer codes for the order module, each named ORDER_CODE_ followed by its own value, with
 * four _ALT names repeating an existing value. Callers such as EcameraLifecycleCallbacks pass them
 * to TrackUtils. All are compile-time constants, so the compiler copies each value into the
 * classes that use it. A changed value reaches a caller only after that caller is recompiled.
 */
package me.ele.order;

/**
 * Holds only static constants. Nothing here reads or checks them, so a value's meaning lies wholly
 * in the code that sends or compares it.
 */
public class OrderCodes {

    /**
     * Declaration order is neither numeric nor grouped. Find a value by its name, since the name
     * carries the number.
     */
    public static final int ORDER_CODE_752 = 752;
    public static final int ORDER_CODE_787 = 787;
    public static final int ORDER_CODE_761 = 761;
    public static final int ORDER_CODE_1975 = 1975;
    public static final int ORDER_CODE_1976 = 1976;
    public static final int ORDER_CODE_1977 = 1977;
    public static final int ORDER_CODE_267 = 267;
    public static final int ORDER_CODE_749 = 749;
    public static final int ORDER_CODE_750 = 750;
    public static final int ORDER_CODE_1111 = 1111;
    public static final int ORDER_CODE_1112 = 1112;
    public static final int ORDER_CODE_692 = 692;
    public static final int ORDER_CODE_1195 = 1195;
    public static final int ORDER_CODE_1196 = 1196;
    public static final int ORDER_CODE_1384 = 1384;
    public static final int ORDER_CODE_1385 = 1385;
    public static final int ORDER_CODE_1386 = 1386;
    /**
     * ORDER_CODE_3890_ALT below has this same value, so a switch cannot list both as case labels:
     * the compiler rejects duplicate labels.
     */
    public static final int ORDER_CODE_3890 = 3890;
    public static final int ORDER_CODE_3891 = 3891;
    public static final int ORDER_CODE_1387 = 1387;
    public static final int ORDER_CODE_1520 = 1520;
    public static final int ORDER_CODE_1521 = 1521;
    public static final int ORDER_CODE_1522 = 1522;
    public static final int ORDER_CODE_1523 = 1523;
    public static final int ORDER_CODE_1524 = 1524;
    public static final int ORDER_CODE_1738 = 1738;
    public static final int ORDER_CODE_1380 = 1380;
    public static final int ORDER_CODE_3779 = 3779;
    public static final int ORDER_CODE_3780 = 3780;
    public static final int ORDER_CODE_3910 = 3910;
    public static final int ORDER_CODE_3917 = 3917;
    public static final int ORDER_CODE_1643 = 1643;
    public static final int ORDER_CODE_3919 = 3919;
    public static final int ORDER_CODE_3920 = 3920;
    /**
     * Values run from 220 up to 103598, well inside int range, so every one can be stored and
     * compared as a plain int.
     */
    public static final int ORDER_CODE_102593 = 102593;
    public static final int ORDER_CODE_3957 = 3957;
    public static final int ORDER_CODE_503 = 503;
    public static final int ORDER_CODE_100029 = 100029;
    public static final int ORDER_CODE_100028 = 100028;
    /**
     * Equal to ORDER_CODE_3890. A receiver sees one number and cannot tell which name the sender
     * used, and editing one value without the other makes the pair diverge.
     */
    public static final int ORDER_CODE_3890_ALT = 3890;
    public static final int ORDER_CODE_100268 = 100268;
    /**
     * Equal to ORDER_CODE_3917, with the same consequences as the 3890 pair.
     */
    public static final int ORDER_CODE_3917_ALT = 3917;
    public static final int ORDER_CODE_1735 = 1735;
    public static final int ORDER_CODE_100461 = 100461;
    public static final int ORDER_CODE_100462 = 100462;
    public static final int ORDER_CODE_101364 = 101364;
    public static final int ORDER_CODE_100472 = 100472;
    public static final int ORDER_CODE_1194 = 1194;
    /**
     * This constant and the next repeat ORDER_CODE_1195 and ORDER_CODE_1196, so each pair shares a
     * single number.
     */
    public static final int ORDER_CODE_1195_ALT = 1195;
    public static final int ORDER_CODE_1196_ALT = 1196;
    public static final int ORDER_CODE_100748 = 100748;
    public static final int ORDER_CODE_100764 = 100764;
    public static final int ORDER_CODE_100765 = 100765;
    public static final int ORDER_CODE_1739 = 1739;
    public static final int ORDER_CODE_2005 = 2005;
    public static final int ORDER_CODE_2006 = 2006;
    public static final int ORDER_CODE_2008 = 2008;
    public static final int ORDER_CODE_2219 = 2219;
    public static final int ORDER_CODE_504 = 504;
    public static final int ORDER_CODE_2647 = 2647;
    public static final int ORDER_CODE_687 = 687;
    public static final int ORDER_CODE_649 = 649;
    public static final int ORDER_CODE_650 = 650;
    public static final int ORDER_CODE_2685 = 2685;
    public static final int ORDER_CODE_2820 = 2820;
    public static final int ORDER_CODE_245 = 245;
    public static final int ORDER_CODE_2895 = 2895;
    public static final int ORDER_CODE_2894 = 2894;
    public static final int ORDER_CODE_3232 = 3232;
    public static final int ORDER_CODE_2997 = 2997;
    public static final int ORDER_CODE_3484 = 3484;
    public static final int ORDER_CODE_240 = 240;
    public static final int ORDER_CODE_3485 = 3485;
    public static final int ORDER_CODE_3911 = 3911;
    public static final int ORDER_CODE_2582 = 2582;
    public static final int ORDER_CODE_3619 = 3619;
    public static final int ORDER_CODE_3784 = 3784;
    public static final int ORDER_CODE_3748 = 3748;
    public static final int ORDER_CODE_3783 = 3783;
    public static final int ORDER_CODE_1381 = 1381;
    /**
     * The 1032xx and 1035xx values are declared out of order, for example 103231 before 103230 and
     * 103596 before 103593.
     */
    public static final int ORDER_CODE_103231 = 103231;
    public static final int ORDER_CODE_103230 = 103230;
    public static final int ORDER_CODE_103232 = 103232;
    public static final int ORDER_CODE_103236 = 103236;
    public static final int ORDER_CODE_103596 = 103596;
    public static final int ORDER_CODE_103595 = 103595;
    public static final int ORDER_CODE_103594 = 103594;
    public static final int ORDER_CODE_103593 = 103593;
    public static final int ORDER_CODE_103598 = 103598;
    public static final int ORDER_CODE_103597 = 103597;
    public static final int ORDER_CODE_100800 = 100800;
    public static final int ORDER_CODE_100896 = 100896;
    public static final int ORDER_CODE_101141 = 101141;
    public static final int ORDER_CODE_101102 = 101102;
    public static final int ORDER_CODE_101101 = 101101;
    public static final int ORDER_CODE_100941 = 100941;
    public static final int ORDER_CODE_101363 = 101363;
    public static final int ORDER_CODE_1191 = 1191;
    public static final int ORDER_CODE_1192 = 1192;
    public static final int ORDER_CODE_101693 = 101693;
    public static final int ORDER_CODE_101854 = 101854;
    public static final int ORDER_CODE_101855 = 101855;
    public static final int ORDER_CODE_101856 = 101856;
    public static final int ORDER_CODE_101857 = 101857;
    public static final int ORDER_CODE_101950 = 101950;
    public static final int ORDER_CODE_102336 = 102336;
    public static final int ORDER_CODE_102347 = 102347;
    public static final int ORDER_CODE_102508 = 102508;
    public static final int ORDER_CODE_102509 = 102509;
    public static final int ORDER_CODE_102510 = 102510;
    public static final int ORDER_CODE_103159 = 103159;
    public static final int ORDER_CODE_103481 = 103481;
    public static final int ORDER_CODE_103482 = 103482;
    public static final int ORDER_CODE_103233 = 103233;
    public static final int ORDER_CODE_103234 = 103234;
    public static final int ORDER_CODE_103235 = 103235;
    /**
     * Ascends from 220 to 266, then breaks for 3914 before resuming with 745 to 751.
     */
    public static final int ORDER_CODE_220 = 220;
    public static final int ORDER_CODE_225 = 225;
    public static final int ORDER_CODE_226 = 226;
    public static final int ORDER_CODE_227 = 227;
    public static final int ORDER_CODE_228 = 228;
    public static final int ORDER_CODE_234 = 234;
    public static final int ORDER_CODE_236 = 236;
    public static final int ORDER_CODE_238 = 238;
    public static final int ORDER_CODE_241 = 241;
    public static final int ORDER_CODE_244 = 244;
    public static final int ORDER_CODE_256 = 256;
    public static final int ORDER_CODE_258 = 258;
    /**
     * EcameraLifecycleCallbacks sends 259, 260, 261, 264 and 265 through TrackUtils.onEvent when
     * the camera activity reports the matching event.
     */
    public static final int ORDER_CODE_259 = 259;
    public static final int ORDER_CODE_260 = 260;
    public static final int ORDER_CODE_261 = 261;
    public static final int ORDER_CODE_264 = 264;
    public static final int ORDER_CODE_265 = 265;
    /**
     * The same listener sends 266 through TrackUtils.trackEvent instead, so moving it to onEvent
     * would change which tracking call receives it.
     */
    public static final int ORDER_CODE_266 = 266;
    /**
     * 3914 also goes through trackEvent from that listener, even though it sits beside the 2xx
     * camera codes.
     */
    public static final int ORDER_CODE_3914 = 3914;
    public static final int ORDER_CODE_745 = 745;
    public static final int ORDER_CODE_746 = 746;
    public static final int ORDER_CODE_747 = 747;
    public static final int ORDER_CODE_748 = 748;
    /**
     * 751 is declared apart from 749, 750 and 752, which sit near the top of the class.
     */
    public static final int ORDER_CODE_751 = 751;

}
