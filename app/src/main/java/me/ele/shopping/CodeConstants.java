/*
 * Holds int constants whose names are "Code" followed by their own value, so a value and its name
 * must change together or the name misleads. Being static final int literals, they are
 * compile-time constants that Java copies into each class using them, so a changed value reaches
 * callers only after they recompile.
 */
package me.ele.shopping;

/**
 * Numeric code constants.
 */
public class CodeConstants {
    /**
     * Blank lines split the constants into groups, and order within a group follows neither value
     * nor name; here values run 105207 down to 105204, then 156.
     */
    public static final int Code105207 = 105207;
    public static final int Code105206 = 105206;
    public static final int Code105205 = 105205;
    public static final int Code105204 = 105204;
    public static final int Code156 = 156;
    public static final int Code663 = 663;
    public static final int Code159 = 159;
    public static final int Code3731 = 3731;
    public static final int Code101142 = 101142;
    public static final int Code2819 = 2819;

    public static final int Code171 = 171;
    public static final int Code103181 = 103181;
    public static final int Code103180 = 103180;
    public static final int Code103179 = 103179;
    public static final int Code172 = 172;
    public static final int Code103221 = 103221;
    public static final int Code104065 = 104065;

    public static final int Code175 = 175;
    public static final int Code179 = 179;

    public static final int Code753 = 753;
    public static final int Code754 = 754;
    public static final int Code1989 = 1989;
    public static final int Code1990 = 1990;
    public static final int Code104647 = 104647;
    public static final int Code104648 = 104648;
    public static final int Code1115 = 1115;
    public static final int Code307 = 307;
    public static final int Code100542 = 100542;
    public static final int Code1533 = 1533;
    public static final int Code102792 = 102792;
    public static final int Code102793 = 102793;
    public static final int Code102794 = 102794;
    public static final int Code101904 = 101904;
    public static final int Code101900 = 101900;
    public static final int Code101901 = 101901;
    public static final int Code104927 = 104927;
    public static final int Code101902 = 101902;

    public static final int Code102152 = 102152;
    public static final int Code101903 = 101903;

    public static final int Code102051 = 102051;
    public static final int Code108665 = 108665;
    public static final int Code104505 = 104505;
    public static final int Code108772 = 108772;
    public static final int Code106710 = 106710;
    public static final int Code102052 = 102052;
    public static final int Code102053 = 102053;
    public static final int Code102204 = 102204;
    public static final int Code103183 = 103183;
    public static final int Code103184 = 103184;
    public static final int Code103182 = 103182;
    public static final int Code104117 = 104117;
    public static final int Code104118 = 104118;
    public static final int Code104119 = 104119;
    public static final int Code1116 = 1116;
    public static final int Code1117 = 1117;
    public static final int Code1118 = 1118;
    public static final int Code1119 = 1119;
    public static final int Code185 = 185;
    public static final int Code186 = 186;
    public static final int Code2638 = 2638;
    public static final int Code2639 = 2639;
    public static final int Code101951 = 101951;
    public static final int Code108756 = 108756;
    public static final int Code108661 = 108661;
    public static final int Code108664 = 108664;
    public static final int Code108662 = 108662;
    public static final int Code108663 = 108663;
    public static final int Code106788 = 106788;
    public static final int Code2027 = 2027;
    public static final int Code732 = 732;
    public static final int Code1540 = 1540;
    public static final int Code1527 = 1527;
    public static final int Code2635 = 2635;
    public static final int Code2636 = 2636;
    public static final int Code2637 = 2637;
    public static final int Code3722 = 3722;
    public static final int Code3723 = 3723;
    public static final int Code3724 = 3724;
    public static final int Code3725 = 3725;
    public static final int Code309 = 309;
    public static final int Code153 = 153;
    public static final int Code162 = 162;
    public static final int Code105446 = 105446;
    public static final int Code105137 = 105137;
    public static final int Code1376 = 1376;
    public static final int Code2167 = 2167;
    public static final int Code1643 = 1643;
    public static final int Code2633 = 2633;
    public static final int Code3530 = 3530;
    public static final int Code3423 = 3423;
    public static final int Code3424 = 3424;
    public static final int Code3892 = 3892;
    public static final int Code100466 = 100466;
    public static final int Code104263 = 104263;
    public static final int Code104264 = 104264;
    public static final int Code106018 = 106018;
    public static final int Code3636 = 3636;
    public static final int Code3637 = 3637;
    public static final int Code150 = 150;
    public static final int Code151 = 151;
    public static final int Code101805 = 101805;
    public static final int Code101806 = 101806;
    public static final int Code101807 = 101807;
    public static final int Code103583 = 103583;
    public static final int Code1538 = 1538;
    public static final int Code1539 = 1539;
    public static final int Code104120 = 104120;
    public static final int Code102594 = 102594;
    public static final int Code103056 = 103056;
    public static final int Code103071 = 103071;
    public static final int Code103066 = 103066;
    public static final int Code104785 = 104785;
    public static final int Code104786 = 104786;
    public static final int Code104880 = 104880;
    public static final int Code105199 = 105199;
    public static final int Code104877 = 104877;
    public static final int Code3620 = 3620;
    public static final int Code3621 = 3621;
    public static final int Code3622 = 3622;
    public static final int Code1378 = 1378;
    public static final int Code191 = 191;
    public static final int Code192 = 192;
    public static final int Code193 = 193;
    public static final int Code194 = 194;
    public static final int Code1663 = 1663;
    public static final int Code2854 = 2854;
    public static final int Code2855 = 2855;
    public static final int Code102687 = 102687;
    public static final int Code102688 = 102688;
    public static final int Code104649 = 104649;
    public static final int Code104650 = 104650;
    public static final int Code104651 = 104651;
    public static final int Code176 = 176;
    public static final int Code3726 = 3726;
    public static final int Code3727 = 3727;
    public static final int Code1664 = 1664;
    public static final int Code1665 = 1665;
    public static final int Code100083 = 100083;
    public static final int Code100100 = 100100;
    public static final int Code3630 = 3630;
    public static final int Code3631 = 3631;
    public static final int Code100802 = 100802;
    public static final int Code105983 = 105983;
    public static final int Code105984 = 105984;
    public static final int Code105875 = 105875;
    public static final int Code102050 = 102050;
    public static final int Code103510 = 103510;
    public static final int Code103511 = 103511;
    public static final int Code107693 = 107693;
    public static final int Code2876 = 2876;
    public static final int Code2877 = 2877;
    public static final int Code2878 = 2878;
    public static final int Code368 = 368;
    public static final int Code369 = 369;
    public static final int Code370 = 370;
    public static final int Code372 = 372;
    public static final int Code374 = 374;
    public static final int Code1105 = 1105;
    public static final int Code2326 = 2326;
    public static final int Code3956 = 3956;
    public static final int Code100092 = 100092;
    public static final int Code100457 = 100457;
    public static final int Code100458 = 100458;
    public static final int Code100459 = 100459;
    public static final int Code100464 = 100464;
    public static final int Code100465 = 100465;
    public static final int Code100272 = 100272;
    public static final int Code102194 = 102194;
    public static final int Code102195 = 102195;
    public static final int Code103069 = 103069;
    public static final int Code103070 = 103070;
    public static final int Code105208 = 105208;

    /**
     * The only constructor is private, so no instance can be created outside this class.
     */
    private CodeConstants() {
    }
}
