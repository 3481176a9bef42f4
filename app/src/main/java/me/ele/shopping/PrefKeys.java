/*
 * Ten public string constants, each the lower-case form of its own name, and all ten values
 * differ. Unlike PageNames, this class has no private constructor, so it can be instantiated.
 */
package me.ele.shopping;

public class PrefKeys {
    public static final String SEARCH_RESULT = "search_result";
    public static final String LOCAL_CART_FOOD_LIST = "local_cart_food_list";
    public static final String LOCAL_CART_RETAIL_LIST = "local_cart_retail_list";
    public static final String ENTRY_STATS_ENABLE = "entry_stats_enable";
    public static final String AWESOME_NOTICED = "awesome_noticed";
    public static final String FOOD_DETAIL_SMOOTH_UP_HINT = "food_detail_smooth_up_hint";
    public static final String CHOICE_SHOP_STORY_PEEKED = "choice_shop_story_peeked";
    public static final String HOME_CATEGORY_CLICKED = "home_category_clicked";
    public static final String SHOP_HEADER_REACH_ON_TIME_SHOWN = "shop_header_reach_on_time_shown";
    public static final String SHOP_TYING_SHOWN_FOOD = "shop_tying_shown_food";
}
