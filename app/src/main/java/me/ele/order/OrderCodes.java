/*
 * Holds int constants, each named after its own value, so a name adds nothing beyond the number it
 * spells out. Because they are compile-time constants, Java copies their values into every class
 * that reads them, and changing a value needs those classes recompiled. The values are not unique:
 * names ending in _2 repeat an earlier value. Unlike OrderExtras and OrderPages, the class
 * declares no private constructor, so Java supplies a public no-argument one.
 */
package me.ele.order;

/**
 * Values are not in numeric order, for example 752 is followed by 787 and then 761, so search the
 * whole list before adding a value.
 */
public class OrderCodes {
    public static final int CODE_751 = 751;
    public static final int CODE_752 = 752;
    public static final int CODE_787 = 787;
    public static final int CODE_761 = 761;
    public static final int CODE_1975 = 1975;
    public static final int CODE_1976 = 1976;
    public static final int CODE_1977 = 1977;
    public static final int CODE_267 = 267;
    public static final int CODE_749 = 749;
    public static final int CODE_750 = 750;
    public static final int CODE_1111 = 1111;
    public static final int CODE_1112 = 1112;
    public static final int CODE_692 = 692;
    /**
     * CODE_1195_2 and CODE_1196_2 further down repeat this value and the next one.
     */
    public static final int CODE_1195 = 1195;
    public static final int CODE_1196 = 1196;
    public static final int CODE_1384 = 1384;
    public static final int CODE_1385 = 1385;
    public static final int CODE_1386 = 1386;
    /**
     * CODE_3890_2 further down holds this same value.
     */
    public static final int CODE_3890 = 3890;
    public static final int CODE_3891 = 3891;
    public static final int CODE_1387 = 1387;
    public static final int CODE_1520 = 1520;
    public static final int CODE_1521 = 1521;
    public static final int CODE_1522 = 1522;
    public static final int CODE_1523 = 1523;
    public static final int CODE_1524 = 1524;
    public static final int CODE_1380 = 1380;
    public static final int CODE_3783 = 3783;
    public static final int CODE_3779 = 3779;
    public static final int CODE_3780 = 3780;
    public static final int CODE_3910 = 3910;
    /**
     * CODE_3917_2 further down holds this same value.
     */
    public static final int CODE_3917 = 3917;
    public static final int CODE_1643 = 1643;
    public static final int CODE_3919 = 3919;
    public static final int CODE_3920 = 3920;
    public static final int CODE_102593 = 102593;
    public static final int CODE_3957 = 3957;
    public static final int CODE_503 = 503;
    public static final int CODE_100029 = 100029;
    public static final int CODE_100028 = 100028;
    /**
     * Equal to CODE_3890, so the two compare as the same number, and using both as case labels in
     * one switch would fail to compile with a duplicate label.
     */
    public static final int CODE_3890_2 = 3890;
    public static final int CODE_100268 = 100268;
    /**
     * Equal to CODE_3917; the same duplicate-label rule applies in a switch.
     */
    public static final int CODE_3917_2 = 3917;
    public static final int CODE_1735 = 1735;
    public static final int CODE_100461 = 100461;
    public static final int CODE_100462 = 100462;
    public static final int CODE_101364 = 101364;
    public static final int CODE_100472 = 100472;
    public static final int CODE_1194 = 1194;
    /**
     * Equal to CODE_1195; a lookup from value back to name cannot tell the two apart.
     */
    public static final int CODE_1195_2 = 1195;
    /**
     * Equal to CODE_1196; like the other _2 names, it is a second name for an existing value, not
     * a new one.
     */
    public static final int CODE_1196_2 = 1196;
    public static final int CODE_100748 = 100748;
    public static final int CODE_100764 = 100764;
    public static final int CODE_1738 = 1738;
    public static final int CODE_1739 = 1739;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2008 = 2008;
    public static final int CODE_2219 = 2219;
    public static final int CODE_504 = 504;
    public static final int CODE_2647 = 2647;
    public static final int CODE_687 = 687;
    public static final int CODE_649 = 649;
    public static final int CODE_650 = 650;
    public static final int CODE_2685 = 2685;
    public static final int CODE_2820 = 2820;
    public static final int CODE_245 = 245;
    public static final int CODE_2895 = 2895;
    public static final int CODE_2894 = 2894;
    public static final int CODE_3232 = 3232;
    public static final int CODE_2997 = 2997;
    public static final int CODE_3484 = 3484;
    public static final int CODE_240 = 240;
    public static final int CODE_3485 = 3485;
    public static final int CODE_3911 = 3911;
    public static final int CODE_2582 = 2582;
    public static final int CODE_3619 = 3619;
    public static final int CODE_3784 = 3784;
    public static final int CODE_3748 = 3748;
    public static final int CODE_1381 = 1381;
    public static final int CODE_103235 = 103235;
    public static final int CODE_103231 = 103231;
    public static final int CODE_103230 = 103230;
    public static final int CODE_103232 = 103232;
    public static final int CODE_103236 = 103236;
    public static final int CODE_103596 = 103596;
    public static final int CODE_103595 = 103595;
    public static final int CODE_103594 = 103594;
    public static final int CODE_103593 = 103593;
    public static final int CODE_103598 = 103598;
    public static final int CODE_103597 = 103597;
    public static final int CODE_105031 = 105031;
    public static final int CODE_105440 = 105440;
    public static final int CODE_105467 = 105467;
    public static final int CODE_105674 = 105674;
    public static final int CODE_105865 = 105865;
    public static final int CODE_106350 = 106350;
    public static final int CODE_106349 = 106349;
    public static final int CODE_106395 = 106395;
    public static final int CODE_107422 = 107422;
    public static final int CODE_107421 = 107421;
    public static final int CODE_107420 = 107420;
    public static final int CODE_100765 = 100765;
    public static final int CODE_100800 = 100800;
    public static final int CODE_100896 = 100896;
    public static final int CODE_101141 = 101141;
    public static final int CODE_101102 = 101102;
    public static final int CODE_101101 = 101101;
    public static final int CODE_100941 = 100941;
    public static final int CODE_101363 = 101363;
    public static final int CODE_1191 = 1191;
    public static final int CODE_1192 = 1192;
    public static final int CODE_101693 = 101693;
    public static final int CODE_101854 = 101854;
    public static final int CODE_101855 = 101855;
    public static final int CODE_101856 = 101856;
    public static final int CODE_101857 = 101857;
    public static final int CODE_101950 = 101950;
    public static final int CODE_102336 = 102336;
    public static final int CODE_102347 = 102347;
    public static final int CODE_102508 = 102508;
    public static final int CODE_102509 = 102509;
    public static final int CODE_102510 = 102510;
    public static final int CODE_103159 = 103159;
    public static final int CODE_103481 = 103481;
    public static final int CODE_103482 = 103482;
    public static final int CODE_103233 = 103233;
    public static final int CODE_103234 = 103234;
    /**
     * The constants from here on run mostly upward through the 220 to 266 range, but the list
     * still mixes in larger values such as 104502 and 3914.
     */
    public static final int CODE_220 = 220;
    public static final int CODE_225 = 225;
    public static final int CODE_226 = 226;
    public static final int CODE_227 = 227;
    public static final int CODE_228 = 228;
    public static final int CODE_234 = 234;
    public static final int CODE_236 = 236;
    public static final int CODE_238 = 238;
    public static final int CODE_241 = 241;
    public static final int CODE_104502 = 104502;
    public static final int CODE_244 = 244;
    public static final int CODE_256 = 256;
    public static final int CODE_258 = 258;
    public static final int CODE_259 = 259;
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_3914 = 3914;
    public static final int CODE_745 = 745;
    public static final int CODE_746 = 746;
    public static final int CODE_747 = 747;
    public static final int CODE_748 = 748;
}
