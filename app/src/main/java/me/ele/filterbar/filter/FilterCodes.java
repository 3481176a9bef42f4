/*
 * Holds named integer filter codes as public constants, each name carrying its own number, so
 * callers can refer to a code by name instead of a literal.
 */
package me.ele.filterbar.filter;

public class FilterCodes {
    public static final int FILTER_CODE_156 = 156;
    public static final int FILTER_CODE_527 = 527;
    public static final int FILTER_CODE_525 = 525;
    public static final int FILTER_CODE_154 = 154;
    public static final int FILTER_CODE_840 = 840;
    public static final int FILTER_CODE_663 = 663;
    public static final int FILTER_CODE_102904 = 102904;
    public static final int FILTER_CODE_105095 = 105095;
    public static final int FILTER_CODE_100101 = 100101;
}
