/*
 * Sends analytics events for media pages: clicks, exposures, page properties, page names and
 * custom events. Each static method builds a hit or forwards its arguments to the UT default
 * tracker or to TBS, so there is no shared state and calls can come in any order.
 */
package com.taobao.taopai.business.media;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class AliMediaTrackUtils {

    /**
     * The click prefix goes before the page name, not the control id. The map becomes the hit's
     * properties.
     */
    public static void clickTrack(String utControlId, String pageName, HashMap<String, String> map) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(utControlId, AliMediaTPConstants.TRACK_CLICK_PREFIX + pageName);
        builder.setProperties(map);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

    }

    /**
     * The exposure prefix goes before the control id, and the page name is passed as is. The hit
     * uses event id 2201, an empty third argument and "0" as the fourth.
     */
    public static void exposureTrack(String pageName, String utControlId, HashMap<String, String> map) {
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2201, AliMediaTPConstants.TRACK_EXPOSURE_PREFIX + utControlId, "", "0", map);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }



    public static void updatePageProperties(Object pageObject, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(
                pageObject,
                properties
        );
    }

    public static void updatePageName(Object pageObject, String pageName) {
        // A null or empty name returns before the tracker is called, so the tracker keeps the page
        // name it already has.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(
                pageObject,
                pageName
        );
    }

    public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String... arg4) {
        // With no page name, the TBS overload that takes no page is used. Otherwise the name is
        // passed through with the same event arguments.
        if (TextUtils.isEmpty(pageName)) {
            com.taobao.statistic.TBS.Ext.commitEvent(eventId, arg1, arg2, arg3, arg4);
        } else {
            com.taobao.statistic.TBS.Ext.commitEvent(pageName, eventId, arg1, arg2, arg3, arg4);
        }

    }
}
