/*
 * String identifiers shared by the popup request code: scene codes, render types, template names
 * and request keys.
 */
package me.ele.component.pops2.request;

public class PopupConstants {

    /**
     * Scene codes, plus one module name, that identify popup placements.
     */
    public static final String HOME_TIANJIANG_SCENE = "eleme_home_tianjiang";
    public static final String HOME_TIANJIANG_V2_SCENE = "ele_home_tianjiang_v2";
    public static final String HOME_MARKETING_SCENE = "eleme_home_marketing";
    public static final String HOME_BEAN_SCENE = "eleme_home_bean";
    public static final String ORDER_BEAN_SCENE = "eleme_order_bean";
    public static final String HOME_COUPON_MODULE = "module_home_coupon_popup";

    public static final String TIANJIANG_PUSH_SCENE = "eleme_tianjiang_push";

    /**
     * Render types that select native or mist popups.
     */
    public static final String NATIVE_TYPE = "native";
    public static final String MIST_TYPE = "mist";

    /**
     * Names of the main and after-buy popup templates.
     */
    public static final String MAIN_TEMPLATE = "popup_window_page_main_template";
    public static final String AFTER_BUY_TEMPLATE = "popup_window_page_after_buy_template";

    /**
     * Keys for the homepage popup and the after-buy popup.
     */
    public static final String HOMEPAGE_POPUP_KEY = "ELEME_APP_HOMEPAGE_POPUP_WINDOW";
    public static final String MINI_APP_AFTER_BUY_KEY = "OPEN_MINI_APP_AFTERBY_POPUP_WINDOW";

    public static final String TODO_MARKER = "TODO";
}
