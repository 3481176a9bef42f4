/*
 * Deprecated count metric that is itself the map it reports: the constructor copies the Builder's
 * id, tags, optional page name and throwable, and extra map into the event's own entries, and
 * getInfoMap returns the event. The Builder starts tags with a "value" entry and gathers extra
 * fields through several put methods before build is called.
 */
package me.ele.base.stat;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SLS统计埋点
 *
 */
@Deprecated
public class CountEvent extends HashMap<String, Object> implements StatEvent {

    private String bizType = "";

    static {
        ReportUtil.addClassCallTime(-161952992);
        ReportUtil.addClassCallTime(-1320798607);
    }

    /**
     * The tags and extra maps are stored by reference, not copied, so changes made through the
     * builder after build show up in the event.
     */
    private CountEvent(Builder builder) {
        put("id", builder.id);
        put("tags", builder.tags);
        if (!TextUtils.isEmpty(builder.pageName)) {
            put("page_name", builder.pageName);
        }
        if (builder.throwable != null) {
            put("throwable", builder.throwable);
        }
        bizType = builder.bizType;
        // A non-empty biz type is written into the builder's extra map, the same map stored under
        // "extra" below, so it appears inside extra.
        if (!TextUtils.isEmpty(builder.bizType)) {
            builder.putExtraValue("biz_type", builder.bizType);
        }
        put("extra", builder.extra);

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
        // The id stored by the constructor doubles as the tag reported to SLS.
        return (String) get("id");
    }

    public static Builder newBuilder(String id) {
        // With one argument the id is also used as the "value" tag.
        return new Builder(id, id);
    }

    public static Builder newBuilder(String id, String value) {
        return new Builder(id, value);
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        return this;
    }

    public static class Builder {

        private String id;

        private String bizType;

        private String pageName;

        private HashMap<String, Object> extra;
        private HashMap<String, String> tags;

        private Throwable throwable;

        int noNameIndex = 0;

        static {
            ReportUtil.addClassCallTime(-141393417);
        }

        public Builder(String id, String tag) {
            this.id = id;
            extra = new HashMap<>();
            tags = new HashMap<>();
            tags.put("value", tag);
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        /**
         * The cast selects the Map overload; without it this call would resolve to itself and
         * recurse.
         */
        @Deprecated
        public Builder putExtras(HashMap<String, Object> map) {
            return putExtras((Map<String, Object>) map);
        }

        public Builder putExtra(String key, Object value) {
            extra.put(key, value);
            return this;
        }

        /**
         * A null map is ignored; keys already in extra are overwritten by the map's values.
         */
        public Builder putExtras(Map<String, Object> map) {
            if (map != null) {
                if (extra == null) {
                    extra = new HashMap<>();
                }
                extra.putAll(map);
            }
            return this;
        }

        /**
         * 值以 "no_name_" 加序号作为 key 存入 extra
         */
        public Builder putUnnamed(String ... values) {
            if(values != null && values.length > 0) {
                for (int i= 0; i< values.length; i++) {
                    putExtraValue("no_name_"+ (noNameIndex+i), values[i]);
                }
            }
            return this;
        }

        public Builder putExtraValue(String key, Object value) {
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(key, value);
            return this;
        }

        /**
         * Putting the key "value" replaces the tag set in the constructor.
         */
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
