/*
 * Holds numeric analytics event codes as int constants, each named after its own value. Being
 * compile-time constants, they are inlined into the code that reads them, so a changed value only
 * takes effect where that code is rebuilt. Several names hold the same number, and the class has
 * no methods.
 */
package me.ele.order;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The class has only static members and a static block, so nothing needs an instance of it.
 */
public class OrderEventCodes {

    static {
        // Reports the loading of this class to ReportUtil under a fixed id.
        ReportUtil.addClassCallTime(736308526);
    }

    /**
     * Each name ends in its own value, so changing a value without renaming leaves a name that no
     * longer matches its number.
     */
    public static final int eventCode751 = 751;
    public static final int eventCode752 = 752;
    public static final int eventCode787 = 787;
    public static final int eventCode761 = 761;
    public static final int eventCode1975 = 1975;
    public static final int eventCode1976 = 1976;
    public static final int eventCode1977 = 1977;
    public static final int eventCode267 = 267;
    public static final int eventCode749 = 749;
    public static final int eventCode750 = 750;
    public static final int eventCode1111 = 1111;
    public static final int eventCode1112 = 1112;

    public static final int eventCode692 = 692;
    /**
     * The value 1195 is repeated as eventCode1195b, and 1196 as eventCode1196b, further down.
     */
    public static final int eventCode1195 = 1195;
    public static final int eventCode1196 = 1196;

    public static final int eventCode1384 = 1384;
    public static final int eventCode1385 = 1385;
    public static final int eventCode1386 = 1386;
    /**
     * The value 3890 is defined again below as eventCode3890b, so both names log the same event.
     */
    public static final int eventCode3890 = 3890;
    public static final int eventCode3891 = 3891;
    public static final int eventCode1387 = 1387;

    public static final int eventCode1520 = 1520;
    public static final int eventCode1521 = 1521;
    public static final int eventCode1522 = 1522;
    public static final int eventCode1523 = 1523;
    public static final int eventCode1524 = 1524;

    public static final int eventCode1380 = 1380;
    public static final int eventCode3783 = 3783;

    public static final int eventCode3779 = 3779;
    public static final int eventCode3780 = 3780;
    public static final int eventCode3910 = 3910;
    /**
     * The value 3917 is repeated as eventCode3917b, so either name sends the same code.
     */
    public static final int eventCode3917 = 3917;
    public static final int eventCode1643 = 1643;
    public static final int eventCode3919 = 3919;
    public static final int eventCode3920 = 3920;

    /**
     * Values range from three digits up to six, and every one fits easily within an int.
     */
    public static final int eventCode102593 = 102593;
    public static final int eventCode3957 = 3957;

    public static final int eventCode503 = 503;
    public static final int eventCode100029 = 100029;
    public static final int eventCode100028 = 100028;
    /**
     * Same number as eventCode3890, so code that switches on values cannot tell these two names
     * apart.
     */
    public static final int eventCode3890b = 3890;
    public static final int eventCode100268 = 100268;

    /**
     * Same number as eventCode3917.
     */
    public static final int eventCode3917b = 3917;

    public static final int eventCode1735 = 1735;

    public static final int eventCode100461 = 100461;
    public static final int eventCode100462 = 100462;
    public static final int eventCode101364 = 101364;
    public static final int eventCode100472 = 100472;
    public static final int eventCode1194 = 1194;
    /**
     * This and the next constant repeat eventCode1195 and eventCode1196, so each pair is
     * interchangeable.
     */
    public static final int eventCode1195b = 1195;
    public static final int eventCode1196b = 1196;

    public static final int eventCode100748 = 100748;
    public static final int eventCode100764 = 100764;

    public static final int eventCode1738 = 1738;
    public static final int eventCode1739 = 1739;

    public static final int eventCode2005 = 2005;
    public static final int eventCode2006 = 2006;
    public static final int eventCode2008 = 2008;

    public static final int eventCode2219 = 2219;

    public static final int eventCode504 = 504;

  public static final int eventCode2647 = 2647;

    public static final int eventCode687 = 687;

  public static final int eventCode649 = 649;
  public static final int eventCode650 = 650;

  public static final int eventCode2685 = 2685;

  public static final int eventCode2820 = 2820;

  public static final int eventCode245 = 245;

  public static final int eventCode2895 = 2895;
  public static final int eventCode2894 = 2894;

  public static final int eventCode3232 = 3232;

  public static final int eventCode2997 = 2997;
  public static final int eventCode3484 = 3484;
  public static final int eventCode240 = 240;
  public static final int eventCode3485 = 3485;

  public static final int eventCode3911 = 3911;

  public static final int eventCode2582 = 2582;

  public static final int eventCode3619 = 3619;

  public static final int eventCode3784 = 3784;

  public static final int eventCode3748 = 3748;

  public static final int eventCode1381 = 1381;
    public static final int eventCode103235 = 103235;
    public static final int eventCode103231 = 103231;

    public static final int eventCode103230 = 103230;
    public static final int eventCode103232 = 103232;

    public static final int eventCode103236 = 103236;

    public static final int eventCode103596 = 103596;
    public static final int eventCode103595 = 103595;
    public static final int eventCode103594 = 103594;
    public static final int eventCode103593 = 103593;
    public static final int eventCode103598 = 103598;
    public static final int eventCode103597 = 103597;
    public static final int eventCode105031 = 105031;

  public static final int eventCode105440 = 105440;
  public static final int eventCode105467 = 105467;

  public static final int eventCode105674 = 105674;

  public static final int eventCode105865 = 105865;

  public static final int eventCode106350 = 106350;

  public static final int eventCode106349 = 106349;

  public static final int eventCode106395 = 106395;

  public static final int eventCode107422 = 107422;

  public static final int eventCode107421 = 107421;

  public static final int eventCode107420 = 107420;

  public static final int eventCode100765 = 100765;

  public static final int eventCode100800 = 100800;

  public static final int eventCode100896 = 100896;

    public static final int eventCode101141 = 101141;
    public static final int eventCode101102 = 101102;
    public static final int eventCode101101 = 101101;

    public static final int eventCode100941 = 100941;
    public static final int eventCode101363 = 101363;

    public static final int eventCode1191 = 1191;
    public static final int eventCode1192 = 1192;

    public static final int eventCode101693 = 101693;

    public static final int eventCode101854 = 101854;
    public static final int eventCode101855 = 101855;
    public static final int eventCode101856 = 101856;
    public static final int eventCode101857 = 101857;

    public static final int eventCode101950 = 101950;

    public static final int eventCode102336 = 102336;
    public static final int eventCode102347 = 102347;

    public static final int eventCode102508 = 102508;
    public static final int eventCode102509 = 102509;
    public static final int eventCode102510 = 102510;
    public static final int eventCode103159 = 103159;

    public static final int eventCode103481 = 103481;
    public static final int eventCode103482 = 103482;

    public static final int eventCode103233 = 103233;
    public static final int eventCode103234 = 103234;

    public static final int eventCode220 = 220;
    public static final int eventCode225 = 225;
    public static final int eventCode226 = 226;
    public static final int eventCode227 = 227;
    public static final int eventCode228 = 228;
    public static final int eventCode234 = 234;
    public static final int eventCode236 = 236;
    public static final int eventCode238 = 238;
    public static final int eventCode241 = 241;
    public static final int eventCode104502 = 104502;
    public static final int eventCode244 = 244;
    public static final int eventCode256 = 256;
    public static final int eventCode258 = 258;
    /**
     * The codes from here to eventCode3914, except 258, are the numbers OrderActivityTracker's
     * picture callback passes as literals. Editing these constants therefore does not change what
     * that callback sends.
     */
    public static final int eventCode259 = 259;
    public static final int eventCode260 = 260;
    public static final int eventCode261 = 261;
    public static final int eventCode264 = 264;
    /**
     * Logged by handler G of the camera callback, which, unlike the other handlers, sends no click
     * afterwards.
     */
    public static final int eventCode265 = 265;
    public static final int eventCode266 = 266;
    /**
     * Logged by handler F together with the Page_photo_skuselect click.
     */
    public static final int eventCode3914 = 3914;
    public static final int eventCode745 = 745;
    public static final int eventCode746 = 746;
    public static final int eventCode747 = 747;
    public static final int eventCode748 = 748;
}
