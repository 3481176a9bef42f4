/*
 * String action codes that AlscSubpagePresenter.processAction switches on. Each value equals its
 * constant's name.
 */
package me.ele.echeckout.ultronage.subpage.alscsubpage;

public class SubpageActionCodes {
    public static final String ACTION_CODE_SCROLL_TOP = "ACTION_CODE_SCROLL_TOP";
    public static final String ACTION_CODE_SCROLL_BOTTOM = "ACTION_CODE_SCROLL_BOTTOM";
    public static final String ACTION_CODE_SCROLL_TOP_REFRESH = "ACTION_CODE_SCROLL_TOP_REFRESH";
    public static final String ACTION_CODE_SCROLL_BOTTOM_REFRESH = "ACTION_CODE_SCROLL_BOTTOM_REFRESH";
    public static final String ACTION_CODE_REFRESH_PAGE = "ACTION_CODE_REFRESH_PAGE";
    public static final String ACTION_CODE_POST_NOTIFICATION = "ACTION_CODE_POST_NOTIFICATION";
    /**
     * In the presenter this posts any event back to the owner page and then closes the subpage.
     */
    public static final String BACK_REFRESH = "BACK_REFRESH";
}
