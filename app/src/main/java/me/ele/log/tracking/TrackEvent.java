/*
 * Timing record that is itself its own payload map: the builder collects an id, string tags (which
 * always hold the value), optional extras, page name, module and level, and the constructor copies
 * only the entries that are set. SlsTracker.track uploads the map under the name "timing".
 */
package me.ele.log.tracking;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.log.core.CollectionUtils2;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Timing record built from an id, tags and optional extras.
 */
public class TrackEvent extends HashMap<String, Object> implements SlsRecord {

    /**
     * "id" and "tags" are always stored; the optional entries are added only when set.
     */
    private TrackEvent(Builder builder) {
        this.put("id", builder.id);
        this.put("tags", builder.tags);

        if (!TextUtils.isEmpty(builder.pageName)) {
            this.put("page_name", builder.pageName);
        }
        // The builder always creates an extra map, so "extra" is left out unless putExtra was
        // called at least once.
        if (CollectionUtils2.isMapNotEmpty(builder.extra)) {
            this.put("extra", builder.extra);
        }
        if (!TextUtils.isEmpty(builder.module)) {
            this.put("module", builder.module);
        }
        if (builder.level != null) {
            // Stores the level's value field rather than the enum itself.
            this.put("level", builder.level.value);
        }
    }

    /**
     * The bizType argument becomes the record's "id" entry.
     */
    public static Builder newBuilder(String bizType, int value) {
        return new Builder(bizType, value);
    }

    @Override
    public SlsType getSlsType() {
        return SlsType.TIMING;
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        // Returns this object itself, so entries put after tracking change the same map.
        return this;
    }

    @Override
    public String getTag() {
        return (String)this.get("id");
    }

    @Override
    public boolean isRecord() {
        return true;
    }

    public static class Builder {
        private String id = "";
        private String pageName;
        private HashMap<String, Object> extra;
        private HashMap<String, String> tags;
        private String module;
        private LogLevel2 level;

        /**
         * The value is stored as text under the "value" tag, so 250 becomes "250"; putTag("value",
         * …) overwrites it.
         */
        public Builder(String id, int value) {
            this.id = id;
            extra = new HashMap<String, Object>();
            tags = new HashMap<String, String>();
            tags.put("value", String.valueOf(value));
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

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setLevel(LogLevel2 level) {
            this.level = level;
            return this;
        }

        public TrackEvent build() {
            return new TrackEvent(this);
        }
    }
}
