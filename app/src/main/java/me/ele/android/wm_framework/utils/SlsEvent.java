/*
 * Holds one log event (name, numeric value, params, tags, sampling flag and code) and sends it
 * through SlsUtils either as a timing or as a count. Builder gathers the fields, ignores empty
 * keys, and defaults sampled to true and code to 0. build() then passes the builder's own maps
 * into the event.
 */
package me.ele.android.wm_framework.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.wm.utils.SlsUtils;

public class SlsEvent {

    private String eventName;

    private long value;

    private HashMap<String, Object> params = new HashMap();

    private HashMap<String, String> tags = new HashMap();

    private boolean sampled;

    private int code = 0;

    /**
     * The maps are stored by reference, not copied, so any later change the caller makes to them
     * shows up when the event is tracked.
     */
    public SlsEvent(String eventName, long value, HashMap<String, Object> params, HashMap<String, String> tags, boolean sampled, int code) {
        this.eventName = eventName;
        this.value = value;
        this.params = params;
        this.tags = tags;
        this.sampled = sampled;
        this.code = code;
    }

    /**
     * code defaults to 0 for callers that have none.
     */
    public SlsEvent(String eventName, long value, HashMap<String, Object> params, HashMap<String, String> tags, boolean sampled) {
        this(eventName, value, params, tags, sampled, 0);
    }

    public void trackTiming() {
        SlsUtils.slsTrackTimingBase(eventName, value, tags, params, sampled, code);
    }

    /**
     * A count sends everything except value.
     */
    public void trackCount() {
        SlsUtils.slsTrackCount(eventName, tags, params, sampled, code);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String eventName;

        private long value;

        private HashMap<String, Object> params = new HashMap();

        private HashMap<String, String> tags = new HashMap();

        /**
         * sampled starts as true here, while the constructors take it explicitly.
         */
        private boolean sampled = true;

        private int code = 0;

        private Builder() {
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setValue(long value) {
            this.value = value;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setSampled(boolean sampled) {
            this.sampled = sampled;
            return this;
        }

        /**
         * A null or empty key is ignored; a null value is still stored, because HashMap accepts
         * it.
         */
        public Builder putParam(String key, Object value) {
            if (!TextUtils.isEmpty(key))
                params.put(key, value);
            return this;
        }

        public Builder putAllParams(Map<String, Object> params) {
            if (params != null)
                this.params.putAll(params);
            return this;
        }

        public Builder putTag(String key, String value) {
            if (!TextUtils.isEmpty(key))
                tags.put(key, value);
            return this;
        }

        /**
         * Skipped when CollectionUtils2 reports the map empty; otherwise its entries overwrite
         * existing tags that have the same keys.
         */
        public Builder putAllTags(Map<String, String> tags) {
            if (CollectionUtils2.isMapNotEmpty(tags))
                this.tags.putAll(tags);
            return this;
        }

        /**
         * The builder's own maps go into the event, so two build() calls share maps, and later
         * puts on the builder also change events already built.
         */
        public SlsEvent build() {
            return new SlsEvent(eventName, value, params, tags, sampled, code);
        }
    }
}
