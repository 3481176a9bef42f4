/*
 * Builds a timing record that is itself the HashMap handed to SlsTracker, so this map, holding id,
 * tags and any optional fields, is sent as the event payload under SlsType.TIMING. Callers get a
 * Builder from newBuilder, add tags, extras, page name, module and level, then call build.
 */
package me.ele.log.sls;

import me.ele.log.tracking.SlsType;
import android.text.TextUtils;

import me.ele.log.util.CollectionUtils2;
import me.ele.wp.apfanswers.event.LogLevel2;

import java.util.HashMap;

public class TrackInfo extends HashMap<String, Object> implements LogRecord {

    private TrackInfo(Builder builder) {
        // id and tags are always present. The builder's own maps are stored, not copies, so later
        // putTag or putExtra calls on the same builder also change this record.
        put("id", builder.id);
        put("tags", builder.tags);

        if (!TextUtils.isEmpty(builder.pageName)) {
            put("page_name", builder.pageName);
        }

        if (CollectionUtils2.isNotEmpty(builder.extra)) {
            put("extra", builder.extra);
        }

        if (!TextUtils.isEmpty(builder.module)) {
            put("module", builder.module);
        }

        // Only the level's value field is stored, not the enum constant.
        if (builder.level != null) {
            put("level", builder.level.value);
        }
    }

    @Override
    public SlsType getSlsType() {
        return SlsType.TIMING;
    }

    @Override
    public String getTag() {
        return (String) get("id");
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        // Returns the record itself, so the payload sent is exactly this map, including any
        // entries put on it after build.
        return this;
    }

    @Override
    public boolean isRecord() {
        return true;
    }

    public static class Builder {
        private String id;
        private String pageName;
        private LogLevel2 level;
        private String module;
        private HashMap<String, Object> extra;
        private HashMap<String, String> tags;

        /**
         * The numeric value is kept as a string tag; for example, value 250 becomes the tag
         * value="250". extra and tags start empty, so the put methods need no null checks.
         */
        public Builder(String id, int value) {
            this.id = id;
            extra = new HashMap<>();
            tags = new HashMap<>();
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

        public TrackInfo build() {
            return new TrackInfo(this);
        }
    }

    public static Builder newBuilder(String id, int value) {
        return new Builder(id, value);
    }
}
