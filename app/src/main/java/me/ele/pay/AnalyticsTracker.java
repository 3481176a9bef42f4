/*
 * Sends UT analytics hits for events, control clicks and view exposures through the tracker
 * obtained for APP_KEY, and tags control and exposure hits with the spm ID under the "spm" key.
 * Every public method first asks AndroidInstantRuntime whether the shared static $ipChange
 * supports that method's own string id. If it does, the method passes its arguments to
 * ipc$dispatch in an Object array and skips its local body.
 */
package me.ele.pay;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    private static final String SPM_KEY = "spm";

    /**
     * The dispatch target read by every method. A method hands off its arguments only when support
     * returns true for that method's id.
     */
    private static transient IpChange $ipChange;

    private static final String APP_KEY = "YOUR_UT_APP_KEY";

    public static void trackEvent(String event) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "102468")) {
            // A plain event carries an empty property map and is routed through trackCustom.
            trackCustom(event, new HashMap());
        } else {
            ipChange.ipc$dispatch("102468", new Object[]{event});
        }
    }

    public static void trackControl(String pageName, String controlName, Map<String, String> keyValues, String spmID) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "102482")) {
            UTTracker tracker = UTAnalytics.getInstance().getTrackerByAppkey(APP_KEY);
            Map<String, String> propertyMap = new HashMap<>();
            propertyMap.put(SPM_KEY, spmID);
            // putAll runs after the spm put, so a "spm" entry in keyValues replaces spmID.
            propertyMap.putAll(keyValues);

            tracker.send(new UTHitBuilders
                    .UTControlHitBuilder(pageName, controlName)
                    .setProperties(propertyMap).build());
        } else {
            ipChange.ipc$dispatch("102482", new Object[]{pageName, controlName, keyValues, spmID});
        }
    }

    public static void trackExposure(View targetView, String autoId, Map<String, String> keyValues, String spmID) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "102461")) {
            Map<String,String> values;
            // A null or empty map yields a fresh empty map. A non-empty map is copied, so adding
            // spm leaves the caller's map unchanged.
            if (keyValues != null && !keyValues.isEmpty()) {
                values = new HashMap<>(keyValues);
            } else {
                values = new HashMap<>();
            }
            // Unlike trackControl, spmID is put last here, so it wins over any "spm" key in
            // keyValues.
            values.put(SPM_KEY, spmID);

            UTTracker tracker = UTAnalytics.getInstance().getTrackerByAppkey(APP_KEY);
            tracker.setExposureTag(targetView, autoId, spmID, values);
        } else {
            ipChange.ipc$dispatch("102461", new Object[]{targetView, autoId, keyValues, spmID});
        }
    }

    public static void trackCustom(String event, Map keyValues) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "102475")) {
        } else {
            ipChange.ipc$dispatch("102475", new Object[]{event, keyValues});
        }
    }
}
