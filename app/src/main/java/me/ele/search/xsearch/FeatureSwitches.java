/*
 * Holds a single mutable static boolean flag, on by default.
 */
package me.ele.search.xsearch;

public class FeatureSwitches {
    public static boolean bctxDouAndKouDeltaDistance = true;
}
