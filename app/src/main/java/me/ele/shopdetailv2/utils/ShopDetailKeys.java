/*
 * Shared constants for the shop detail page: notification and action names, data and block keys,
 * preference keys, show-way values and two colors. Interface fields are implicitly public static
 * final, so callers use them as compile-time constants.
 */
package me.ele.shopdetailv2.utils;

public interface ShopDetailKeys {
    /**
     * These are names of notifications and actions. Matching is by exact string, so changing a
     * value here breaks any counterpart that still uses the old text.
     */
    String soldOutExpandAction = "WM_SPD_SOLD_OUT_EXPAND";
    String menuListUpdateAction = "WMShopMenuListUpdate";
    String menuFilterSubcategoryKey = "wm_spd_menu_filter_subcategory";
    String cartExpandAction = "WMSDCartExpandNotification";
    String bookingTimeSelectAction = "kWMBookingTimeSelect";
    String orderAddressChangedAction = "OrderAddressChangedNotification";
    String scrollToTopAction = "WMShopDetailScrollToTop";
    String clickItemAction = "WMShopDetailClickItem";
    /**
     * These are ARGB colors; the 0xff alpha byte makes both of them fully opaque light grays.
     */
    int lightGrayColorA = 0xfff2f2f2;
    int lightGrayColorB = 0xfff5f5f5;
    /**
     * Keys for reading fields from item and block data maps. Snake_case and camelCase spellings of
     * the item and restaurant ids are kept as separate constants, so each lookup must use the
     * spelling its data carries.
     */
    String itemIdKey = "item_id";
    String restaurantIdKey = "restaurant_id";
    String arrowMarginLeftKey = "arrowMarginLeft";
    String tyingKey = "wm_spd_tying";
    String foodCellKey = "wm_spd_food_cell";
    String sourceKey = "_source_";
    String menuListKey = "menulist";
    String sectionIndexKey = "_sectionIndex_";
    String cellIndexKey = "_cellIndex_";
    String pageIdKey = "_spd_page_id_";
    String highlightKey = "highlight";
    String injectedDataKey = "__injectedData";
    String tabTypeKey = "tab_type";
    String tabIndexKey = "tab_index";
    String tabItemIndexKey = "tab_itemindex";
    String menuListPrefKey = "wm_spd_menulist";
    String blockTitleKey = "block_title";
    String outOfRangeKey = "wm_spd_out_range";
    String categoryKey = "wmSpdCategory";
    /**
     * This is the list key that MagexCategoryUtils.hasFloatCategory checks for blocks.
     */
    String floatCategoryKey = "wm_spd_float_category";
    String columnItemsKey = "columnItems";
    String itemIdCamelKey = "itemId";
    String hugeCrowdedErrorCode = "ELE_ERROR_HUGE_CROWDED";
    /**
     * showWayKey holds one of normalValue, hideValue or topValue. MistValueUtils.isHideOrTop tests
     * for the latter two using the same literals.
     */
    String showWayKey = "showWay";
    String normalValue = "normal";
    String hideValue = "hide";
    String topValue = "top";
    String styleKey = "wm_spd_style";
    /*餐厅ID【驼峰格式】*/
    String restaurantIdCamelKey = "restaurantId";
    /**
     * 重新加载page的通知
     */
    String tryReloadWhenAppearAction = "kWMSDShopDetailTryReloadWhenAppearNotification";
    String tryReloadAction = "kWMSDShopDetailTryReloadNotification";
    String localRefreshAction = "WMShopDetailLocalRefresh";
    String nebulaDisappearAction = "NEBULANOTIFY_KWMPindanDisappearNotification";
    String closeAllPushOrPresentAction = "WMShopCloseAllPushOrPresent";
    String foodDetailRefreshAction = "WMSDFoodDetailRefreshNotification";
    String promotionTipsChangedAction = "kWMSDPromotionTipsDidChangeNotification";
    String mustBuyFocusEvent = "WMFocusMustBuyEvent";
    String topCategorySelectGroupIdKey = "wm_spd_menu_top_category_select_groupid";
    String scrollToTargetKey = "wm_spd_menu_scroll_to_target";
    String topCategoryRedDotsKey = "wm_spd_menu_top_category_reddots";
    String floatCategoryClosePopupKey = "wm_spd_menu_float_category_close_popup";
    String hideCategoryEntryKey = "wm_spd_hide_category_entry";
    String showCategoryEntryKey = "wm_spd_show_category_entry";
}
