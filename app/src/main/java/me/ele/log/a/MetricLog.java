/*
 * Builds a metric log record that is itself a HashMap, which getInfoMap returns directly. A
 * Builder collects a name, numeric fields, tags, extra fields, biz type, module and level. Build
 * passes the Builder to the constructor, which turns those values into map keys and leaves out the
 * empty ones. The name fills both id and metric_name and also serves as the tag. The record always
 * reports SlsType.CUSTOM and always asks to be recorded.
 */
package me.ele.log.a;

import me.ele.log.sls.LogRecord;

import me.ele.log.tracking.SlsType;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogCategory2;
import me.ele.base.utils.CollectionUtils;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MetricLog extends HashMap<String, Object> implements LogRecord {

    // Hot-patch hook: when it supports a method id, the call is dispatched to it instead
    private static transient IpChange $ipChange;

    /**
     * Holds the builder's biz type after construction; it is null when setEvent was never called.
     */
    private String bizType = "";

    /**
     * Public, unlike ErrorLog's constructor, so a record can be made from a Builder without
     * calling build. The biz type goes into tags rather than extra, as it does in ErrorLog. It is
     * added before tags is checked, so a record from Builder.of(event) with no other tags still
     * gets tags {biz_type: event name}.
     */
    public MetricLog(Builder builder) {
        put("id", builder.name);
        put("metric_name", builder.name);
        if (CollectionUtils.isNotEmpty(builder.numbers)) {
            // The numbers map is stored by reference, as are tags and extra below, so these maps
            // stay shared with the builder.
            put("fields", builder.numbers);
        }
        if (!TextUtils.isEmpty(builder.bizType)) {
            // Goes through addTag so that the tags map is created if it is still null.
            builder.addTag("biz_type", builder.bizType);
        }

        if (CollectionUtils.isNotEmpty(builder.tags)) {
            put("tags", builder.tags);
        }

        bizType = builder.bizType;

        if (CollectionUtils.isNotEmpty(builder.extra)) {
            put("extra", builder.extra);
        }

        if (!TextUtils.isEmpty(builder.module)) {
            put("module", builder.module);
        }

        if (builder.level != null) {
            put("level", builder.level.value);
        }
    }

    @Override
    public SlsType getSlsType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68210")) {
            return (SlsType) ipChange.ipc$dispatch("68210", new Object[]{this});
        }
        return SlsType.CUSTOM;
    }

    @Override
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68214")) {
            return (String) ipChange.ipc$dispatch("68214", new Object[]{this});
        }
        // Returns the name put under id, which is "client_log" unless setName or setError changed
        // it.
        return (String) get("id");
    }

    public String getBizType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68204")) {
            return (String) ipChange.ipc$dispatch("68204", new Object[]{this});
        }
        return bizType;
    }


    @Override
    public HashMap<String, Object> getInfoMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68207")) {
            return (HashMap) ipChange.ipc$dispatch("68207", new Object[]{this});
        }
        return this;
    }

    @Override
    public boolean isRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68217")) {
            return ((Boolean) ipChange.ipc$dispatch("68217", new Object[]{this})).booleanValue();
        }
        return true;
    }

    public static class Builder {

        private static transient IpChange $ipChange;
        /**
         * Default name. setName replaces it, and setError switches it between "client_log" and
         * "client_log_error".
         */
        private String name = "client_log";
        private Map<String, Number> numbers;
        private Map<String, String> tags;
        private String bizType;
        private String module;
        private Map<String, Object> extra;
        private LogLevel2 level;


        public static Builder of(LogCategory2 event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68287")) {
                return (Builder) ipChange.ipc$dispatch("68287", new Object[]{event});
            }
            // Sets only the biz type. Unlike ErrorLog.Builder.of, the name keeps its default, and
            // no tag is added until the constructor runs.
            Builder builder = new Builder()
                    .setEvent(event);

            return builder;
        }

        public Builder setEvent(LogCategory2 event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68295")) {
                return (Builder) ipChange.ipc$dispatch("68295", new Object[]{this, event});
            }
            // event must not be null. Its name becomes the biz_type tag at construction.
            bizType = event.getName();
            return this;
        }


        public Builder setName(String name) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68306")) {
                return (Builder) ipChange.ipc$dispatch("68306", new Object[]{this, name});
            }
            this.name = name;
            return this;
        }

        /**
         * Returns void, so it cannot be chained. It overwrites any name given earlier to setName.
         */
        public void setError(boolean isError) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68303")) {
                ipChange.ipc$dispatch("68303", new Object[]{this, Boolean.valueOf(isError)});
            } else {
                name = isError ? "client_log_error" : "client_log";
            }
        }

        public Builder addNumber(String name, Number number) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68254")) {
                return (Builder) ipChange.ipc$dispatch("68254", new Object[]{this, name, number});
            }
            // Maps are created only on first use, so a builder that never received numbers passes
            // a null map to the constructor.
            if (numbers == null) {
                numbers = new HashMap<>();
            }
            numbers.put(name, number);
            return this;
        }

        public Builder addTag(String key, String tag) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68273")) {
                return (Builder) ipChange.ipc$dispatch("68273", new Object[]{this, key, tag});
            }
            if (tags == null) {
                tags = new HashMap<>();
            }
            // A repeated key overwrites the earlier tag. A biz_type tag set here is replaced at
            // construction whenever a biz type is set.
            tags.put(key, tag);
            return this;
        }

        public Builder addExtra(String key, Object extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68236")) {
                return (Builder) ipChange.ipc$dispatch("68236", new Object[]{this, key, extra});
            }
            if (this.extra == null) {
                this.extra = new HashMap<>();
            }
            this.extra.put(key, extra);
            return this;
        }

        public Builder addExtras(Map<String, Object> extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68243")) {
                return (Builder) ipChange.ipc$dispatch("68243", new Object[]{this, extra});
            }
            // A null map is ignored; keys already present are overwritten.
            if (extra != null) {
                if (this.extra == null) {
                    this.extra = new HashMap<>();
                }
                this.extra.putAll(extra);
            }
            return this;
        }

        /**
         * Base index for unnamed keys; nothing in this builder changes it. Each addUnnamedExtras
         * call therefore restarts at no_name_0: calling ("a", "b") and then ("c") leaves
         * no_name_0="c" and no_name_1="b".
         */
        int nameOffset = 0;

        // Each value is stored under "no_name_<nameOffset + index>"
        public Builder addUnnamedExtras(String... extras) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68249")) {
                return (Builder) ipChange.ipc$dispatch("68249", new Object[]{this, extras});
            }
            if (extras != null && extras.length > 0) {
                for (int i = 0; i < extras.length; i++) {
                    addExtra("no_name_" + (nameOffset + i), extras[i]);
                }
            }
            return this;
        }

        public Builder setModule(String module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68266")) {
                return (Builder) ipChange.ipc$dispatch("68266", new Object[]{this, module});
            }
            this.module = module;
            return this;
        }

        public Builder setLevel(LogLevel2 level) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68261")) {
                return (Builder) ipChange.ipc$dispatch("68261", new Object[]{this, level});
            }
            this.level = level;
            return this;
        }


        public MetricLog build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68281")) {
                return (MetricLog) ipChange.ipc$dispatch("68281", new Object[]{this});
            }
            // Each call makes a new record that shares this builder's maps.
            return new MetricLog(this);
        }
    }
}
