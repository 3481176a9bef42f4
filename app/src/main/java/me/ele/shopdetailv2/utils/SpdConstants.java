/*
 * Collects the string keys shared across the shop detail page: ids read from data maps, Magex
 * block names, showWay values, two background colours and event or notification names. As
 * interface fields they are implicitly public static final, so any class can use them without an
 * instance.
 */
package me.ele.shopdetailv2.utils;

public interface SpdConstants {
    String ITEM_ID = "item_id";
    String RESTAURANT_ID = "restaurant_id";
    String ARROW_MARGIN_LEFT = "arrowMarginLeft";
    String WM_SPD_TYING = "wm_spd_tying";
    String WM_SPD_FOOD_CELL = "wm_spd_food_cell";

    /**
     * Keys looked up inside data maps; a reader and a writer only meet if both use the identical
     * string.
     */
    String SOURCE_KEY = "_source_";
    String MENU_LIST_KEY = "menulist";
    String SECTION_INDEX_KEY = "_sectionIndex_";
    String CELL_INDEX_KEY = "_cellIndex_";
    String SPD_PAGE_ID_KEY = "_spd_page_id_";
    String HIGHLIGHT_KEY = "highlight";
    String INJECTED_DATA_KEY = "__injectedData";
    
    String TAB_TYPE ="tab_type";
    String TAB_INDEX ="tab_index";
    String TAB_ITEM_INDEX ="tab_itemindex";
    String BLOCK_TITLE ="block_title";

    String WM_SPD_MENU_LIST = "wm_spd_menulist";
    String WM_SPD_OUT_RANGE = "wm_spd_out_range";
    String WM_SPD_CATEGORY_NAME = "wmSpdCategory";
    /**
     * Block name used by MagexUtils.hasFloatCategory to decide whether the float category has
     * content.
     */
    String WM_SPD_FLOAT_CATEGORY = "wm_spd_float_category";
    String COLUMN_ITEMS = "columnItems";
    String ITEM_ID_PROP = "itemId";
    String RESTAURANT_ID_PROP = "restaurantId";
    String ELE_ERROR_HUGE_CROWDED = "ELE_ERROR_HUGE_CROWDED";

    /**
     * SHOW_WAY names the field, and the three constants below are its values; isHiddenOrTop in
     * MistStoreUtils treats only HIDE and TOP as true.
     */
    String SHOW_WAY = "showWay";
    String NORMAL = "normal";
    String HIDE = "hide";
    String TOP = "top";

    String WM_SPD_STYLE="wm_spd_style";
    
    /**
     * ARGB colour ints with alpha byte 0xFF, so both are fully opaque.
     */
    int COLOR_FIRST = 0xFFF2F2F2;
    int COLOR_SECOND = 0xFFF5F5F5;

    /**
     * Names of notifications and events; a listener receives one only when it registers under
     * exactly the same string.
     */
    String TRY_RELOAD_WHEN_APPEAR_NOTIFICATION = "kWMSDShopDetailTryReloadWhenAppearNotification";
    String FOOD_DETAIL_REFRESH_NOTIFICATION = "WMSDFoodDetailRefreshNotification";
    String FOCUS_MUST_BUY_EVENT = "WMFocusMustBuyEvent"; // WMFocusMustBuyEvent
    String SOLD_OUT_EXPAND = "WM_SPD_SOLD_OUT_EXPAND";
    String MENU_TOP_CATEGORY_SELECT_GROUP_ID = "wm_spd_menu_top_category_select_groupid";
    String MENU_SCROLL_TO_TARGET = "wm_spd_menu_scroll_to_target";

    String MENU_TOP_CATEGORY_RED_DOTS = "wm_spd_menu_top_category_reddots";
    String MENU_FLOAT_CATEGORY_CLOSE_POPUP = "wm_spd_menu_float_category_close_popup";

    String HIDE_CATEGORY_ENTRY = "wm_spd_hide_category_entry";
    String SHOW_CATEGORY_ENTRY = "wm_spd_show_category_entry";

    String PROMOTION_TIPS_DID_CHANGE_NOTIFICATION = "kWMSDPromotionTipsDidChangeNotification";

}
