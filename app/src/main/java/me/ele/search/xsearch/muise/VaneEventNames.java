/*
 * Declares the string event names used for vane interactions and decides which of them count as
 * exposure events. Only the two tracking-exposure names and the bidding-exposure name are classed
 * as exposures. Other names declared here, such as vaneExpose, shopExpose and adExpose, are not.
 */
package me.ele.search.xsearch.muise;

import android.text.TextUtils;

public class VaneEventNames {
    public static final String AUCTION_SEARCH = "auctionSearch";
    public static final String BANNER_FILTER_SEARCH = "bannerFilterSearch";
    public static final String EXPAND_FOLDED_SHOP = "expandFoldedShop";
    public static final String SEARCH = "search";
    public static final String UNI_SEARCH = "uniSearch";
    public static final String REPLACE_SEARCH = "replaceSearch";
    public static final String VANE_EXPOSE = "vaneExpose";
    public static final String SHOP_EXPOSE = "shopExpose";
    public static final String VANE_CLICK = "vaneClick";
    public static final String TRACK_EXPO = "trackExpo";
    public static final String TRACK_EXPO1 = "trackExpo1";
    public static final String TRACK_CLICK = "trackClick";
    public static final String CONSUME_EXPO = "consumeExpo";
    public static final String EXPOSE_BIDDING = "exposeBidding";
    public static final String UPDATE_STORAGE = "updateStorage";
    public static final String AD_EXPOSE = "adExpose";
    public static final String AD_CLICK = "adClick";
    public static final String AD_CPA_ACTION = "adCpaAction";
    public static final String DISABLE_SRP_SCROLL = "disableSrpScroll";
    public static final String XSEARCH_EVENT_TAB_CHANGED = "xsearch_event_tab_changed";
    public static final String SHOW_SORT_SELECTION = "showSortSelection";
    public static final String FILTER_SEARCH_MODE = "filterSearchMode";
    public static final String SHOW_DROP_FILTER = "showDropFilter";
    public static final String SHOW_INNER_FILTER_VIEW = "showInnerFilterView";
    public static final String UPDATE_MBOX_HEIGHT = "updateMboxHeight";
    public static final String UPDATE_MBOX_CONFIG = "updateMboxConfig";
    public static final String UPDATE_CHAT_HEADER_DATA = "updateChatHeaderData";

    /**
     * TextUtils.equals compares by content and allows null, so a null or unknown name returns
     * false instead of throwing.
     */
    public static boolean isExposureEvent(String eventName) {
        if (TextUtils.equals(TRACK_EXPO, eventName) ||
                TextUtils.equals(TRACK_EXPO1, eventName) ||
                TextUtils.equals(EXPOSE_BIDDING, eventName)) {
            return true;
        } else {
            return false;
        }
    }
}
