/*
 * Reports split download and install events to analytics. Each static method builds a new map
 * holding the integer state under "state" and passes it to UTTrackerUtil.trackEvent with one of
 * three event names, so calls share no state.
 */
package com.iqiyi.android.qigsaw.core.common;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class SplitTracker {

    private static final String TAG = "SplitTracker";

    public static final String QIGSAW_IF_DOWNLOAD = "qigsaw_if_download";

    public static final String QIGSAW_INSTALL_STATE = "qigsaw_install_state";

    public static final String QIGSAW_START_INSTALL = "qigsaw_start_install";

    public static final String STATE = "state";


    public static void trackIfDownSplit(int state) {
        Map<String, String> map = new HashMap<>();
        // The state goes in as its decimal text, so 3 is sent as "3".
        map.put(STATE, String.valueOf(state));
        UTTrackerUtil.trackEvent(QIGSAW_IF_DOWNLOAD, map);
    }

    public static void trackStartInstall(int state) {
        Map<String, String> map = new HashMap<>();
        map.put(STATE, String.valueOf(state));
        UTTrackerUtil.trackEvent(QIGSAW_START_INSTALL, map);
    }

    /**
     * Sends the module and error unchanged under "module" and "message"; HashMap accepts null, so
     * null values reach trackEvent as null.
     */
    public static void trackInstallState(int state, String module, String error) {
        Map<String, String> map = new HashMap<>();
        map.put(STATE, String.valueOf(state));
        map.put("module", module);
        map.put("message", error);
        UTTrackerUtil.trackEvent(QIGSAW_INSTALL_STATE, map);
    }
}
