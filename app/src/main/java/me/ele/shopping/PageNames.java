/*
 * Holds the string identifiers of the shopping pages as constants; the private constructor keeps
 * the class from being instantiated.
 */
package me.ele.shopping;

public final class PageNames {
    private PageNames() {
    }

    public static final String PAGE_HOME = "home";
    public static final String PAGE_SHOP_LIST = "shop_list";
    public static final String PAGE_SHOP_DETAIL = "shop_detail";
    public static final String PAGE_SEARCH = "search";
    public static final String PAGE_FOOD_DETAIL = "food_detail";
    public static final String PAGE_SHOP_RATINGS = "shop_ratings";


}
