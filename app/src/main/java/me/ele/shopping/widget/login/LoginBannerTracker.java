/*
 * Reports analytics events for a positioning banner through UTTrackerUtil: one exposure event and
 * two click events. Each method picks its event name and spm-c value from the access flag. Each
 * call builds a fresh SpmProvider whose spm-d is always "1".
 */
package me.ele.shopping.widget.login;

import java.util.HashMap;

import me.ele.base.utils.UTTrackerUtil;

public class LoginBannerTracker {

    public static void trackExposure(final boolean access) {
        // The flag picks both the event name and the spm-c. For example, access=false sends
        // exposure_Positioningopenbar with spm-c Positioningopenbar.
        UTTrackerUtil.trackExpo(access ? "exposure_Positioningclosebar" : "exposure_Positioningopenbar", null, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return access ? "AccessPositioningopenbar" : "Positioningopenbar";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    public static void trackOpenClick(final boolean access) {
        UTTrackerUtil.trackClick(access ? "click_AccessPositioningclosebar" : "click_Positioningopenbar", new HashMap(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return access ? "AccessPositioningopenbar" : "Positioningopenbar";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    public static void trackCloseClick(final boolean access) {
        // Close clicks report the closebar spm-c, while exposure and open clicks report the
        // openbar spm-c.
        UTTrackerUtil.trackClick(access ? "click_AccessPositioningclosebar" : "click_Positioningclosebar", new HashMap(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return access ? "AccessPositioningclosebar" : "Positioningclosebar";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

}
