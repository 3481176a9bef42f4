/*
 * Builds a CUSTOM metric record as a HashMap. A Builder, usually made by create() from a
 * LogCategory2, collects a metric name, numeric fields, string tags, extra values, a module and a
 * level. The constructor writes "id" and "metric_name" every time. It writes every other key only
 * when its value is non-empty or non-null. The builder's bizType goes into two places: a
 * "biz_type" tag, and a field that getBizType returns.
 */
package me.ele.log.tracking;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.log.LogCategory2;
import me.ele.log.core.CollectionUtils2;
import me.ele.wp.apfanswers.event.LogLevel2;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义监控数据，由指标名、数值字段、标签、扩展字段、模块和级别组成.
 */
public class MetricRecord extends HashMap<String, Object> implements SlsRecord {
    private String bizType = "";

    static {
        ReportUtil.addClassCallTime(-1663594645);
        ReportUtil.addClassCallTime(-706386450);
    }

    public MetricRecord(Builder builder) {
        // Both keys get the same name, "client_log" unless setMetricName or setError changed it,
        // and getTag reads "id".
        put("id", builder.metricName);
        put("metric_name", builder.metricName);
        // A null or empty map leaves the "fields" key out entirely, rather than storing an empty
        // map.
        if (CollectionUtils2.isMapNotEmpty(builder.numberFields)) {
            put("fields", builder.numberFields);
        }
        // This runs before the tags check. That way a builder with a bizType but no other tags
        // still produces a "tags" map holding biz_type. It also adds the tag to the builder's own
        // map.
        if (!TextUtils.isEmpty(builder.bizType)) {
            builder.addTag("biz_type", builder.bizType);
        }
        if (CollectionUtils2.isMapNotEmpty(builder.tags)) {
            // The builder's maps are stored by reference, not copied. Later add calls on the same
            // builder therefore also change this record's "tags", "fields" or "extra".
            put("tags", builder.tags);
        }
        // This can be null when the builder was made without create() or setSource().
        bizType = builder.bizType;
        if (CollectionUtils2.isMapNotEmpty(builder.extra)) {
            put("extra", builder.extra);
        }
        if (!TextUtils.isEmpty(builder.module)) {
            put("module", builder.module);
        }
        if (builder.level != null) {
            // The record stores the level's value field, not the LogLevel2 object itself.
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

    /**
     * 业务类型，取自构建时传入的日志分类名.
     *
     * @return biz type
     * @see LogCategory2
     */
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

    public static class Builder {
        /**
         * This offset is added to each index in addUnnamedExtras. With offset 2 and values "a" and
         * "b", the keys are no_name_2 and no_name_3.
         */
        int unnamedFieldOffset = 0;
        private String metricName = "client_log";
        private Map<String, Number> numberFields;
        private Map<String, String> tags;
        private Map<String, Object> extra;
        private String bizType;
        private LogLevel2 level;
        private String module;

        static {
            ReportUtil.addClassCallTime(354011970);
        }

        /**
         * A null logCategory throws NullPointerException inside setSource, because getName() is
         * called on it.
         */
        public static Builder create(LogCategory2 logCategory) {
            Builder builder = new Builder();
            builder.setSource(logCategory);
            return builder;
        }

        public Builder setSource(LogCategory2 logCategory) {
            this.bizType = logCategory.getName();
            return this;
        }

        public Builder setMetricName(String metricName) {
            this.metricName = metricName;
            return this;
        }

        /**
         * This returns void, so it cannot sit in a chain. It replaces any name set earlier, and a
         * later setMetricName replaces it.
         */
        public void setError(boolean error) {
            this.metricName = error ? "client_log_error" : "client_log";
        }

        /**
         * The map is created on the first call. Putting the same key again replaces the earlier
         * value.
         */
        public Builder addNumberField(String key, Number value) {
            if (numberFields == null) {
                numberFields = new HashMap<>();
            }
            numberFields.put(key, value);
            return this;
        }

        public Builder addTag(String key, String value) {
            if (tags == null) {
                tags = new HashMap<>();
            }
            tags.put(key, value);
            return this;
        }

        public Builder addExtra(String key, Object value) {
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(key, value);
            return this;
        }

        /**
         * A null argument is ignored. On duplicate keys, the values in extras win.
         */
        public Builder addExtras(Map<String, Object> extras) {
            if (extras != null) {
                if (extra == null) {
                    extra = new HashMap<>();
                }
                extra.putAll(extras);
            }
            return this;
        }

        /**
         * The keys start again from the offset on every call. With offset 0, a second call with
         * one value writes no_name_0 again and overwrites the first value.
         */
        public Builder addUnnamedExtras(String... values) {
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    addExtra("no_name_" + (unnamedFieldOffset + i), values[i]);
                }
            }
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

        public MetricRecord build() {
            return new MetricRecord(this);
        }
    }
}
