/*
 * Groups the string keys of page AB-test switches as constants, so every caller uses the same
 * spelling for each key.
 */
package me.ele.search.page.config;

public class AbTestKeys {

    public static final String ENABLE_NAVI_VIEW_HIDE = "enableNaviViewHide";

    public static final String ENABLE_CHANNEL_NAVI_VIEW_HIDE = "enableChannelNaviViewHide";
    public static final String CORRECT_CARD_LOAD_AREA = "correctCardLoadArea";

    public static final String FILTER_ICON_ENLARGE = "filterIconEnlarge";

    public static final String COMPREHENSIVE_LIST_4TO3 = "comprehensiveList4to3";
}
