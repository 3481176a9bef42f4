/*
 * Reports exposure and click events for a view through UTTrackerUtil, attaching a four-part spm.
 * Its a and b segments are fixed constants, and its c and d segments come from the caller. Both
 * methods build an optional one-entry log map from the page name and log key. They then pass the
 * view, an empty string, that map and an anonymous SpmAware to the matching UTTrackerUtil call.
 * Each method and getter first forwards to a registered replacement through its $ipChange hook
 * when AndroidInstantRuntime supports its key.
 */
package me.ele.scan.common;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class SpmTracking {
    private static transient IpChange $ipChange;

    /**
     * Builds the log map and spm object, then makes exactly one trackExpo call per invocation.
     */
    public static void trackExposure(View view, String pageName, String logKey, final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102837")) {
            change.ipc$dispatch("102837", new Object[]{view, pageName, logKey, spmc, spmd});
            return;
        }
        // A fresh map is built per call. It stays empty when pageName or logKey is null or empty,
        // so the event is still sent, just without log data. Example: pageName "home" with logKey
        // "" gives an empty map.
        Map<String, String> logMap = new HashMap<>();
        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(logKey)) {
            logMap.put(pageName, logKey);
        }
        // The spm object is created per call and captures spmc and spmd as final locals;
        // UTTrackerUtil reads its getters, not this method.
        UTTrackerUtil.trackExpo(view, "", logMap, new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102855")) {
                    return (String) change.ipc$dispatch("102855", new Object[]{this});
                }
                // Fixed a segment, repeated in trackClick's provider; the two must be changed
                // together to stay consistent.
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102870")) {
                    return (String) change.ipc$dispatch("102870", new Object[]{this});
                }
                return "bx47995";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102877")) {
                    return (String) change.ipc$dispatch("102877", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102882")) {
                    return (String) change.ipc$dispatch("102882", new Object[]{this});
                }
                return spmd;
            }
        });
    }

    /**
     * Same steps as trackExposure but routed to UTTrackerUtil.trackClick, with the same constant a
     * and b segments.
     */
    public static void trackClick(View view, String pageName, String logKey, final String spmc, final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102827")) {
            change.ipc$dispatch("102827", new Object[]{view, pageName, logKey, spmc, spmd});
            return;
        }
        Map<String, String> logMap = new HashMap<>();
        // Same rule as trackExposure: the entry is added only when both values are non-empty.
        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(logKey)) {
            logMap.put(pageName, logKey);
        }
        UTTrackerUtil.trackClick(view, "", logMap, new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102903")) {
                    return (String) change.ipc$dispatch("102903", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102913")) {
                    return (String) change.ipc$dispatch("102913", new Object[]{this});
                }
                return "bx47995";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102921")) {
                    return (String) change.ipc$dispatch("102921", new Object[]{this});
                }
                // Passed through unchanged, so a null argument reaches UTTrackerUtil as null.
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "102924")) {
                    return (String) change.ipc$dispatch("102924", new Object[]{this});
                }
                return spmd;
            }
        });
    }
}
