/*
 * Public int constants whose names end in their own value, in a class that cannot be instantiated.
 * Every value is a literal, so these are compile-time constants that Java copies into each class
 * using them, and a changed value reaches those classes only when they are recompiled. Values
 * appear in no numeric order, and three _ALIAS constants repeat values declared earlier.
 */
package me.ele.shopping;

public class ShoppingIds {
    /**
     * Naming rule: ID_307 holds 307, so the name alone tells a caller the number; a new constant
     * keeps this rule only if its suffix and value match.
     */
    public static final int ID_307 = 307;
    public static final int ID_309 = 309;
    /**
     * 176 follows 309 and comes before 2876, so a value has to be found by name or number, not by
     * position.
     */
    public static final int ID_176 = 176;
    public static final int ID_2876 = 2876;
    public static final int ID_2877 = 2877;
    public static final int ID_2878 = 2878;
    public static final int ID_366 = 366;
    public static final int ID_368 = 368;
    public static final int ID_369 = 369;
    public static final int ID_370 = 370;
    public static final int ID_372 = 372;
    public static final int ID_374 = 374;
    public static final int ID_1105 = 1105;
    public static final int ID_1530 = 1530;
    public static final int ID_2326 = 2326;
    public static final int ID_3956 = 3956;

    /**
     * Values in this run have six digits, starting at 100092; across the class they range from 149
     * to 104264, well within int.
     */
    public static final int ID_100092 = 100092;
    public static final int ID_100271 = 100271;
    public static final int ID_100272 = 100272;
    public static final int ID_100457 = 100457;
    public static final int ID_100458 = 100458;
    public static final int ID_100459 = 100459;
    public static final int ID_100464 = 100464;
    public static final int ID_100465 = 100465;
    /**
     * This repeats ID_100271's value, and the next line repeats ID_100272's, so each alias
     * compares equal to its original under ==. Using an alias and its original as two case labels
     * in one switch fails to compile as a duplicate label.
     */
    public static final int ID_100271_ALIAS = 100271;
    public static final int ID_100272_ALIAS = 100272;

    public static final int ID_102194 = 102194;
    public static final int ID_102195 = 102195;
    public static final int ID_103069 = 103069;
    public static final int ID_103070 = 103070;
    public static final int ID_156 = 156;
    public static final int ID_527 = 527;
    public static final int ID_525 = 525;
    public static final int ID_154 = 154;
    public static final int ID_840 = 840;
    public static final int ID_663 = 663;

    public static final int ID_102904 = 102904;
    public static final int ID_159 = 159;
    public static final int ID_160 = 160;

    public static final int ID_3730 = 3730;

    public static final int ID_3731 = 3731;

    public static final int ID_101142 = 101142;

    public static final int ID_3889 = 3889;

    public static final int ID_2819 = 2819;

    public static final int ID_165 = 165;
    public static final int ID_166 = 166;
    public static final int ID_168 = 168;

    public static final int ID_171 = 171;

    /**
     * These are listed downward, 103181, 103180, 103179; reordering the lines changes no value,
     * since each constant stands alone.
     */
    public static final int ID_103181 = 103181;
    public static final int ID_103180 = 103180;
    public static final int ID_103179 = 103179;
    public static final int ID_172 = 172;
    public static final int ID_103221 = 103221;
    public static final int ID_104065 = 104065;
    public static final int ID_177 = 177;
    public static final int ID_178 = 178;
    public static final int ID_175 = 175;
    public static final int ID_179 = 179;
    public static final int ID_180 = 180;
    public static final int ID_753 = 753;
    public static final int ID_754 = 754;
    public static final int ID_755 = 755;
    public static final int ID_1989 = 1989;
    public static final int ID_1990 = 1990;
    public static final int ID_1114 = 1114;
    public static final int ID_1115 = 1115;
    public static final int ID_1116 = 1116;
    public static final int ID_1117 = 1117;
    public static final int ID_1118 = 1118;
    public static final int ID_1119 = 1119;
    public static final int ID_185 = 185;
    public static final int ID_186 = 186;
    public static final int ID_2638 = 2638;

    public static final int ID_2639 = 2639;
    public static final int ID_2027 = 2027;
    public static final int ID_732 = 732;
    public static final int ID_1540 = 1540;
    public static final int ID_1541 = 1541;
    public static final int ID_1661 = 1661;
    public static final int ID_1525 = 1525;
    public static final int ID_1526 = 1526;
    public static final int ID_1527 = 1527;
    public static final int ID_2635 = 2635;
    public static final int ID_2636 = 2636;
    public static final int ID_2637 = 2637;
    public static final int ID_2821 = 2821;
    public static final int ID_2822 = 2822;
    public static final int ID_2999 = 2999;
    public static final int ID_3611 = 3611;
    public static final int ID_3612 = 3612;
    /**
     * This value has a second name, ID_3613_ALIAS, declared further down.
     */
    public static final int ID_3613 = 3613;

    public static final int ID_3722 = 3722;
    public static final int ID_3723 = 3723;
    public static final int ID_3724 = 3724;
    public static final int ID_3725 = 3725;
    public static final int ID_3728 = 3728;
    public static final int ID_3895 = 3895;
    public static final int ID_100542 = 100542;
    public static final int ID_1533 = 1533;
    public static final int ID_100299 = 100299;
    public static final int ID_102115 = 102115;
    public static final int ID_102792 = 102792;
    public static final int ID_102793 = 102793;
    public static final int ID_102794 = 102794;

    public static final int ID_101904 = 101904;
    public static final int ID_101900 = 101900;
    public static final int ID_101901 = 101901;
    public static final int ID_101902 = 101902;
    public static final int ID_102152 = 102152;
    public static final int ID_101903 = 101903;
    public static final int ID_102051 = 102051;
    public static final int ID_102052 = 102052;
    public static final int ID_102053 = 102053;
    public static final int ID_102204 = 102204;
    public static final int ID_103183 = 103183;
    public static final int ID_103184 = 103184;
    public static final int ID_103182 = 103182;
    public static final int ID_104117 = 104117;
    public static final int ID_104118 = 104118;
    public static final int ID_104119 = 104119;
    public static final int ID_104120 = 104120;
    public static final int ID_102594 = 102594;
    public static final int ID_102686 = 102686;
    public static final int ID_103054 = 103054;
    public static final int ID_103055 = 103055;
    public static final int ID_103056 = 103056;
    public static final int ID_103071 = 103071;
    public static final int ID_103066 = 103066;
    /**
     * The compiler accepts two fields holding the same int, as the _ALIAS constants show, so a new
     * constant's value has to be checked by hand against those already present.
     */
    public static final int ID_3620 = 3620;
    public static final int ID_3621 = 3621;

    public static final int ID_3622 = 3622;
    public static final int ID_3625 = 3625;
    public static final int ID_1378 = 1378;
    public static final int ID_1379 = 1379;
    public static final int ID_191 = 191;
    public static final int ID_192 = 192;
    public static final int ID_193 = 193;
    public static final int ID_194 = 194;
    public static final int ID_1663 = 1663;
    public static final int ID_2854 = 2854;
    public static final int ID_2855 = 2855;
    public static final int ID_3426 = 3426;

    public static final int ID_3670 = 3670;
    public static final int ID_3427 = 3427;
    public static final int ID_3428 = 3428;
    public static final int ID_3429 = 3429;
    public static final int ID_3430 = 3430;
    public static final int ID_3431 = 3431;
    public static final int ID_3432 = 3432;
    public static final int ID_102687 = 102687;
    public static final int ID_102688 = 102688;
    public static final int ID_149 = 149;
    public static final int ID_152 = 152;
    public static final int ID_3002 = 3002;
    public static final int ID_3003 = 3003;
    public static final int ID_153 = 153;

    /**
     * Apart from the three _ALIAS constants, every value in the class is distinct, so a number
     * seen at a call site leads back to one name.
     */
    public static final int ID_162 = 162;
    public static final int ID_689 = 689;
    public static final int ID_1376 = 1376;
    public static final int ID_2166 = 2166;
    public static final int ID_2167 = 2167;
    public static final int ID_2574 = 2574;
    public static final int ID_2583 = 2583;
    public static final int ID_1643 = 1643;
    public static final int ID_2633 = 2633;
    public static final int ID_2634 = 2634;
    public static final int ID_3235 = 3235;
    public static final int ID_2223 = 2223;
    public static final int ID_3155 = 3155;
    public static final int ID_3156 = 3156;
    public static final int ID_3157 = 3157;
    public static final int ID_3158 = 3158;
    public static final int ID_3173 = 3173;
    public static final int ID_3530 = 3530;
    public static final int ID_3236 = 3236;
    public static final int ID_3237 = 3237;
    public static final int ID_3423 = 3423;
    public static final int ID_3424 = 3424;
    public static final int ID_3623 = 3623;
    public static final int ID_3626 = 3626;
    public static final int ID_3627 = 3627;
    public static final int ID_3628 = 3628;

    public static final int ID_3638 = 3638;
    public static final int ID_3639 = 3639;
    public static final int ID_3640 = 3640;
    public static final int ID_3892 = 3892;
    public static final int ID_100466 = 100466;
    public static final int ID_100939 = 100939;
    public static final int ID_100940 = 100940;
    public static final int ID_101090 = 101090;
    public static final int ID_103072 = 103072;
    public static final int ID_101694 = 101694;

    /**
     * ID_104263 and ID_104264 hold the largest values in the class.
     */
    public static final int ID_104263 = 104263;
    public static final int ID_104264 = 104264;
    public static final int ID_3636 = 3636;
    public static final int ID_3637 = 3637;
    public static final int ID_150 = 150;
    public static final int ID_151 = 151;
    public static final int ID_101805 = 101805;
    public static final int ID_101806 = 101806;
    public static final int ID_101807 = 101807;
    public static final int ID_684 = 684;
    public static final int ID_685 = 685;
    public static final int ID_686 = 686;
    public static final int ID_1106 = 1106;
    public static final int ID_1107 = 1107;
    public static final int ID_103583 = 103583;
    public static final int ID_3616 = 3616;

    public static final int ID_3617 = 3617;
    public static final int ID_3618 = 3618;
    public static final int ID_1538 = 1538;
    public static final int ID_1539 = 1539;
    public static final int ID_3726 = 3726;
    public static final int ID_3727 = 3727;
    public static final int ID_1381 = 1381;
    public static final int ID_1664 = 1664;
    public static final int ID_1665 = 1665;

    public static final int ID_2813 = 2813;
    public static final int ID_2814 = 2814;
    public static final int ID_2815 = 2815;
    public static final int ID_2995 = 2995;
    public static final int ID_2996 = 2996;
    public static final int ID_3634 = 3634;
    public static final int ID_3635 = 3635;
    public static final int ID_100083 = 100083;
    /**
     * Same value as ID_3613, so code reading either name gets 3613.
     */
    public static final int ID_3613_ALIAS = 3613;
    public static final int ID_100100 = 100100;
    public static final int ID_100101 = 100101;

    public static final int ID_100102 = 100102;
    public static final int ID_100103 = 100103;
    public static final int ID_100104 = 100104;
    public static final int ID_100360 = 100360;
    public static final int ID_100361 = 100361;
    public static final int ID_3630 = 3630;
    public static final int ID_3631 = 3631;
    public static final int ID_3655 = 3655;
    public static final int ID_3656 = 3656;
    public static final int ID_3657 = 3657;
    public static final int ID_100463 = 100463;
    public static final int ID_100543 = 100543;
    public static final int ID_100541 = 100541;
    public static final int ID_100802 = 100802;

    /**
     * ID_164 is the only three-digit value in this last run; the others start at 101899.
     */
    public static final int ID_164 = 164;
    public static final int ID_101899 = 101899;
    public static final int ID_102348 = 102348;
    public static final int ID_102045 = 102045;
    public static final int ID_102046 = 102046;
    public static final int ID_102047 = 102047;
    public static final int ID_102048 = 102048;
    public static final int ID_102049 = 102049;
    public static final int ID_102050 = 102050;
    public static final int ID_103510 = 103510;
    public static final int ID_103511 = 103511;

    /**
     * Private and empty, so no ShoppingIds object can be created and only the static constants are
     * used.
     */
    private ShoppingIds() {
    }
}
