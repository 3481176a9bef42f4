/*
 * Shared helpers for the shop detail screens: a debug log call, a map lookup with a fallback, a
 * lenient string-to-int parse, and click and exposure tracking. The tracking methods form two
 * parallel chains of overloads. The four-string form passes a null extra map to the five-argument
 * form. That form builds a fresh map holding the restaurant id plus any extra entries and hands it
 * to the map form. The map form calls UTTrackerUtil with an anonymous SpmProvider that returns the
 * given spmc and spmd, and no state is kept between calls.
 */
package me.ele.shopdetailv2.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;

public class BaseUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1037610178);
    }

    public static void LogD(String tag, String content) {
        IpChange $ipChange = BaseUtils.$ipChange;
        // When the runtime reports a registered replacement for this method's id, the arguments go
        // to that replacement and the body below is skipped; each method of this class begins with
        // the same check.
        if (AndroidInstantRuntime.support($ipChange, "1388")) {
            $ipChange.ipc$dispatch("1388", new Object[]{tag, content});
        } else {
            // Logs under an empty first argument at the fixed level 4, passing tag and content
            // through unchanged.
            LogFacade.logLong("", tag, 4, content);
        }
    }

    public static <V> V getOrDefault(Map map, Object key, V defaultValue) {
        IpChange $ipChange = BaseUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1399")) {
            return (V) $ipChange.ipc$dispatch("1399", new Object[]{map, key, defaultValue});
        }
        // A null map yields the default rather than throwing.
        if (map == null) {
            return defaultValue;
        }
        V v = (V) map.get(key);
        // The containsKey check stops a key that is present but mapped to null from falling back:
        // with map {"a": null}, getOrDefault(map, "a", 5) returns null, while a missing key "b"
        // returns 5.
        if (v != null || map.containsKey(key)) {
            return v;
        }
        return defaultValue;
    }

    public static int strToInt(String string) {
        IpChange $ipChange = BaseUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1422")) {
            return ((Integer) $ipChange.ipc$dispatch("1422", new Object[]{string})).intValue();
        }
        // Starts at 0, so any parse failure returns 0, whether the input is null or "12a"; "42"
        // returns 42.
        int r = 0;
        try {
            r = Integer.valueOf(string);
        } catch (Exception e) {
            // The exception is only printed, never rethrown, so a caller cannot tell a failed
            // parse from an input of "0".
            e.printStackTrace();
        }
        return r;

    }

    public static void trackClick(String eventId, String spmc, String spmd, String rstId) {
        IpChange $ipChange = BaseUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1431")) {
            $ipChange.ipc$dispatch("1431", new Object[]{eventId, spmc, spmd, rstId});
        } else {
            trackClick(eventId, spmc, spmd, rstId, null);
        }
    }

    public static void trackClick(String eventId, String spmc, String spmd, String rstId, Map<String, String> bizDataMap) {
        IpChange $ipChange = BaseUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1442")) {
            $ipChange.ipc$dispatch("1442", new Object[]{eventId, spmc, spmd, rstId, bizDataMap});
        } else {
            Map<String, String> dataMap = new HashMap<>();
            // restaurant_id goes in first, so a bizDataMap that carries its own restaurant_id key
            // overwrites it; a null rstId is stored as a null value.
            dataMap.put("restaurant_id", rstId);
            if (bizDataMap != null) {
                dataMap.putAll(bizDataMap);
            }
            // dataMap is typed as a Map, so this call resolves to the map overload that reaches
            // UTTrackerUtil, not back to this method.
            trackClick(eventId, spmc, spmd, dataMap);
        }
    }

    public static void trackClick(String eventId, String spmc, String spmd, Map<String, String> bizDataMap) {
        IpChange $ipChange = BaseUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1449")) {
            $ipChange.ipc$dispatch("1449", new Object[]{eventId, spmc, spmd, bizDataMap});
        } else {
            // The anonymous provider captures spmc and spmd, so the tracker reads the same two
            // values the caller passed whenever it asks.
            UTTrackerUtil.trackClick(eventId, bizDataMap, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-710967221);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "1528")) {
                        return (String) change.ipc$dispatch("1528", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "1540")) {
                        return (String) change.ipc$dispatch("1540", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
    }

    public static void trackExpo(String eventId, String spmc, String spmd, String rstId) {
        IpChange $ipChange = BaseUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1460")) {
            $ipChange.ipc$dispatch("1460", new Object[]{eventId, spmc, spmd, rstId});
        } else {
            trackExpo(eventId, spmc, spmd, rstId, null);
        }
    }

    public static void trackExpo(String eventId, String spmc, String spmd, String rstId, Map<String, String> bizDataMap) {
        IpChange $ipChange = BaseUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1471")) {
            $ipChange.ipc$dispatch("1471", new Object[]{eventId, spmc, spmd, rstId, bizDataMap});
        } else {
            Map<String, String> dataMap = new HashMap<>();
            // Same merge order as the click path: extra entries override restaurant_id.
            dataMap.put("restaurant_id", rstId);
            if (bizDataMap != null) {
                dataMap.putAll(bizDataMap);
            }
            trackExpo(eventId, spmc, spmd, dataMap);
        }
    }

    public static void trackExpo(String eventId, String spmc, String spmd, Map<String, String> bizDataMap) {
        IpChange $ipChange = BaseUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1480")) {
            $ipChange.ipc$dispatch("1480", new Object[]{eventId, spmc, spmd, bizDataMap});
        } else {
            // Mirrors the click path but reports an exposure event; only the UTTrackerUtil call
            // differs.
            UTTrackerUtil.trackExpo(eventId, bizDataMap, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-710967220);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "1500")) {
                        return (String) change.ipc$dispatch("1500", new Object[]{this});
                    }
                    return spmc;
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "1509")) {
                        return (String) change.ipc$dispatch("1509", new Object[]{this});
                    }
                    return spmd;
                }
            });
        }
    }
}
