/*
 * Holds six string constants, each the lower-case form of its own name, and the private
 * constructor blocks instantiation.
 */
package me.ele.shopping;

public final class PageNames {

    public static final String HOME = "home";
    public static final String SHOP_LIST = "shop_list";
    public static final String SHOP_DETAIL = "shop_detail";
    public static final String SEARCH = "search";
    public static final String FOOD_DETAIL = "food_detail";
    public static final String SHOP_RATINGS = "shop_ratings";

    private PageNames() {
    }
}
