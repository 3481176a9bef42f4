/*
 * Builds a count event as a map with the keys id, tags, extra, and optional page_name and
 * throwable, which StatsReporter reads through getTag and getInfoMap. The Builder collects the
 * values and build puts them into the map once. The map stores the builder's own tags and extra
 * maps rather than copies, so changing the builder after build also changes the event.
 */
package me.ele.base.stats;

import me.ele.log.tracking.SlsType;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CountEvent extends HashMap<String, Object> implements SlsLoggable {

    /**
     * Kept as a field and also, when non-empty, under biz_type in the extra map.
     */
    private String bizType = "";

    private CountEvent(Builder builder) {
        this.put("id", builder.id);
        this.put("tags", builder.tags);
        if (!TextUtils.isEmpty(builder.pageName)) {
            this.put("page_name", builder.pageName);
        }
        if (builder.throwable != null) {
            this.put("throwable", builder.throwable);
        }
        bizType = builder.bizType;
        // biz_type goes into the builder's extra map, which is stored under "extra" below, so it
        // appears inside extra rather than at the top level.
        if (!TextUtils.isEmpty(builder.bizType)) {
            builder.putExtraSafe("biz_type", builder.bizType);
        }
        this.put("extra", builder.extra);
    }

    public String getBizType() {
        return bizType;
    }

    @Override
    public SlsType getSlsType() {
        return SlsType.COUNT;
    }

    @Override
    public String getTag() {
        return (String) this.get("id");
    }

    /**
     * With one argument the id doubles as the event name, so newBuilder("a") gives tags {"value":
     * "a"}.
     */
    public static Builder newBuilder(String id) {
        return new Builder(id, id);
    }

    public static Builder newBuilder(String id, String eventName) {
        return new Builder(id, eventName);
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        return this;
    }

    public static class Builder {

        /**
         * Offset for keys made by addUnnamedExtras.
         */
        int unnamedCount = 0;
        private String id;
        private String pageName;
        private Throwable throwable;
        private String bizType;
        private HashMap<String, String> tags;
        private HashMap<String, Object> extra;

        public Builder(String id, String eventName) {
            this.id = id;
            this.extra = new HashMap<>();
            this.tags = new HashMap<>();
            this.tags.put("value", eventName);
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        @Deprecated
        public Builder addExtras(HashMap<String, Object> extras) {
            return this.addExtras((Map<String, Object>) extras);
        }

        public Builder putExtra(String key, Object value) {
            extra.put(key, value);
            return this;
        }

        public Builder addExtras(Map<String, Object> extras) {
            if (extras != null) {
                if (this.extra == null) {
                    this.extra = new HashMap<>();
                }
                this.extra.putAll(extras);
            }
            return this;
        }

        /**
         * Each value gets the key no_name_ plus unnamedCount plus its index. With unnamedCount 0,
         * addUnnamedExtras("x", "y") stores no_name_0 = x and no_name_1 = y.
         */
        public Builder addUnnamedExtras(String... extras) {
            if (extras != null && extras.length > 0) {
                for (int i = 0; i < extras.length; i++) {
                    putExtraSafe("no_name_" + (unnamedCount + i), extras[i]);
                }
            }
            return this;
        }

        /**
         * Same as putExtra, but creates the extra map first if it is null.
         */
        public Builder putExtraSafe(String key, Object value) {
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(key, value);
            return this;
        }

        public Builder putTag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public Builder setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        public CountEvent build() {
            return new CountEvent(this);
        }
    }

}
