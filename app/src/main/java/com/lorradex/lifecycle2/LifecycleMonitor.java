/*
 * Sends a lifecycle failure to EventTracker2 as a "tt_lifecycle_monitor" event whose JSON holds
 * the callback's class name, the throwable's stack trace and an event name joined by
 * buildEventName; both methods defer to $ipChange when it handles their id.
 */
package com.lorradex.lifecycle2;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value={0,1,738, 72})
public class LifecycleMonitor {
    private static transient IpChange $ipChange;

    public static void report(Callback2<?> callback, Throwable throwable, String type, String subType) {
        if (AndroidInstantRuntime.support($ipChange, "224553")) {
            $ipChange.ipc$dispatch("224553", new Object[]{callback, throwable, type, subType});
            return;
        }

        try {
            JSONObject json = new JSONObject();
            // putOpt skips null values, so a null callback or throwable leaves its key out of the
            // JSON.
            json.putOpt("exception_class", callback == null ? null : callback.getClass().getName());

            String detail;
            if (throwable == null) {
                detail = null;
            } else {
                detail = Log.getStackTraceString(throwable);
            }

            json.putOpt("exception_detail", detail);
            json.putOpt("l_type", buildEventName(type, subType));
            // Any failure, including one from the tracker, is swallowed, so report never throws to
            // its caller.
            EventTracker2.getInstance().track("tt_lifecycle_monitor", json);
        } catch (Throwable ignored) {
        }
    }

    private static String buildEventName(String type, String subType) {
        if (AndroidInstantRuntime.support($ipChange, "224562")) {
            return (String)$ipChange.ipc$dispatch("224562", new Object[]{type, subType});
        } else {
            // For "start" and "timeout" this yields "start_timeout"; a null or empty subType
            // yields type alone, and a null type with subType "timeout" yields "null_timeout".
            return TextUtils.isEmpty(subType) ? type : type + "_" + subType;
        }
    }
}
