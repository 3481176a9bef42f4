/*
 * Shared names for notifications, actions, data keys and showWay values used across the shop
 * detail page, plus two ARGB greys. As interface fields they are all implicitly public static
 * final. Code that implements the interface can use them without qualification.
 */
package me.ele.shopdetailv2.utils;

public interface ShopDetailConstants {

    /**
     * Notification and action names are matched as exact strings. Altering a value breaks the link
     * with any code that posts or listens under the old text.
     */
    String soldOutExpandAction = "WM_SPD_SOLD_OUT_EXPAND";
    String shopMenuListUpdateAction = "WMShopMenuListUpdate";
    String menuFilterSubcategoryAction = "wm_spd_menu_filter_subcategory";
    String cartExpandNotification = "WMSDCartExpandNotification";
    String bookingTimeSelectNotification = "kWMBookingTimeSelect";
    String addressChangedNotification = "OrderAddressChangedNotification";
    String expandShopDetailNotification = "WMExpandShopDetail";
    String scrollToTopNotification = "WMShopDetailScrollToTop";
    String clickItemNotification = "WMShopDetailClickItem";
    String shopCartsChangeNotification = "on-shop-carts-change";
    String promotionTipsChangedNotification = "kWMSDPromotionTipsDidChangeNotification";
    
    /**
     * Both colours are ARGB ints with alpha 0xFF, so both are fully opaque. At 0xF5 per channel,
     * the second is slightly lighter than the first at 0xF2.
     */
    int lightGrayColor = 0xFFF2F2F2;
    int paleGrayColor = 0xFFF5F5F5;

    /**
     * Key spellings mix snake_case, camelCase and underscore-wrapped forms. Each is used as its
     * exact literal, so changing any character changes which entry is read.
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
    String spdPageIdKey = "_spd_page_id_";
    String highlightKey = "highlight";
    String injectedDataKey = "__injectedData";
    String tabTypeKey = "tab_type";
    String menuListConfigKey = "wm_spd_menulist";
    String tabIndexKey = "tab_index";
    String tabItemIndexKey = "tab_itemindex";
    String blockTitleKey = "block_title";
    String outOfRangeKey = "wm_spd_out_range";
    String categoryKey = "wmSpdCategory";
    String floatCategoryKey = "wm_spd_float_category";
    String columnItemsKey = "columnItems";
    String itemIdField = "itemId";
    String hugeCrowdedErrorCode = "ELE_ERROR_HUGE_CROWDED";

    /**
     * showWay takes one of the three values below. MistValueHelper.isHiddenOrTop is true only for
     * hide or top, so normal or any other string counts as neither.
     */
    String showWayKey = "showWay";
    String normalValue = "normal";
    String hideValue = "hide";
    String topValue = "top";

    String styleKey = "wm_spd_style";
    String restaurantIdField = "restaurantId";

    String tryReloadWhenAppearNotification = "kWMSDShopDetailTryReloadWhenAppearNotification";
    String tryReloadNotification = "kWMSDShopDetailTryReloadNotification";
    String localRefreshNotification = "WMShopDetailLocalRefresh";
    String pindanDisappearNotification = "NEBULANOTIFY_KWMPindanDisappearNotification";
    String closeAllPushOrPresentNotification = "WMShopCloseAllPushOrPresent";
    String foodDetailRefreshNotification = "WMSDFoodDetailRefreshNotification";

    String focusMustBuyEvent = "WMFocusMustBuyEvent";

    String topCategorySelectGroupIdKey = "wm_spd_menu_top_category_select_groupid";
    String scrollToTargetKey = "wm_spd_menu_scroll_to_target";
    String topCategoryRedDotsKey = "wm_spd_menu_top_category_reddots";
    String floatCategoryCloseKey = "wm_spd_menu_float_category_close_popup";

    String hideCategoryEntryKey = "wm_spd_hide_category_entry";
    String showCategoryEntryKey = "wm_spd_show_category_entry";
}
