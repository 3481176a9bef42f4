/*
 * Reports exposure and click tracking events for a positioning bar through UTTrackerUtil. Each
 * method uses its access flag to choose an event name and an spm C value, and passes an anonymous
 * SpmProvider whose spm D is always "1". The methods share no state, and they can be called in any
 * order.
 */
package me.ele.homepage.floating.guide;

import java.util.HashMap;

import me.ele.base.utils.UTTrackerUtil;

public class PositioningTracker {
    /**
     * The exposure event sends null extra parameters, while both click methods send a new empty
     * map.
     */
    public static void trackPositioningExposure(boolean access) {
        // Kept as an effectively final local so the anonymous provider below can capture it.
        String spmd = "1";
        UTTrackerUtil.trackExpo(access ? "exposure_Positioningclosebar" : "exposure_Positioningopenbar",
                null,
                new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        // The provider captures this call's access flag, so getSpmc answers with
                        // the value given to this call.
                        return access ? "AccessPositioningopenbar" : "Positioningopenbar";
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }
                });
    }

    public static void trackPositioningOpenClick(boolean access) {
        String spmd = "1";
        UTTrackerUtil.trackClick(access ? "click_AccessPositioningclosebar" : "click_Positioningopenbar",
                new HashMap<String, String>(),
                new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return access ? "AccessPositioningopenbar" : "Positioningopenbar";
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }
                });
    }

    /**
     * Works like the open click, but the non-access event name and both spm C values name the
     * close bar.
     */
    public static void trackPositioningCloseClick(boolean access) {
        String spmd = "1";
        UTTrackerUtil.trackClick(access ? "click_AccessPositioningclosebar" : "click_Positioningclosebar",
                new HashMap<String, String>(),
                new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return access ? "AccessPositioningclosebar" : "Positioningclosebar";
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }
                });
    }

}
