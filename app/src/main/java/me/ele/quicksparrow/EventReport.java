package me.ele.quicksparrow;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.quicksparrow.collect.data.DataType;
import me.ele.quicksparrow.collect.data.DataUploadType;

/**
 * One report of collected values: the collectors put their values into it, and build() (or
 * toUploadData()) gives the map that is serialized to JSON and handed to the native side, with
 * the report's data type and upload type beside the values.
 */
public class EventReport {
    public DataType dataType;
    public DataUploadType uploadType;

    private final Map<String, Object> params = new LinkedHashMap<>();

    public synchronized void put(String key, Object value) {
        params.put(key, value);
    }

    public synchronized void put(String key, String value) {
        params.put(key, value);
    }

    public void addParam(String key, Object value) {
        put(key, value);
    }

    public void addParam(String key, String value) {
        put(key, value);
    }

    public synchronized Map<String, Object> build() {
        Map<String, Object> data = new LinkedHashMap<>();
        if (dataType != null) {
            data.put("dataType", dataType.name());
        }
        if (uploadType != null) {
            data.put("uploadType", uploadType.name());
        }
        data.put("data", new LinkedHashMap<>(params));
        return data;
    }

    public Map<String, Object> toUploadData() {
        return build();
    }
}
