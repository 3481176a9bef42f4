/*
 * Reports SDK telemetry through Walle.sendEvent in the "basic" category. Device, env, so download,
 * so load and strategy events are sent at once as flat string maps. Monitor events such as
 * download, parse, run, queue, triggers and resource downloads are built by the private track
 * method and buffered in a shared list. When the buffer reaches the merge count, or when flush is
 * called from outside, the whole batch is serialized to JSON, URL-encoded and sent as one
 * "monitor" event. The single instance is created lazily through a holder class, and all buffer
 * access is synchronized on the Tracker class.
 */
package me.ele.android.lwalle.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lwalle.Walle;

public class Tracker {

    private static final String TAG = "Tracker";

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily and thread-safely without explicit locking.
     */
    private static final class InstanceHolder {
        private static final Tracker INSTANCE = new Tracker();
    }

    public static Tracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Monitor records waiting to be merged; filled by track and emptied by flush, both under the
     * Tracker class lock.
     */
    private final List<Map<String, Object>> pendingRecords;

    private Tracker() {
        pendingRecords = new CopyOnWriteArrayList<>();
    }

    public void trackDevice(int level) {
        Map<String, String> records = new HashMap<>();
        records.put("level", String.valueOf(level));
        Walle.sendEvent("basic", "device", records);
    }

    public void trackEnv(String env, boolean flag, long time) {
        Map<String, String> records = new HashMap<>();
        records.put("env", env);
        records.put("success", String.valueOf(flag ? 1 : 0));
        records.put("consume", String.valueOf(time));
        Walle.sendEvent("basic", "env", records);
    }

    public void trackSoDownload(String url, boolean flag, long time) {
        Map<String, String> records = new HashMap<>();
        records.put("so", url);
        records.put("success", String.valueOf(flag ? 1 : 0));
        records.put("consume", String.valueOf(time));
        Walle.sendEvent("basic", "so_download", records);
    }

    public void trackSoLoad(String libs, boolean flag, long time) {
        Map<String, String> records = new HashMap<>();
        records.put("so", libs);
        records.put("success", String.valueOf(flag ? 1 : 0));
        records.put("consume", String.valueOf(time));
        Walle.sendEvent("basic", "so_load", records);
    }

    /**
     * The arg2 value is stored in the record's lwalle_arg2 field, next to the common monitor
     * fields.
     */
    public void trackDownload(boolean flag, long time, String model, long arg2) {

        Map<String, Object> records = new HashMap<>();
        records.put("lwalle_arg2", arg2);
        track("download", flag, time, model, null, records);
    }

    public void trackParse(boolean flag, long time, String model) {
        track("parse", flag, time, model, null);
    }

    public void trackInvoke(boolean flag, long time, String model) {
        track("invoke", flag, time, model, null);
    }

    public void trackRun(boolean flag, long time, String model, String detail) {
        Map<String, Object> records = new HashMap<>();
        records.put("lwalle_arg1", detail);
        track("run", flag, time, model, null, records);
    }

    public void trackQueue(boolean flag, long time, String model) {
        track("queue", flag, time, model, null);
    }

    public void trackJTTrigger(boolean flag, long time, String key, String component) {
        // The key and component are joined into a single trigger value, e.g. key "k" and component
        // "c" give "k^c", and the model is left null.
        track("JTTrigger", flag, time, null, String.format("%s^%s", key, component));
    }

    public void trackJSTrigger(boolean flag, long time, String key, String component) {
        track("JSTrigger", flag, time, null, String.format("%s^%s", key, component));
    }

    public void trackLTrigger(boolean flag, long time, String key, String component) {
        track("LTrigger", flag, time, null, String.format("%s^%s", key, component));
    }

    public void trackUTTrigger(boolean flag, long time, String key, String component) {
        // Unlike the other trigger methods, this one passes key as the model and component as the
        // trigger, without joining them.
        track("UTTrigger", flag, time, key, component);
    }

    public void trackResDownload(boolean flag, long time, String imageUrl, long arg2) {
        Map<String, Object> records = new HashMap<>();
        records.put("material", imageUrl);
        records.put("lwalle_arg2", arg2);
        track("resDownload", flag, time, null, null, records);
    }

    /**
     * Convenience overload for monitors that have no extra fields.
     */
    private void track(String monitor, boolean flag, long time, String executor, String trigger) {
        track(monitor, flag, time, executor, trigger, null);
    }

    /**
     * Builds one monitor record, buffers it, and flushes the buffer once it is large enough.
     */
    private void track(String monitor, boolean flag, long time,
                       String executor, String trigger, Map<String, Object> args) {
        synchronized (Tracker.class) {

            Map<String, Object> recordMap = new HashMap<>();
            recordMap.put("monitor", monitor);
            recordMap.put("success", flag ? 1 : 0);
            recordMap.put("consume", time);
            recordMap.put("model", executor);
            recordMap.put("trigger", trigger);
            // Records the time each record was created, since a batch may be sent much later.
            recordMap.put("timestamp", System.currentTimeMillis());

            if (args != null) {
                // Extra fields are added after the base keys, so an extra field with the same name
                // as a base key would replace it.
                recordMap.putAll(args);
            }

            pendingRecords.add(recordMap);

            // Before Walle is initialized the switch value is not read and a default of 20 is
            // used.
            int mergeCount;
            if (Walle.isInitialized()) {
                mergeCount = Switcher2.getInstance().getTrackerMergeCount();
            } else {
                mergeCount = 20;
            }

            // For example, with a merge count of 20, the 20th buffered record triggers the send.
            // Because the check runs after the add, a count of 1 or less sends every record at
            // once.
            if (pendingRecords.size() >= mergeCount) {
                // flush takes the same class lock, and Java locks are reentrant, so calling it
                // here does not deadlock.
                flush(TAG);
            }
        }
    }

    public void flush(String from) {
        synchronized (Tracker.class) {
            // An empty buffer sends nothing, which avoids posting an empty merge_data array.
            if (pendingRecords.isEmpty()) {
                WalleLog.infoFormat(TAG, "forceTrackMonitor, the data is empty, from: %s", from);
                return;
            }

            WalleLog.infoFormat(TAG, "forceTrackMonitor， data size: %s, form: %s",
                    pendingRecords.size(), from);

            // The snapshot is taken before clear so that the serialized batch still holds the
            // records being sent.
            List<Map<String, Object>> records = new ArrayList<>(pendingRecords);

            pendingRecords.clear();

            Map<String, String> args = new HashMap<>();
            args.put("merge", "1");
            String mergeData = JSON.toJSONString(records);
            // The JSON array is URL-encoded so it can travel as a single string value among the
            // event arguments.
            args.put("merge_data", WalleUtils.urlEncode(mergeData));
            Walle.sendEvent("basic", "monitor", args);
        }
    }

    public void trackStrategyUpdate(boolean flag, String strategyVersion) {
        Map<String, String> records = new HashMap<>();
        records.put("success", String.valueOf(flag ? 1 : 0));
        records.put("material", strategyVersion);
        Walle.sendEvent("basic", "strategyUpdate", records);
    }

    public void trackStrategyResult(boolean flag, String strategyVersion,
                                    String key, String strategyScene, String strategyBucket, String desc) {

        Map<String, String> materialRecords = new HashMap<>();
        materialRecords.put("material", strategyVersion);
        materialRecords.put("strategy", key);
        materialRecords.put("strategyScene", strategyScene);
        materialRecords.put("strategyBucket", strategyBucket);
        materialRecords.put("errCode", desc);
        Map<String, String> records = new HashMap<>();
        records.put("success", String.valueOf(flag ? 1 : 0));
        // The strategy details are nested as URL-encoded JSON under "material", and the success
        // flag stays a plain field.
        records.put("material", WalleUtils.urlEncode(JSON.toJSONString(materialRecords)));
        Walle.sendEvent("basic", "strategyResult", records);
    }

}
