/*
 * String constants with no behavior of their own: shared literal keys, codes and labels that other
 * code uses by name instead of retyping them.
 */
package me.ele.wp.apfanswers.util;

public class TrackKeys {
    public static final String ARG_ONE_KEY = "ARG1";
    public static final String BLOCK_TITLE = "block_title";
    public static final String BOARD_TITLE = "board_title";
    /**
     * The camel and snake index keys are separate literals, so a value stored under one is not
     * found under the other; code that accepts both spellings must look up both.
     */
    public static final String CELL_INDEX_CAMEL = "_cellIndex_";
    public static final String CELL_INDEX_SNAKE = "_cell_index_";
    public static final String CITY_ID = "alsc_cityid";
    public static final String COUNT = "count";
    public static final String CURRENT_PAGE_PATH = "currentPagePath";
    public static final String ENTRANCE_TITLE = "entrance_title";
    public static final String EXT = "ext";
    public static final String FOOD_ID = "food_id";
    public static final String GO_KEY = "gokey";
    public static final String ITEM_ID = "item_id";
    /**
     * KEYWORD and KEYWORDS differ only by the trailing s and are distinct keys.
     */
    public static final String KEYWORD = "keyword";
    public static final String KEYWORDS = "keywords";
    public static final String MINI_APP_ID = "mini_app_id";
    public static final String NAME_KEY = "name";
    public static final String ORDER_COUNT = "order_count";
    /**
     * The page codes are numeric text, so compare them with equals, not as ints.
     */
    public static final String PAGE_CODE_1007 = "1007";
    public static final String PAGE_CODE_2001 = "2001";
    public static final String PAGE_CODE_2101 = "2101";
    public static final String PAGE_TITLE = "page_title";
    /**
     * This value is upper-case, as is ARG_ONE_KEY's, and string matching is case-sensitive, so the
     * lower-case word page does not equal it.
     */
    public static final String PAGE_TYPE = "PAGE";
    public static final String POSITION_TITLE = "position_title";
    public static final String PRICE = "price";
    public static final String RATE_ID = "rate_id";
    public static final String REAL_TITLE = "realtitle";
    public static final String REFER = "refer";
    public static final String RESTAURANT_NAME = "restaurant_name";
    public static final String SECTION_INDEX_CAMEL = "_sectionIndex_";
    public static final String SECTION_INDEX_SNAKE = "_section_index_";
    public static final String SHOP_ID = "shop_id";
    public static final String SHOW_WORD = "show_word";
    public static final String SPM_KEY = "spm";
    public static final String TAB_INDEX = "tab_index";
    public static final String TAB_ITEM_INDEX = "tab_itemindex";
    public static final String TAB_NAME = "tab_name";
    public static final String TAB_TITLE = "tab_title";
    public static final String TITLE = "title";
}
