/*
 * Holds numeric codes as int constants whose names spell their own values, for example CODE_156 is
 * 156, and the class has no behaviour. The values are not sorted, and runs of neighbouring numbers
 * are split across the list, so a value has to be searched for across the whole class.
 */
package me.ele.shopping;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Because each name equals its value and Java rejects duplicate field names, no two constants here
 * can hold the same number.
 */
public class ShopCodes {

    static {
        // Reading one of these constants doesn't initialize the class, since each is a
        // compile-time constant, so this call runs only when something else triggers
        // initialization.
        ReportUtil.addClassCallTime(556108);
    }

    /**
     * Callers get these values inlined when they are compiled, so changing a number here takes
     * effect only after the callers are compiled again, and a renamed constant must keep its name
     * equal to its value.
     */
    public static final int CODE_105207 = 105207;
    public static final int CODE_105206 = 105206;
    public static final int CODE_105205 = 105205;
    /**
     * 105204 to 105207 appear here in descending order, and the next value in that run, 105208, is
     * the last constant of the class.
     */
    public static final int CODE_105204 = 105204;
    public static final int CODE_156 = 156;
    public static final int CODE_663 = 663;
    public static final int CODE_159 = 159;
    public static final int CODE_3731 = 3731;
    public static final int CODE_101142 = 101142;
    public static final int CODE_2819 = 2819;
    public static final int CODE_171 = 171;
    public static final int CODE_103181 = 103181;
    public static final int CODE_103180 = 103180;
    public static final int CODE_103179 = 103179;
    public static final int CODE_172 = 172;
    public static final int CODE_103221 = 103221;
    public static final int CODE_104065 = 104065;
    public static final int CODE_175 = 175;
    public static final int CODE_179 = 179;
    public static final int CODE_753 = 753;
    public static final int CODE_754 = 754;
    public static final int CODE_1989 = 1989;
    public static final int CODE_1990 = 1990;
    public static final int CODE_104647 = 104647;
    public static final int CODE_104648 = 104648;
    /**
     * 1115 here and 1116 to 1119 further down form one run of five consecutive codes.
     */
    public static final int CODE_1115 = 1115;
    public static final int CODE_307 = 307;
    public static final int CODE_100542 = 100542;
    public static final int CODE_1533 = 1533;
    public static final int CODE_102792 = 102792;
    public static final int CODE_102793 = 102793;
    public static final int CODE_102794 = 102794;
    public static final int CODE_101904 = 101904;
    public static final int CODE_101900 = 101900;
    public static final int CODE_101901 = 101901;
    public static final int CODE_104927 = 104927;
    public static final int CODE_101902 = 101902;
    public static final int CODE_102152 = 102152;
    public static final int CODE_101903 = 101903;
    public static final int CODE_102051 = 102051;
    /**
     * 108665 is listed well before its neighbours 108661 to 108664, which appear out of order
     * further down.
     */
    public static final int CODE_108665 = 108665;
    public static final int CODE_104505 = 104505;
    public static final int CODE_108772 = 108772;
    public static final int CODE_106710 = 106710;
    public static final int CODE_102052 = 102052;
    public static final int CODE_102053 = 102053;
    public static final int CODE_102204 = 102204;
    /**
     * 103182 to 103184 are listed as 103183, 103184, 103182, apart from 103179 to 103181 above.
     */
    public static final int CODE_103183 = 103183;
    public static final int CODE_103184 = 103184;
    public static final int CODE_103182 = 103182;
    public static final int CODE_104117 = 104117;
    public static final int CODE_104118 = 104118;
    public static final int CODE_104119 = 104119;
    public static final int CODE_1116 = 1116;
    public static final int CODE_1117 = 1117;
    public static final int CODE_1118 = 1118;
    public static final int CODE_1119 = 1119;
    public static final int CODE_185 = 185;
    public static final int CODE_186 = 186;
    /**
     * 2638 and 2639 complete the run that starts with 2635 to 2637, listed later.
     */
    public static final int CODE_2638 = 2638;
    public static final int CODE_2639 = 2639;
    public static final int CODE_101951 = 101951;
    public static final int CODE_108756 = 108756;
    public static final int CODE_108661 = 108661;
    public static final int CODE_108664 = 108664;
    public static final int CODE_108662 = 108662;
    public static final int CODE_108663 = 108663;
    public static final int CODE_106788 = 106788;
    public static final int CODE_2027 = 2027;
    public static final int CODE_732 = 732;
    public static final int CODE_1540 = 1540;
    public static final int CODE_1527 = 1527;
    public static final int CODE_2635 = 2635;
    public static final int CODE_2636 = 2636;
    public static final int CODE_2637 = 2637;
    /**
     * 3722 to 3725 here continue with 3726 and 3727 lower down.
     */
    public static final int CODE_3722 = 3722;
    public static final int CODE_3723 = 3723;
    public static final int CODE_3724 = 3724;
    public static final int CODE_3725 = 3725;
    public static final int CODE_309 = 309;
    public static final int CODE_153 = 153;
    public static final int CODE_162 = 162;
    public static final int CODE_105446 = 105446;
    public static final int CODE_105137 = 105137;
    public static final int CODE_1376 = 1376;
    public static final int CODE_2167 = 2167;
    public static final int CODE_1643 = 1643;
    public static final int CODE_2633 = 2633;
    public static final int CODE_3530 = 3530;
    public static final int CODE_3423 = 3423;
    public static final int CODE_3424 = 3424;
    public static final int CODE_3892 = 3892;
    /**
     * 100466 belongs with 100464 and 100465, which appear much later next to 100457 to 100459.
     */
    public static final int CODE_100466 = 100466;
    public static final int CODE_104263 = 104263;
    public static final int CODE_104264 = 104264;
    public static final int CODE_106018 = 106018;
    public static final int CODE_3636 = 3636;
    public static final int CODE_3637 = 3637;
    /**
     * 150 and 151 sit apart from 153, 156 and 159 elsewhere; declaration order doesn't affect any
     * value.
     */
    public static final int CODE_150 = 150;
    public static final int CODE_151 = 151;
    public static final int CODE_101805 = 101805;
    /**
     * 101805 to 101807 are one of the few runs kept together in ascending order, as are 191 to 194
     * below.
     */
    public static final int CODE_101806 = 101806;
    public static final int CODE_101807 = 101807;
    public static final int CODE_103583 = 103583;
    public static final int CODE_1538 = 1538;
    public static final int CODE_1539 = 1539;
    public static final int CODE_104120 = 104120;
    public static final int CODE_102594 = 102594;
    public static final int CODE_103056 = 103056;
    public static final int CODE_103071 = 103071;
    public static final int CODE_103066 = 103066;
    public static final int CODE_104785 = 104785;
    public static final int CODE_104786 = 104786;
    public static final int CODE_104880 = 104880;
    public static final int CODE_105199 = 105199;
    public static final int CODE_104877 = 104877;
    public static final int CODE_3620 = 3620;
    public static final int CODE_3621 = 3621;
    public static final int CODE_3622 = 3622;
    public static final int CODE_1378 = 1378;
    public static final int CODE_191 = 191;
    public static final int CODE_192 = 192;
    public static final int CODE_193 = 193;
    public static final int CODE_194 = 194;
    public static final int CODE_1663 = 1663;
    public static final int CODE_2854 = 2854;
    public static final int CODE_2855 = 2855;
    public static final int CODE_102687 = 102687;
    public static final int CODE_102688 = 102688;
    /**
     * 104649 to 104651 follow 104647 and 104648, which are listed near the top.
     */
    public static final int CODE_104649 = 104649;
    public static final int CODE_104650 = 104650;
    public static final int CODE_104651 = 104651;
    public static final int CODE_176 = 176;
    public static final int CODE_3726 = 3726;
    public static final int CODE_3727 = 3727;
    public static final int CODE_1664 = 1664;
    public static final int CODE_1665 = 1665;
    public static final int CODE_100083 = 100083;
    public static final int CODE_100100 = 100100;
    public static final int CODE_3630 = 3630;
    public static final int CODE_3631 = 3631;
    public static final int CODE_100802 = 100802;
    public static final int CODE_105983 = 105983;
    public static final int CODE_105984 = 105984;
    public static final int CODE_105875 = 105875;
    /**
     * 102050 starts the run whose next values, 102051 to 102053, are listed higher up.
     */
    public static final int CODE_102050 = 102050;
    public static final int CODE_103510 = 103510;
    public static final int CODE_103511 = 103511;
    public static final int CODE_107693 = 107693;
    public static final int CODE_2876 = 2876;
    public static final int CODE_2877 = 2877;
    public static final int CODE_2878 = 2878;
    /**
     * Between 368 and 374 only 368, 369, 370, 372 and 374 have constants; 371 and 373 have none.
     */
    public static final int CODE_368 = 368;
    public static final int CODE_369 = 369;
    public static final int CODE_370 = 370;
    public static final int CODE_372 = 372;
    public static final int CODE_374 = 374;
    public static final int CODE_1105 = 1105;
    public static final int CODE_2326 = 2326;
    public static final int CODE_3956 = 3956;
    public static final int CODE_100092 = 100092;
    public static final int CODE_100457 = 100457;
    public static final int CODE_100458 = 100458;
    public static final int CODE_100459 = 100459;
    public static final int CODE_100464 = 100464;
    public static final int CODE_100465 = 100465;
    public static final int CODE_100272 = 100272;
    public static final int CODE_102194 = 102194;
    public static final int CODE_102195 = 102195;
    public static final int CODE_103069 = 103069;
    public static final int CODE_103070 = 103070;
    public static final int CODE_105208 = 105208;

    /**
     * The private constructor keeps the class from being instantiated, so its values are only read
     * as static fields.
     */
    private ShopCodes() {
    }
}
