/*
 * Reports exposure and click events for a view through UTTrackerUtil, each with a parameter map
 * and an inline spm source. Both entry points build that source the same way: getSpma and getSpmb
 * return fixed constants, while getSpmc and getSpmd return the caller's spmc and spmd. Every
 * method, including the anonymous getters, first offers the call to its $ipChange hook. It runs
 * its own body only when AndroidInstantRuntime.support declines.
 */
package me.ele.scan.util.spm;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class SpmTracker {
    // Hot-patch hook; when set, calls are dispatched through it.
    private static transient IpChange $ipChange;

    /**
     * Builds the parameter map, then passes the view, an empty string, the map and the spm source
     * to UTTrackerUtil.trackExpo. The source is a new anonymous object on each call that captures
     * spmc and spmd, so null arguments come back from its getters as null.
     */
    public static void trackExposure(View view, String param, String value, String spmc, String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134184")) {
            change.ipc$dispatch("134184", new Object[]{view, param, value, spmc, spmd});
            return;
        }
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so the pair is added only when both are
        // non-empty. For example, param "id" with value null leaves the map empty rather than
        // storing a null value.
        if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(value)) {
            map.put(param, value);
        }
        UTTrackerUtil.trackExpo(view, "", map, new UTTrackerUtil.BaseSpmTrackable() {
            // Each anonymous class has its own hook field, separate from the outer class's.
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134193")) {
                    return (String) change.ipc$dispatch("134193", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134197")) {
                    return (String) change.ipc$dispatch("134197", new Object[]{this});
                }
                return spmd;
            }

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134189")) {
                    return (String) change.ipc$dispatch("134189", new Object[]{this});
                }
                // This fixed first segment is identical to trackClick's, so changing it here alone
                // would make exposure and click events for the same view report different sources.
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134191")) {
                    return (String) change.ipc$dispatch("134191", new Object[]{this});
                }
                return "bx47995";
            }
        });
    }

    /**
     * Same steps as trackExposure but ends in UTTrackerUtil.trackClick. Keep the two in step when
     * editing the map rule or the constant segments.
     */
    public static void trackClick(View view, String param, String value, String spmc, String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134177")) {
            change.ipc$dispatch("134177", new Object[]{view, param, value, spmc, spmd});
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(value)) {
            map.put(param, value);
        }
        UTTrackerUtil.trackClick(view, "", map, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134218")) {
                    return (String) change.ipc$dispatch("134218", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134221")) {
                    return (String) change.ipc$dispatch("134221", new Object[]{this});
                }
                return spmd;
            }

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134208")) {
                    return (String) change.ipc$dispatch("134208", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "134214")) {
                    return (String) change.ipc$dispatch("134214", new Object[]{this});
                }
                return "bx47995";
            }
        });
    }
}
