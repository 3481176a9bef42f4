/*
 * Defines public string key constants, each a literal starting with "search_", for other code to
 * refer to by name.
 */
package me.ele.search;

public class SearchKeys {
    public static final String RESULT = "search_result";
    /**
     * Unlike the other keys, this value ends in an underscore, so it reads as the start of a
     * longer key rather than a complete one.
     */
    public static final String RESULT_CHANNEL_PREFIX = "search_result_channel_";
    public static final String PASSTHROUGH = "search_passthrough";
    public static final String SHOW_MODE_CHANGE = "search_show_mode_change";
    public static final String SHOW_TIP_MEDICINE = "search_show_tip_medicine";
    public static final String CLICKED_TAB_ID = "search_clicked_tab_id";
    public static final String CLICKED_TAB_DISPLAY_ID = "search_clicked_tab_display_id";
    public static final String ENABLE_SRP_REORDER = "search_enable_srp_reorder";
}
