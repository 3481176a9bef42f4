/*
 * Builds a deprecated counting event as a map holding an id, value tags, an optional page name and
 * throwable, and an extra map. CountBuilder collects these, and build passes it to the private
 * constructor, which places them under fixed keys. TrackEvent callers then read the id as the tag
 * and the event itself as the info map.
 */
package me.ele.base.tracking;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CountEvent extends HashMap<String, Object> implements TrackEvent {

    private String bizType = "";

    /**
     * tags and extra are stored by reference, so later builder calls still change an event that is
     * already built.
     */
    private CountEvent(CountBuilder builder) {
        this.put("id", builder.id);
        this.put("tags", builder.tags);
        if (!TextUtils.isEmpty(builder.pageName)) {
            this.put("page_name", builder.pageName);
        }
        //集合异常时，记录
        if (builder.throwable != null) {
            this.put("throwable", builder.throwable);
        }
        // A non-empty bizType is also written into the builder's extra map as biz_type, and the
        // event then holds that map under extra.
        bizType = builder.bizType;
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

    public static CountBuilder newBuilder(String id) {
        // With one argument the id doubles as the value tag, so newBuilder("open") gives tags
        // {value=open}.
        return new CountBuilder(id, id);
    }

    public static CountBuilder newBuilder(String id, String value) {
        return new CountBuilder(id, value);
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        return this;
    }

    public static class CountBuilder {
        private String id;
        private HashMap<String, String> tags;
        private String pageName;
        private HashMap<String, Object> extra;
        private Throwable throwable;
        private String bizType;
        /**
         * Base for unnamed extra keys; addUnnamed adds each argument's position to it.
         */
        int index = 0;

        public CountBuilder(String id, String value) {
            this.id = id;
            this.extra = new HashMap<>();
            this.tags = new HashMap<>();
            this.tags.put("value", value);
        }

        public CountBuilder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        @Deprecated
        public CountBuilder setExtraMap(HashMap<String, Object> extra) {
            // Merges into the current extras instead of replacing them; a null map is ignored.
            this.putAllExtra(extra);
            return this;
        }


        public CountBuilder putExtra(String tag, Object item) {
            this.extra.put(tag, item);
            return this;
        }

        public CountBuilder putAllExtra(Map<String, Object> extra) {
            if (extra != null) {
                if (this.extra == null) {
                    this.extra = new HashMap<>();
                }
                this.extra.putAll(extra);
            }
            return this;
        }

        /**
         * For example addUnnamed("a", "b") with index 0 stores no_name_0=a and no_name_1=b; null
         * or empty input adds nothing.
         */
        public CountBuilder addUnnamed(String... v) {
            if (v != null && v.length > 0) {
                for (int i = 0; i < v.length; i++) {
                    this.putExtraSafe("no_name_" + (index + i), v[i]);
                }
            }
            return this;
        }

        public CountBuilder putExtraSafe(String tag, Object item) {
            if (this.extra == null) {
                this.extra = new HashMap<>();
            }
            this.extra.put(tag, item);
            return this;
        }

        /** A String value is a tag, as in addTag. */
        public CountBuilder put(String tag, String item) {
            // The overload is chosen by static type, so a String passed as an Object goes to
            // extra, not to tags.
            return addTag(tag, item);
        }

        /** Any other value is an extra, as in putExtraSafe. */
        public CountBuilder put(String tag, Object item) {
            return putExtraSafe(tag, item);
        }

        public CountBuilder addTag(String tag, String item) {
            this.tags.put(tag, item);
            return this;
        }

        public CountBuilder setThrowable(Throwable t) {
            this.throwable = t;
            return this;
        }


        public CountEvent build() {
            return new CountEvent(this);
        }
    }

}
