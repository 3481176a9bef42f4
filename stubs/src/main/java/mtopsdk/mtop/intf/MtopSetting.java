/*
 * Stand-in for the maker's network client SDK's MtopSetting: settings of a client instance. Parameters
 * set here ("HEADER" ones as request headers, "QUERY" ones as query parameters) go with each request
 * of that instance.
 */
package mtopsdk.mtop.intf;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.common.log.LogAdapter;
import mtopsdk.mtop.common.BizContextAction;
import mtopsdk.mtop.common.MtopStatsListener;

/**
 * Keeps static settings keyed by instance id, where a null id always counts as INNER. Parameters
 * are stored per instance and type, and setting a null value removes that key. MtopBuilder reads
 * the "HEADER" parameters, the domains and the stats listeners of its instance when it sends.
 */
public final class MtopSetting {

    private static final Map<String, Map<String, String>> PARAMS = new ConcurrentHashMap<>();
    private static final Map<String, String> APP_KEYS = new ConcurrentHashMap<>();
    private static final Map<String, String> APP_VERSIONS = new ConcurrentHashMap<>();
    private static final Map<String, String[]> DOMAINS = new ConcurrentHashMap<>();
    private static final Map<String, List<MtopStatsListener>> STATS_LISTENERS = new ConcurrentHashMap<>();
    private static volatile BizContextAction bizContextAction;
    private static volatile LogAdapter logAdapter;

    private MtopSetting() {
    }

    private static String key(String instanceId, String type) {
        return (instanceId == null ? Mtop.Id.INNER : instanceId) + "|" + type;
    }

    public static void setParam(String instanceId, String type, String key, String value) {
        if (type == null || key == null) {
            return;
        }
        Map<String, String> map = PARAMS.computeIfAbsent(key(instanceId, type), k -> new ConcurrentHashMap<>());
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public static void removeParam(String instanceId, String type, String key) {
        Map<String, String> map = PARAMS.get(key(instanceId, type));
        if (map != null && key != null) {
            map.remove(key);
        }
    }

    /** The parameters of one type ("HEADER", "QUERY") set for an instance. */
    public static Map<String, String> getParams(String instanceId, String type) {
        Map<String, String> map = PARAMS.get(key(instanceId, type));
        return map == null ? java.util.Collections.<String, String>emptyMap() : map;
    }

    public static void setAppKey(String instanceId, String appKey) {
        if (appKey != null) {
            APP_KEYS.put(instanceId == null ? Mtop.Id.INNER : instanceId, appKey);
        }
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        if (appVersion != null) {
            APP_VERSIONS.put(instanceId == null ? Mtop.Id.INNER : instanceId, appVersion);
        }
    }

    public static void setAppVersion(String appVersion) {
        setAppVersion(Mtop.Id.INNER, appVersion);
    }

    public static void addMtopStatisListener(String instanceId, MtopStatsListener listener) {
        if (listener != null) {
            STATS_LISTENERS.computeIfAbsent(instanceId == null ? Mtop.Id.INNER : instanceId,
                    k -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    public static List<MtopStatsListener> getMtopStatsListeners(String instanceId) {
        List<MtopStatsListener> list = STATS_LISTENERS.get(instanceId == null ? Mtop.Id.INNER : instanceId);
        return list == null ? java.util.Collections.<MtopStatsListener>emptyList() : list;
    }

    public static void setBizContextAction(BizContextAction action) {
        bizContextAction = action;
    }

    public static BizContextAction getBizContextAction() {
        return bizContextAction;
    }

    public static void setLogAdapterImpl(LogAdapter adapter) {
        logAdapter = adapter;
    }

    public static LogAdapter getLogAdapter() {
        return logAdapter;
    }

    public static String getAppKey(String instanceId) {
        return APP_KEYS.get(instanceId == null ? Mtop.Id.INNER : instanceId);
    }

    /**
     * This does nothing here, unlike the SDK, which records the key indexes used for the online
     * and test environments.
     */
    public static void setAppKeyIndex(int onlineIndex, int testIndex) {
    }

    /** The domain set for an instance in an environment (0 online, 1 pre, 2 daily), or null. */
    public static String getDomain(String instanceId, int envMode) {
        String[] domains = DOMAINS.get(instanceId == null ? Mtop.Id.INNER : instanceId);
        return domains == null ? null : domains[Math.min(Math.max(envMode, 0), 2)];
    }

    public static void setMtopDomain(String instanceId, String online, String pre, String daily) {
        DOMAINS.put(instanceId == null ? Mtop.Id.INNER : instanceId, new String[]{online, pre, daily});
    }
}
