/*
 * Event name strings for gnb interactions: clicks on its menu, back, search, title, address and
 * ding items, and changes of skin, height and ding state; SKIN_CHANGED alone lacks the gnb
 * segment.
 */
package me.ele.android.emagex.constant;

/**
 * gnb events
 */

public class GnbEvents {

    public static final String MENU_CLICK = "on-gnb-menu-click";

    public static final String BACK_CLICK = "on-gnb-back-click";

    public static final String SEARCH_CLICK = "on-gnb-search-click";

    public static final String TITLE_CLICK = "on-gnb-title-click";

    public static final String ADDRESS_CLICK = "on-gnb-address-click";

    public static final String DING_CLICK = "on-gnb-ding-click";

    public static final String SKIN_CHANGED = "on-skin_changed";

    public static final String HEIGHT_CHANGED = "on-gnb-height-changed";

    public static final String DING_CHANGED = "on-gnb-ding-changed";

}
