/*
 * Builds a timing event as a map holding id and tags and, when present, page_name and extra;
 * StatsReporter maps it to the TIMING log type. The Builder's tags map starts with the duration
 * under "value".
 */
package me.ele.base.stats;

import me.ele.log.tracking.SlsType;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.base.utils.CollectionUtils2;

@Deprecated
public class TimingEvent extends HashMap<String, Object> implements SlsLoggable {

    /**
     * The tags map is the builder's own, so putTag after build also changes this event.
     */
    private TimingEvent(Builder builder) {
        this.put("id", builder.id);
        this.put("tags", builder.tags);
        if (!TextUtils.isEmpty(builder.pageName)) {
            this.put("page_name", builder.pageName);
        }
        // extra is left out when the builder has none, so an event built without putExtra calls
        // has no extra key at all.
        if (CollectionUtils2.isNotEmpty(builder.extra)) {
            this.put("extra", builder.extra);
        }
    }

    @Override
    public SlsType getSlsType() {
        return SlsType.TIMING;
    }

    @Override
    public String getTag() {
        return (String) this.get("id");
    }

    public static Builder newBuilder(String id, int value) {
        return new Builder(id, value);
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        return this;
    }

    public static class Builder {

        private String id;
        private String pageName;
        private HashMap<String, String> tags;
        private HashMap<String, Object> extra;

        /**
         * The duration is stored as text, so a timespan of 250 becomes tags {"value": "250"};
         * putTag with the key value overwrites it.
         */
        public Builder(String id, int timespan) {
            this.id = id;
            this.extra = new HashMap<>();
            this.tags = new HashMap<>();
            this.tags.put("value", String.valueOf(timespan));
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder putExtra(String key, Object value) {
            extra.put(key, value);
            return this;
        }

        public Builder putTag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public TimingEvent build() {
            return new TimingEvent(this);
        }
    }

}
