/*
 * Holds an event payload as a HashMap that is itself the LogRecord. Builder collects the event id,
 * tags, extra, page name, module and level. build copies them into the keys "id", "tags",
 * "page_name", "extra", "module" and "level", leaving out empty optional ones. As a LogRecord the
 * map always reports SlsType.TIMING, isRecord true, itself as info map and its "id" as tag. As a
 * result, SlsTracker.track forwards it under the TIMING type name.
 */
package me.ele.log.a;

import me.ele.log.sls.LogRecord;

import me.ele.log.tracking.SlsType;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.log.util.CollectionUtils2;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * sls日志上报实体类
 */

public class SlsRecord extends HashMap<String, Object> implements LogRecord {
    private static transient IpChange $ipChange;

    /**
     * "id" and "tags" are always put; the other keys only when non-empty or non-null. The
     * builder's maps are stored by reference, so putExtra or putTag after build still changes this
     * record.
     */
    private SlsRecord(Builder builder) {
        put("id", builder.eventId);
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
        if (builder.level != null) {
            // The level is stored as its value field, not as the enum constant.
            put("level", builder.level.value);
        }
    }

    @Override
    public SlsType getSlsType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68271")) {
            return (SlsType) change.ipc$dispatch("68271", new Object[]{this});
        }
        return SlsType.TIMING;
    }

    @Override
    public String getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68277")) {
            return (String) change.ipc$dispatch("68277", new Object[]{this});
        }
        // The cast cannot fail for records made by the builder, because "id" is filled from the
        // String eventId; it returns null if eventId was null.
        return (String) get("id");
    }

    public static Builder newBuilder(String id, int value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68288")) {
            return (Builder) change.ipc$dispatch("68288", new Object[]{id, value});
        }
        return new Builder(id, value);
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68260")) {
            return (HashMap) change.ipc$dispatch("68260", new Object[]{this});
        }
        // Returns the live map, so anything a receiver changes in it changes this record.
        return this;
    }

    @Override
    public boolean isRecord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68282")) {
            return (Boolean) change.ipc$dispatch("68282", new Object[]{this});
        }
        return true;
    }

    public static class Builder {
        private static transient IpChange $ipChange;
        private String eventId;
        private HashMap<String, Object> extra; //用于存放具体的埋点信息
        private HashMap<String, String> tags;//用于存放分类的信息
        private String pageName;
        private String module;
        private LogLevel2 level;

        /**
         * The numeric value is kept as a string tag. For example, value 3 gives tags {"value":
         * "3"}, and a later putTag("value", ...) overwrites it.
         */
        public Builder(String type, int value) {
            this.eventId = type;
            this.extra = new HashMap<>();
            this.tags = new HashMap<>();
            this.tags.put("value", String.valueOf(value));
        }

        public Builder setPageName(String pageName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68248")) {
                return (Builder) change.ipc$dispatch("68248", new Object[]{this, pageName});
            }
            this.pageName = pageName;
            return this;
        }

        public Builder putExtra(String key, Object object) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68212")) {
                return (Builder) change.ipc$dispatch("68212", new Object[]{this, key, object});
            }
            // Putting an existing key again replaces its earlier value.
            this.extra.put(key, object);
            return this;
        }

        public Builder putTag(String key, String value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68232")) {
                return (Builder) change.ipc$dispatch("68232", new Object[]{this, key, value});
            }
            this.tags.put(key, value);
            return this;
        }

        public Builder setModule(String module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68225")) {
                return (Builder) change.ipc$dispatch("68225", new Object[]{this, module});
            }
            this.module = module;
            return this;
        }

        public Builder setLevel(LogLevel2 level) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68219")) {
                return (Builder) change.ipc$dispatch("68219", new Object[]{this, level});
            }
            this.level = level;
            return this;
        }

        /**
         * Each call makes a new record but passes the same extra and tags maps. Records built from
         * one builder therefore share, and see each other's, later additions.
         */
        public SlsRecord build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68241")) {
                return (SlsRecord) change.ipc$dispatch("68241", new Object[]{this});
            }
            return new SlsRecord(this);
        }
    }
}
