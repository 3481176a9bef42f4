/*
 * Collects launch-time key/value pairs and publishes them, along with the launcher's task timings,
 * task statuses and async trace times, to DataHub under fixed keys. Callers fill the store through
 * putString or putValue, then call publishStringData, which sends a snapshot and optionally logs
 * it. The two package-private publishers read shared static state from LauncherRuntime and
 * AltriaXTrace instead of this instance. Every publisher copies its source into a new HashMap
 * first and publishes nothing when that copy would be empty.
 */
package me.ele.altriax.launcher.real.time.data.publish;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ali.ha.datahub.DataHub;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.util.DeferredTimeCache;

public class RealTimeData {

    public static final String EMPTY = "";

    public static final String REAL_TIME_DATA_KEY = "altriax_real_time_data";
    public static final String TASKS_TIME_KEY = "altriax_real_time_data_tasks_time";
    public static final String TASKS_STATUS_KEY = "altriax_real_time_data_tasks_status";
    public static final String MIN_NEXT_ARCH_TIME_KEY = "altriax_real_min_next_arch_time_data";

    private static final String ENABLED = "1";
    private static final String DISABLED = "0";
    /**
     * Both maps are written together under the same keys, and through these setters they only ever
     * hold String values.
     */
    private ConcurrentHashMap<String, Object> objectData = new ConcurrentHashMap<String, Object>();
    private ConcurrentHashMap<String, String> stringData = new ConcurrentHashMap<String, String>();

    public void putString(@Nullable String key, @Nullable String value) {
        // Empty or null keys and values are dropped, since ConcurrentHashMap rejects nulls.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        objectData.put(key, value);
        stringData.put(key, value);
    }

    public <T> void putValue(@Nullable String key, @Nullable T value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        // The value is stringified for both maps, so putValue("count", 3) stores "3" rather than
        // an Integer.
        objectData.put(key, String.valueOf(value));
        String valueStr = String.valueOf(value);
        stringData.put(key, valueStr);
    }

    void publishAsyncTime() {
        DataHub dh = DataHub.getInstance();

        HashMap data = new HashMap();
        // Copying into a plain HashMap hands DataHub a map that later changes to the trace data
        // cannot affect.
        data.putAll(AltriaXTrace.getAsyncTime());

        if (!data.isEmpty()) {
            dh.publish(MIN_NEXT_ARCH_TIME_KEY, data);
        }
    }

    void publishTaskData() {
        DataHub dh = DataHub.getInstance();

        ConcurrentHashMap<String, Long> taskTimes = LauncherRuntime.taskTimes;
        if (taskTimes != null && taskTimes.size() > 0) {
            HashMap<String, String> data = new HashMap<String, String>(taskTimes.size());
            for (Map.Entry<String, Long> entry : taskTimes.entrySet()) {
                String name = entry.getKey();
                // Entries with an empty task name are skipped; the time is sent as its decimal
                // string, e.g. 120L becomes "120".
                if (!TextUtils.isEmpty(name)) {
                    data.put(name, String.valueOf(entry.getValue()));
                }
            }

            if (data.size() > 0) {
                dh.publish(TASKS_TIME_KEY, data);
            }
        }

        ConcurrentHashMap<String, Integer> taskStatus = LauncherRuntime.taskStatus;
        if (taskStatus != null && taskStatus.size() > 0) {
            HashMap<String, String> data = new HashMap<String, String>(taskStatus.size());
            for (Map.Entry<String, Integer> entry : taskStatus.entrySet()) {
                String name = entry.getKey();
                if (!TextUtils.isEmpty(name)) {
                    // A status of exactly 1 maps to "1"; every other integer maps to "0".
                    data.put(name, entry.getValue() == 1 ? ENABLED : DISABLED);
                }
            }

            if (data.size() > 0) {
                dh.publish(TASKS_STATUS_KEY, data);
            }
        }
    }

    public void publishStringData() {
        if (stringData == null || stringData.size() == 0) {
            return;
        }

        // Snapshot copy, so entries added after this point are not part of the published map.
        HashMap<String, String> data = new HashMap<String, String>(stringData.size());
        for (Map.Entry<String, String> entry : stringData.entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }

        DataHub.getInstance().publish(REAL_TIME_DATA_KEY, data);

        // Logging runs only after publishing and works from the live map, so it may include
        // entries added in between.
        logStringData();
    }

    // Returns a new empty map when nothing is stored, otherwise the live backing map.
    public Map<String, Object> getObjectData() {
        Map<String, Object> data = new HashMap<String, Object>();
        if (objectData == null || objectData.size() == 0) {
            return data;
        }

        for (Map.Entry<String, Object> entry : objectData.entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }

        return objectData;
    }

    private void logStringData() {
        // Nothing is logged unless launch-time tracing is switched on.
        if (!AltriaXLaunchTime.isOpen()) {
            return;
        }

        if (stringData == null || stringData.size() == 0) {
            return;
        }

        // The cache is cleared first so the flushed block holds only this dump: a separator, an
        // opening marker, every entry and a closing marker.
        DeferredTimeCache.clear();
        DeferredTimeCache.cachePending(EMPTY, EMPTY);
        DeferredTimeCache.cachePending(REAL_TIME_DATA_KEY, "data_hub >>");
        for (Map.Entry<String, String> entry : stringData.entrySet()) {
            DeferredTimeCache.cachePending(entry.getKey(), entry.getValue());
        }
        DeferredTimeCache.cachePending(REAL_TIME_DATA_KEY, "data_hub <<");
        DeferredTimeCache.flush();
    }

    /**
     * Returns the live map itself, so writes through it bypass the empty-value checks in the
     * setters and leave objectData unchanged.
     */
    public ConcurrentHashMap<String, String> getStringData() {
        return stringData;
    }

}
