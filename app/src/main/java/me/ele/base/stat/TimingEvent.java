/*
 * Deprecated timing metric that, like CountEvent, is itself the reported map: the Builder holds an
 * id, an int value stored as the "value" tag, an optional page name, tags and extras, and the
 * constructor copies them into the event's entries. getTag returns the stored id and getInfoMap
 * returns the event itself.
 */
package me.ele.base.stat;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.base.utils.CollectionUtils2;

/**
 * 耗时事件
 *
 */
@Deprecated
public class TimingEvent extends HashMap<String, Object> implements StatEvent {

    static {
        ReportUtil.addClassCallTime(-1912468337);
        ReportUtil.addClassCallTime(-1320798607);
    }

    private TimingEvent(Builder builder) {
        put("id", builder.id);
        put("tags", builder.tags);
        if (!TextUtils.isEmpty(builder.pageName)) {
            put("page_name", builder.pageName);
        }
        // Unlike CountEvent, the extra entry is left out when CollectionUtils2.isNotEmpty reports
        // the map empty, so receivers may find no extra key.
        if (CollectionUtils2.isNotEmpty(builder.extras)) {
            put("extra", builder.extras);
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

    /**
     *
     * @param id Identifier.
     * @param value Stored as the "value" tag.
     */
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

        private HashMap<String, Object> extras;
        private HashMap<String, String> tags;

        static {
            ReportUtil.addClassCallTime(-2145983386);
        }

        public Builder(String id, int value) {
            this.id = id;
            extras = new HashMap<>();
            tags = new HashMap<>();
            // The int is stored as text; e.g. 250 becomes the tag value "250".
            tags.put("value", String.valueOf(value));
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder putExtra(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        /**
         * A tag with key "value" replaces the timing value set in the constructor.
         */
        public Builder putTag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public TimingEvent build() {
            return new TimingEvent(this);
        }

    }
}
