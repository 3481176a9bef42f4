/*
 * The base for address events. Each event holds a name, a persistence flag, a data object and an
 * extra object, all fixed at construction. getData and getExtra never return null: if a field is
 * null, they return a new empty JSONObject that is not stored, so writes to it are lost.
 * EventBuilder builds a data JSONObject step by step, and putParsed tries to turn strings and
 * objects into nested JSON objects.
 */
package me.ele.address.entity.event;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

public class AddressEvent {

    private final String eventName;

    private final boolean persistent;

    private final JSONObject data;

    private final JSONObject extra;

    public AddressEvent(String eventName, boolean persistent, JSONObject data, JSONObject extra) {
        this.eventName = eventName;
        this.persistent = persistent;
        this.data = data;
        this.extra = extra;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Objects.equals makes a null name match an event whose name is null.
     */
    public boolean matchesName(String name) {
        return Objects.equals(eventName, name);
    }

    public boolean isPersistent() {
        return persistent;
    }

    @NonNull
    public JSONObject getData() {
        return data == null ? new JSONObject() : data;
    }

    @NonNull
    public JSONObject getExtra() {
        if (extra == null) {
            return new JSONObject();
        }
        return extra;
    }

    public static EventBuilder builder() {
        return new EventBuilder();
    }

    public static class EventBuilder {

        private final JSONObject data;

        private EventBuilder() {
            this.data = new JSONObject();
        }

        /**
         * Overwrites any value already stored under the key.
         */
        public EventBuilder put(String key, Object data) {
            this.data.put(key, data);
            return this;
        }

        public EventBuilder putParsed(String key, Object data) {
            // 基础类型 直接塞
            if (data == null) {
                // Stores the key with a null value, so containsKey reports it afterward and
                // putIfAbsent will not replace it.
                return put(key, null);
            }
            // Boxed primitives are stored as they are, without a JSON round trip.
            if (data instanceof Byte ||
                    data instanceof Short ||
                    data instanceof Integer ||
                    data instanceof Long ||
                    data instanceof Float ||
                    data instanceof Double ||
                    data instanceof Boolean ||
                    data instanceof Character) {
                return put(key, data);
            }
            if (data instanceof String) {
                try {
                    // "{\"a\":1}" becomes a nested JSONObject. "abc" fails to parse, so the raw
                    // string is stored.
                    return put(key, JSON.parseObject(data.toString()));
                } catch (Throwable ignored) {
                    return put(key, data);
                }
            }
            // 其他尝试解析
            try {
                // Serializes the object and parses the result again, which stores a JSONObject
                // copy of it. If either step throws, the original object is stored.
                return put(key, JSON.parseObject(JSON.toJSONString(data)));
            } catch (Throwable ignored) {
                return put(key, data);
            }

        }

        public EventBuilder putIfAbsent(String key, Object data) {
            if (!containsKey(key)) {
                put(key, data);
            }
            return this;
        }

        /**
         * Goes through putParsed, so a JSON string is stored as a JSONObject and not as text.
         */
        public EventBuilder putStringIfAbsent(String key, String data) {
            if (!containsKey(key)) {
                putParsed(key, data);
            }
            return this;
        }

        public boolean containsKey(String key) {
            return this.data.containsKey(key);
        }

        public EventBuilder remove(String key) {
            this.data.remove(key);
            return this;
        }

        /**
         * Returns the builder's own object, not a copy, so later builder calls still change it.
         */
        public JSONObject build() {
            return this.data;
        }
    }
}
