/*
 * Key name and a global mutable switch for sort filtering.
 */
package me.ele.shopping.agent.shoplist;

public class SortFilterConfig {

    public static final String SORT_FILTER_KEY = "sort_filter";

    public static boolean sortFilterEnabled = false;

}
