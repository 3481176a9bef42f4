/*
 * String keys for search results, passthrough data, show-mode changes, the medicine tip and tab
 * clicks; KEY_CHANNEL_RESULT_PREFIX is a prefix rather than a complete key.
 */
package me.ele.search;

public class SearchEventKeys {

    public static final String KEY_RESULT = "search_result";

    public static final String KEY_CHANNEL_RESULT_PREFIX = "search_result_channel_";

    public static final String KEY_PASSTHROUGH = "search_passthrough";

    public static final String KEY_SHOW_MODE_CHANGE = "search_show_mode_change";

    public static final String KEY_SHOW_TIP_MEDICINE = "search_show_tip_medicine";

    public static final String KEY_CLICKED_TAB_ID = "search_clicked_tab_id";

    public static final String KEY_CLICKED_TAB_DISPLAY_ID = "search_clicked_tab_display_id";
}
