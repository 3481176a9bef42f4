/*
 * Reports a shared URL to LTrafficUtil as SHARE flow traffic, attaching one extras entry that
 * marks the share. track builds a fresh map on each call, so calls share no state, and any
 * Throwable from the report is caught and logged as a warning. Both log helpers write through
 * ShareLogger under a fixed tag and have no switch to turn them off.
 */
package me.ele.share.util;

import androidx.annotation.NonNull;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.flowcustoms.afc.utils.AfcUtils;

import java.util.HashMap;
import java.util.Map;

public final class TrafficTracker {

    private static final String TAG = "LTrafficUtils";

    private static final boolean LOG_ENABLED = true;

    private static final String SHARE_KEY = "_ltraffic_share";
    private static final String SHARE_VALUE = "epassword";

    /**
     * The url is passed through unchanged, and the method never throws to its caller.
     */
    public static void track(@NonNull String url) {

        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47064")) {
            ipc.ipc$dispatch("47064", new Object[]{url});
            return;
        }

        logInfo("---[track]-----------------------------------------------------------------------------");
        logInfo("---[track]---url---" + url);

        try {
            // A new HashMap per call holding exactly one entry, SHARE_KEY mapped to SHARE_VALUE.
            Map<String, String> extras = new HashMap<>();
            extras.put(SHARE_KEY, SHARE_VALUE);

            LTrafficUtil.track(AfcUtils.FlowType.SHARE, url, extras);
        } catch (Throwable error) {
            logWarn("---[track]---error---" + error);
        }
    }

    private static void logInfo(@NonNull String message) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47042")) {
            ipc.ipc$dispatch("47042", new Object[]{message});
            return;
        }

        ShareLogger.info(TAG, message);
    }

    private static void logWarn(@NonNull String message) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "47052")) {
            ipc.ipc$dispatch("47052", new Object[]{message});
            return;
        }

        ShareLogger.warn(TAG, message);
    }

    private TrafficTracker() {
        //no instance
    }

    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-1443274838);
    }
}
