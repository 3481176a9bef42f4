/*
 * Holds one monitoring event in a fastjson JSONObject: time in milliseconds, type and name at
 * construction, then metadata and extra fields, rendered as JSON text by toString.
 */
package com.taobao.android.rtqandroid.monitor;

import com.alibaba.fastjson.JSONObject;

public class RTQEngineEvent {
    public enum EventType {
        API_CALL,
        CALLBACK,
        STATUS
    }

    public static class EventMetaData {
        public String engineId;
        public String connectionId;
    }

    private JSONObject jsonObj = null;

    public RTQEngineEvent(EventType eventType, String eventName) {
        jsonObj = new JSONObject();

        // 获取当前时间（毫秒）
        long eventTime = System.currentTimeMillis();
        jsonObj.put("eventTime", eventTime);

        // 设置事件类型和事件名称
        jsonObj.put("eventType", eventType);
        jsonObj.put("eventName", eventName); // 事件名称
    }

    /**
     * Copies the ids' current values plus a fixed engine version; calling again, or putElement
     * with the same key, replaces the earlier value.
     */
    public void setMetaData(EventMetaData metaData) {
        jsonObj.put("engineVersion", "0.0.0.180");
        jsonObj.put("engineId", metaData.engineId);
        jsonObj.put("connectionId", metaData.connectionId);
    }

    public void putElement(String name, Object value) {
        jsonObj.put(name, value);
    }

    @Override
    public String toString() {
        return jsonObj.toString();
    }
}
