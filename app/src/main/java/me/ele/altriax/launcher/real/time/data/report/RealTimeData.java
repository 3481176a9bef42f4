/*
 * Collects launch-time key/value data as text and publishes it to the DataHub singleton, along
 * with async startup times and launcher task times and statuses. Values come in through putString,
 * putValue or put. The first two store text at once in two concurrent maps, while put holds the
 * raw object until finish converts it. finish is the end point: it converts held values, then
 * publishes async times, task data and the string data, each under its own topic and only when
 * non-empty. After publishing, the string data is echoed into LaunchTimeBuffer when launch-time
 * logging is open.
 */
package me.ele.altriax.launcher.real.time.data.report;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ali.ha.datahub.DataHub;
import com.google.gson.Gson;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.util.LaunchTimeBuffer;

public class RealTimeData {
    public static final String EMPTY = "";

    public static final String TOPIC_DATA = "altriax_real_time_data";
    /**
     * {taskName:time,...}
     */
    public static final String TASKS_TIME_TOPIC = TOPIC_DATA + "_" + "tasks_time";
    /**
     * {taskName:status,...}
     */
    public static final String TASKS_STATUS_TOPIC = TOPIC_DATA + "_" + "tasks_status";
    public static final String MIN_NEXT_ARCH_TIME_TOPIC = "altriax_real_min_next_arch_time_data";

    private static final String STATUS_ON = "1";
    private static final String STATUS_OFF = "0";

    /**
     * Mirrors stringData: putString and putValue write the same text value under the same key to
     * both maps.
     */
    private ConcurrentHashMap<String, Object> objectData;

    /**
     * Source of the map published under TOPIC_DATA and of the log echo; a later write to a key
     * replaces the earlier one.
     */
    private ConcurrentHashMap<String, String> stringData;

    /**
     * Values kept as given by put until finish writes them out as text.
     */
    private final ConcurrentHashMap<String, Object> pendingData = new ConcurrentHashMap<>();

    private Gson gson;

    /**
     * When set, finish logs the number of string entries through AltriaXLaunchTime.v.
     */
    public volatile boolean debug;

    {
        objectData = new ConcurrentHashMap<>();
        stringData = new ConcurrentHashMap<>();
    }

    /**
     * 存储string值
     * @param key 必填非空
     * @param value 必填非空
     */
    public void putString(@Nullable String key, @Nullable String value){
        // A null or empty key or value is dropped silently, so no empty string is ever stored or
        // published.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value )){
            return;
        }
        objectData.put(key, value);
        stringData.put(key, value);
    }

    /**
     * 增加自动存储对象
     * @param key 必填非空
     * @param value 必填非空
     */
    public <T> void putValue(@Nullable String key, @Nullable T value){
        if (TextUtils.isEmpty(key) || value == null){
            return;
        }
        // The object itself is not kept: putValue("n", 42) stores the text "42" in both maps.
        objectData.put(key, String.valueOf(value));
        String s = String.valueOf(value);
        stringData.put(key, s);
    }

    /**
     * Keeps a value as it is; finish turns it into text, plain values by String.valueOf and others
     * as JSON through the gson given by setGson.
     */
    public void put(@Nullable String key, @Nullable Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        pendingData.put(key, value);
    }

    public void setGson(@Nullable Gson gson) {
        this.gson = gson;
    }

    /**
     * Ends the launch's data: writes out the kept values, then publishes the async times, the task
     * data and the string data to the data hub.
     */
    public void finish() {
        // Conversion must run before publishStringData, or values given to put would be missing
        // from the published map.
        for (Map.Entry<String, Object> entry : pendingData.entrySet()) {
            Object value = entry.getValue();
            // Text, numbers, booleans and characters go through String.valueOf, so a Long 1500
            // becomes "1500". Other objects become JSON text, or fall back to String.valueOf when
            // no gson is set.
            boolean plain = value instanceof CharSequence || value instanceof Number
                    || value instanceof Boolean || value instanceof Character;
            // Goes through putString, so a value whose text is empty is dropped here.
            putString(entry.getKey(), plain || gson == null ? String.valueOf(value) : gson.toJson(value));
        }
        // Clearing keeps a repeated finish from converting the same objects again.
        pendingData.clear();
        if (debug) {
            AltriaXLaunchTime.v("RealTimeData finish", String.valueOf(stringData.size()));
        }
        publishAsyncTime();
        publishTaskData();
        publishStringData();
    }

    /**
     * 发送异步startup冷启时间到data hub
     */
    void publishAsyncTime(){
        DataHub dataHub = DataHub.getInstance();
        // Copied into a HashMap so the hub gets a separate snapshot of the async times.
        HashMap data = new HashMap<>(AltriaXTrace.getAsyncTime());
        if (!data.isEmpty()) {
            dataHub.publish(MIN_NEXT_ARCH_TIME_TOPIC, data);
        }
    }

    /**
     * 发送startup task数据到data hub
     */
    void publishTaskData(){
        DataHub dataHub = DataHub.getInstance();
        // 任务时间
        ConcurrentHashMap<String, Long> taskTimes = LauncherRuntime.taskTimes;
        // The launcher's task maps may be null or empty, and nothing is published then.
        if (taskTimes != null && taskTimes.size() > 0){
            HashMap<String, String> data = new HashMap<>(taskTimes.size());
            for (Map.Entry<String, Long> entry : taskTimes.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)){
                    // Entries with empty names are skipped, and each time is sent as decimal text,
                    // so 37 becomes "37".
                    data.put(key, String.valueOf(entry.getValue()));
                }
            }
            if (data.size() > 0) {
                dataHub.publish(TASKS_TIME_TOPIC, data);
            }
        }
        // 任务状态
        ConcurrentHashMap<String, Integer> taskStatus = LauncherRuntime.taskStatus;
        if (taskStatus != null && taskStatus.size() > 0){
            HashMap<String, String> data = new HashMap<>(taskStatus.size());
            for (Map.Entry<String, Integer> entry : taskStatus.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)){
                    // Only status 1 maps to "1"; every other code, such as 0 or 2, is sent as "0".
                    data.put(key, entry.getValue() == 1 ? STATUS_ON : STATUS_OFF);
                }
            }
            if (data.size() > 0) {
                dataHub.publish(TASKS_STATUS_TOPIC, data);
            }
        }
    }

    /**
     * 发送startup数据到data hub
     */
    public void publishStringData() {
        if (stringData == null || stringData.size() == 0){
            return;
        }
        // Handed over as a HashMap copy, so later writes to stringData do not change what the hub
        // received.
        HashMap<String, String> data = new HashMap<>(stringData.size());
        for (ConcurrentHashMap.Entry<String, String> entry : stringData.entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }
        DataHub dataHub = DataHub.getInstance();
        dataHub.publish(TOPIC_DATA, data);
        // Logging runs after publishing and only echoes the same entries.
        logStringData();
    }

    public Map<String, Object> getObjectData() {
        Map<String, Object> data = new HashMap<>();
        // Returns a new empty map when nothing has been stored.
        if (objectData == null || objectData.size() == 0){
            return data;
        }
        for (ConcurrentHashMap.Entry<String, Object> entry : objectData.entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }
        return objectData;
    }

    private void logStringData(){
        if (!AltriaXLaunchTime.isOpen()){
            return;
        }
        if (stringData == null || stringData.size() == 0){
            return;
        }
        // The buffer is cleared first. The entries are then framed by an empty separator and start
        // and end markers under TOPIC_DATA before being flushed.
        LaunchTimeBuffer.clearEntries();
        LaunchTimeBuffer.putEntry(EMPTY, EMPTY);
        LaunchTimeBuffer.putEntry(TOPIC_DATA, "data_hub >>");
        for (Map.Entry<String, String> entry : stringData.entrySet()) {
            LaunchTimeBuffer.putEntry(entry.getKey(), entry.getValue());
        }
        LaunchTimeBuffer.putEntry(TOPIC_DATA, "data_hub <<");
        LaunchTimeBuffer.flushEntries();
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect what publishStringData
     * sends.
     */
    public ConcurrentHashMap<String, String> getStringData() {
        return stringData;
    }
}
