/*
 * Defines string names for events, grouped into search triggers, tracking and ad reporting,
 * storage updates, and a few UI and feedback events. The only logic is isTrackingEvent, which
 * tells whether a name belongs to the tracking and ad-reporting set.
 */
package me.ele.search.xsearch.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("all")
public class XSearchEvents {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1774626325);
    }

    public static final String SEARCH = "search";
    public static final String FILTER_SEARCH = "filterSearch";
    public static final String BANNER_FILTER_SEARCH = "bannerFilterSearch";
    public static final String REFRESH_AUCTION = "refreshAuction";
    public static final String TAG_SEARCH = "tagSearch";

    public static final String TRACK_EXPO = "trackExpo";
    public static final String TRACK_EXPO1 = "trackExpo1";
    public static final String TRACK_CLICK = "trackClick";
    public static final String CONSUME_EXPO = "consumeExpo";
    public static final String EXPOSE_BIDDING = "exposeBidding";
    public static final String UPDATE_STORAGE = "updateStorage";

    public static final String AD_EXPOSE = "adExpose";
    public static final String AD_CLICK = "adClick";
    public static final String AD_CPA_ACTION = "adCpaAction";

    public static final String SEND_PIZZA = "sendPizza";

    public static final String HIDE_DIVIDER = "hideDivider";

    /**
     * Matching uses this exact value, which is spelled differently from the constant's name.
     */
    public static final String FEEDBACK_COMMIT = "feecback_commit";

    public static final String EVENT_TAB_CHANGED = "xsearch_event_tab_changed";

    /**
     * Returns true only for the eight tracking and ad names. For example, adClick gives true,
     * while updateStorage and search give false.
     */
    public static boolean isTrackingEvent(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28977")) {
            return ((Boolean) ipChange.ipc$dispatch("28977", new Object[]{eventName})).booleanValue();
        }
        // Each constant is the receiver of equals, so a null name simply returns false and throws
        // nothing.
        return TRACK_EXPO.equals(eventName)
                || TRACK_EXPO1.equals(eventName)
                || TRACK_CLICK.equals(eventName)
                || CONSUME_EXPO.equals(eventName)
                || EXPOSE_BIDDING.equals(eventName)
                || AD_EXPOSE.equals(eventName)
                || AD_CLICK.equals(eventName)
                || AD_CPA_ACTION.equals(eventName);
    }
}
