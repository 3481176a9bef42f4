/*
 * Holds shared string keys, flag values and an enum for the global navigation toolbar. LOG_TAG is
 * the tag that ChannelDbProxy and GuideTracker pass to their loggers. ICON_BIZ_TYPE matches the
 * iconBizType key that GuideTracker writes into bizParams.
 */
package me.ele.globalnavibar.toolbar;

public class GnbConstants {
    public static final String LOG_TAG = "GNB";

    public static final String KEYWORDS = "keywords";
    public static final String ITEM_CONTENT = "itemContent";
    public static final String SEARCH_CLICK_FROM = "searchClickFrom";
    public static final String ITEM_TYPE = "itemType";
    public static final String ITEM_TRACK = "itemTrack";
    public static final String ITEM_EVENT = "itemEvent";
    public static final String DING_CONDITION = "ding_condition";
    public static final String ICON_BIZ_TYPE = "iconBizType";

    public static final String NAV_BG_COLOR = "navBgColor";
    public static final String NAV_BG_ICON = "navBgIcon";
    public static final String NAV_TEXT_COLOR = "navTextColor";

    public static final String SEARCH_BAR_STYLE = "searchBarStyle";
    public static final String PIN = "pin";
    public static final String SHOW_TITLE_ON_PIN = "showTitleOnPin";
    public static final String TITLE_PENETRATE = "titlePenetrate";
    public static final String FAKE_STATUS_BAR = "fakeStatusBar";
    public static final String STROKE_COLOR = "strokeColor";
    public static final String SOLID_COLOR = "solidColor";
    public static final String TEXT_COLOR = "textColor";

    public static final float ALPHA_THRESHOLD = 0.7f;

    /**
     * Byte flags, with 1 for on and 0 for off.
     */
    public static final byte ENABLED = 1;
    public static final byte DISABLED = 0;

    /**
     * A fixed set of named reasons for skipping a ding; the constants carry no fields of their
     * own.
     */
    public static enum DingSkipReason {
        TOOLBAR_NULL, CHANNEL_ID_EMPTY,
        HAD_DING, HAD_SHOW, LESS_THEN_DAYS,
        DISABLE_DING,
        REACH_FIRST_FATIGUE,
        REACH_RETURN_FATIGUE
    }
}
