/*
 * Reports two timing metrics, data render time and user interactive time, through APFAnswers. Each
 * public method builds a dimension map holding a "foreground" flag and hands it, with a metric
 * name from TimeKeys, to reportPerformance. reportPerformance adds the success flag and metric
 * name, builds the consume/success measures and records everything under FAVOR_PERFORMANCE_EVENT.
 */
package me.ele.account.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PerformanceTracker {
    /**
     * Every method checks this first; when AndroidInstantRuntime.support accepts it for that
     * method's key, the boxed arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange = null;
    public static final String FAVOR_PERFORMANCE_EVENT = "ELEME_OFTENBUY_FAVOR_PERFORMANCE";

    private interface LogKeys {
        public static final String BIZ = "biz";
        public static final String SUCCESS = "success";
        public static final String TAG = "TAG";
    }

    private interface ResultKeys {
        public static final String CONSUME = "consume";
        public static final String SUCCESS = "success";
    }

    /**
     * These strings are the biz values the two public methods pass to reportPerformance.
     */
    public interface TimeKeys {
        public static final String DATA_RENDER_TIME = "dataRenderTime";
        public static final String USER_INTERACTIVE_TIME = "userInteractiveTime";
    }

    public static void reportDataRenderTime(boolean z, long j, boolean z2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19181")) {
            ipChange.ipc$dispatch("19181", new Object[]{new Boolean(z), new Long(j), new Boolean(z2)});
            return;
        }
        HashMap hashMap = new HashMap();
        // The boolean becomes a string dimension, so true gives "1" and false gives "0".
        hashMap.put("foreground", z2 ? "1" : "0");
        reportPerformance(z, j, "dataRenderTime", hashMap, new HashMap());
    }

    public static void reportUserInteractiveTime(boolean z, long j, boolean z2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19196")) {
            ipChange.ipc$dispatch("19196", new Object[]{new Boolean(z), new Long(j), new Boolean(z2)});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("foreground", z2 ? "1" : "0");
        reportPerformance(z, j, "userInteractiveTime", hashMap, new HashMap());
    }

    private static void reportPerformance(boolean z, long j, String str, @NonNull Map<String, String> map, @NonNull Map<String, Object> map2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19169")) {
            ipChange.ipc$dispatch("19169", new Object[]{new Boolean(z), new Long(j), str, map, map2});
            return;
        }
        // Measures: success=true with j=350 gives {success=1, consume=350}.
        HashMap hashMap = new HashMap();
        hashMap.put("success", Integer.valueOf(z ? 1 : 0));
        hashMap.put("consume", Long.valueOf(j));
        // This mutates the caller's map, adding success and, when present, biz.
        map.put("success", String.valueOf(z ? 1 : 0));
        // A null or empty name leaves biz out of the dimensions.
        if (!TextUtils.isEmpty(str)) {
            map.put("biz", str);
        }
        // Both maps are copied into new HashMaps before recording, under module "HomePage" at Info
        // level.
        APFAnswers.getInstance().recordMetricWithModifier(FAVOR_PERFORMANCE_EVENT, hashMap, new HashMap(map), new HashMap(map2), "HomePage", LogLevel2.Info);
    }
}
