package me.ele.log.sls;

import me.ele.log.tracking.SlsType;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogCategory2;
import me.ele.log.util.CollectionUtils2;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Metrics日志记录的对象
 */
public class MetricRecord extends HashMap<String, Object> implements LogRecord {

    private String bizType = "";

    /**
     * Fills the map from the builder. Null or empty fields, tags, extra and module are left out,
     * so readers must treat those keys as optional.
     */
    public MetricRecord(Builder builder) {
        // The metric name goes under both "id" and "metric_name". "id" is what getTag reads back.
        put("id", builder.metricName);
        put("metric_name", builder.metricName);

        if (CollectionUtils2.isNotEmpty(builder.fields)) {
            put("fields", builder.fields);
        }
        // This has to run before tags are stored. Any category name then makes the tag map
        // non-empty, so "biz_type" appears under "tags" even when no other tag was added.
        if (!TextUtils.isEmpty(builder.appName)) {
            builder.addTag("biz_type", builder.appName);
        }
        if (CollectionUtils2.isNotEmpty(builder.tags)) {
            put("tags", builder.tags);
        }
        // Kept even when empty or null. It is null when no category was set.
        bizType = builder.appName;
        if (CollectionUtils2.isNotEmpty(builder.extra)) {
            put("extra", builder.extra);
        }
        if (!TextUtils.isEmpty(builder.module)) {
            put("module", builder.module);
        }
        if (builder.level != null) {
            // The level's value is stored, not the level object.
            put("level", builder.level.value);
        }
    }

    @Override
    public SlsType getSlsType() {
        return SlsType.CUSTOM;
    }

    @Override
    public String getTag() {
        return (String) get("id");
    }

    public String getBizType() {
        return bizType;
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        return this;
    }

    @Override
    public boolean isRecord() {
        return true;
    }

    /**
     * Without a category or metric name, the record is built as "client_log" with no biz_type.
     */
    public static class Builder {

        private String appName;
        int nameIndex = 0;
        private String metricName = "client_log";
        private Map<String, Number> fields;
        private Map<String, String> tags;
        private Map<String, Object> extra;
        private String module;
        private LogLevel2 level;

        public static Builder forCategory(LogCategory2 category) {
            Builder result = new Builder();
            result.setAppName(category);
            return result;
        }

        public Builder setAppName(LogCategory2 category) {
            appName = category.getName();
            return this;
        }

        public Builder setMetricName(String metricName) {
            this.metricName = metricName;
            return this;
        }

        /**
         * 标记为错误模式
         */
        public void setErrorMode(boolean isError) {
            this.metricName = isError ? "client_log_error" : "client_log";
        }

        public Builder addField(String name, Number value) {
            if (fields == null) {
                fields = new HashMap<>();
            }
            fields.put(name, value);
            return this;
        }

        public Builder addTag(String tag, String value) {
            if (tags == null) {
                tags = new HashMap<>();
            }
            tags.put(tag, value);
            return this;
        }

        public Builder addExtra(String key, Object value) {
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(key, value);
            return this;
        }

        public Builder addExtras(Map<String, Object> object) {
            if (object != null) {
                if (extra == null) {
                    extra = new HashMap<>();
                }
                extra.putAll(object);
            }
            return this;
        }

        public Builder setModule(String _module) {
            module = _module;
            return this;
        }

        public Builder setLevel(LogLevel2 _level) {
            level = _level;
            return this;
        }

        /**
         * 添加没有字段名称的参数，以"no_name_"加序号为键记录到extra中
         */
        public Builder addUnnamed(String... extraTag) {
            if (extraTag != null && extraTag.length > 0) {
                for (int i = 0; i < extraTag.length; i++) {
                    addExtra("no_name_" + (nameIndex + i), (Object) extraTag[i]);
                }
            }
            return this;
        }

        public MetricRecord build() {
            return new MetricRecord(this);
        }
    }
}
