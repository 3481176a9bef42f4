/*
 * Carries one SLS tracking event (name, numeric value, extras, tags, an immediate-report flag and
 * a sample rate) and forwards it to SlsUtils as either a timing record or a count record. Callers
 * usually assemble it through the nested Builder, whose defaults of reportNow true, sampleRate 0
 * and empty maps reach the constructor unchanged. build passes the builder's own map instances
 * rather than copies, so the event reports whatever those maps hold when a report method runs.
 */
package me.ele.android.wm_framework.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.wm.utils.SlsUtils;

public class SlsTrackEvent {

    private String eventName;
    private long value;
    private boolean reportNow;
    private HashMap<String, Object> extras = new HashMap<>();
    private HashMap<String, String> tags = new HashMap<>();
    private int sampleRate = 0;

    /**
     * This five-argument form fixes sampleRate at 0, but reportNow has no default here and must be
     * given.
     */
    public SlsTrackEvent(String eventName, long value, HashMap<String, Object> extras, HashMap<String, String> tags, boolean reportNow) {
        this(eventName, value, extras, tags, reportNow, 0);
    }

    public SlsTrackEvent(String eventName, long value, HashMap<String, Object> extras, HashMap<String, String> tags, boolean reportNow, int sampleRate) {
        this.eventName = eventName;
        this.value = value;
        this.extras = extras;
        this.tags = tags;
        this.reportNow = reportNow;
        this.sampleRate = sampleRate;
    }

    /**
     * Sends value as the timing measure, together with the tags and extras.
     */
    public void reportTiming() {
        SlsUtils.slsTrackTimingBase(eventName, value, tags, extras, reportNow, sampleRate);
    }

    /**
     * Count reports leave out value, so it has no effect on this path.
     */
    public void reportCount() {
        SlsUtils.slsTrackCount(eventName, tags, extras, reportNow, sampleRate);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String eventName;
        private long value;
        /**
         * Events from the builder report immediately unless setReportNow(false) is called.
         */
        private boolean reportNow = true;
        private HashMap<String, Object> extras = new HashMap<>();
        private HashMap<String, String> tags = new HashMap<>();
        private int sampleRate = 0;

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

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setReportNow(boolean reportNow) {
            this.reportNow = reportNow;
            return this;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so such keys are silently dropped,
         * while null values are still stored; a repeated key replaces the earlier value.
         */
        public Builder putExtra(String key, Object value) {
            if (!TextUtils.isEmpty(key)) {
                extras.put(key, value);
            }
            return this;
        }

        /**
         * A null map is ignored, and entries are merged without key checks, overwriting any keys
         * already present.
         */
        public Builder putExtras(Map<String, Object> extras) {
            if (extras != null) {
                this.extras.putAll(extras);
            }
            return this;
        }

        /**
         * String-valued extras; like putExtras, keys are not filtered.
         */
        public Builder putStringExtras(Map<String, String> extras) {
            if (extras != null) {
                this.extras.putAll(extras);
            }
            return this;
        }

        public Builder putTag(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                tags.put(key, value);
            }
            return this;
        }

        public SlsTrackEvent build() {
            return new SlsTrackEvent(eventName, value, extras, tags, reportNow, sampleRate);
        }
    }
}
