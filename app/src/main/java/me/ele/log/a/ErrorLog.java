/*
 * Builds an error log record that is itself a HashMap, so the map that getInfoMap hands to the log
 * pipeline is the record object. Callers start from newBuilder or Builder.of, gather tags, extra
 * fields, page name, throwable, module and level on the Builder, then call build. Build passes the
 * Builder to the private constructor, which copies the set values into map keys. Every record
 * carries id, tags and extra; page_name, throwable, module and level appear only when set. The
 * record always reports SlsType.COUNT, always asks to be recorded, and uses its id as its tag.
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
import me.ele.wp.apfanswers.event.LogLevel2;

public class ErrorLog extends HashMap<String, Object> implements LogRecord {

    // Hot-patch hook: when it supports a method id, the call is dispatched to it instead
    private static transient IpChange $ipChange;

    /**
     * Kept outside the map so getBizType can return it. The constructor overwrites it with the
     * builder's value, which is null when setEvent was never called, so the empty default does not
     * survive construction.
     */
    private String bizType = "";

    public String getBizType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68315")) {
            return (String) ipChange.ipc$dispatch("68315", new Object[]{this});
        }
        return bizType;
    }

    /**
     * The tags and extra maps are stored by reference, not copied, so the record shares them with
     * its builder. The biz type is written into the builder's extra map here, so a record from
     * Builder.of(event) holds the event name twice: under tags.biz_type (from setEvent) and under
     * extra.biz_type. TextUtils.isEmpty treats null and "" alike, so an empty page name, biz type
     * or module counts as unset.
     */
    private ErrorLog(Builder builder) {
        put("id", builder.id);
        put("tags", builder.tags);
        if (!TextUtils.isEmpty(builder.pageName)) {
            put("page_name", builder.pageName);
        }
        if (builder.throwable != null) {
            put("throwable", builder.throwable);
        }
        bizType = builder.bizType;
        if (!TextUtils.isEmpty(builder.bizType)) {
            builder.putExtra("biz_type", builder.bizType);
        }
        if (!TextUtils.isEmpty(builder.module)) {
            put("module", builder.module);
        }
        if (builder.level != null) {
            put("level", builder.level.value);
        }
        put("extra", builder.extra);
    }


    @Override
    public SlsType getSlsType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68323")) {
            return (SlsType) ipChange.ipc$dispatch("68323", new Object[]{this});
        }
        return SlsType.COUNT;
    }

    @Override
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68328")) {
            return (String) ipChange.ipc$dispatch("68328", new Object[]{this});
        }
        // Returns the id put by the constructor, for example "client_log_error" for a record from
        // Builder.of.
        return (String) get("id");
    }

    public static Builder newBuilder(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68339")) {
            return (Builder) ipChange.ipc$dispatch("68339", new Object[]{id});
        }
        // Passing id as the value makes tags.value equal to the id; for example, newBuilder("x")
        // gives id "x" and tags {value: "x"}.
        return new Builder(id, id);
    }

    public static Builder newBuilder(String id, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68346")) {
            return (Builder) ipChange.ipc$dispatch("68346", new Object[]{id, value});
        }
        return new Builder(id, value);
    }


    public static class Builder {

        private static transient IpChange $ipChange;
        private String id;
        private HashMap<String, Object> extra;
        private HashMap<String, String> tags;
        private String pageName;
        private Throwable throwable;
        private String bizType;
        private String module;
        private LogLevel2 level;

        /**
         * Both maps are created here, so tags is never null. tags.value is always present, even
         * when value is null or empty.
         */
        public Builder(String id, String value) {
            this.id = id;
            extra = new HashMap<>();
            tags = new HashMap<>();
            tags.put("value", value);
        }

        public static Builder of(LogCategory2 event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68285")) {
                return (Builder) ipChange.ipc$dispatch("68285", new Object[]{event});
            }
            // Uses the fixed id "client_log_error" and an empty tags.value, then copies the event
            // name in through setEvent.
            return new Builder("client_log_error", "").setEvent(event);
        }

        public Builder setEvent(LogCategory2 event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68294")) {
                return (Builder) ipChange.ipc$dispatch("68294", new Object[]{this, event});
            }
            // event must not be null, since getName is called on it. The name goes into both
            // bizType and tags.biz_type, and a second call overwrites both.
            bizType = event.getName();
            addTag("biz_type", bizType);
            return this;
        }

        public Builder setPageName(String pageName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68289")) {
                return (Builder) ipChange.ipc$dispatch("68289", new Object[]{this, pageName});
            }
            this.pageName = pageName;
            return this;
        }

        @Deprecated
        public Builder addExtras(HashMap<String, Object> extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68299")) {
                return (Builder) ipChange.ipc$dispatch("68299", new Object[]{this, extra});
            }
            // The cast selects the Map overload below; without it this call would resolve to this
            // same method.
            addExtras((Map<String, Object>) extra);
            return this;
        }

        public Builder addExtra(String key, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68242")) {
                return (Builder) ipChange.ipc$dispatch("68242", new Object[]{this, key, value});
            }
            // extra is created in the constructor, so no null check is made here. A null key or
            // value is accepted, as HashMap allows both.
            extra.put(key, value);
            return this;
        }

        public Builder addExtras(Map<String, Object> map) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68223")) {
                return (Builder) ipChange.ipc$dispatch("68223", new Object[]{this, map});
            }
            // A null map is ignored; keys already present are overwritten by the entries from map.
            if (map != null) {
                if (extra == null) {
                    extra = new HashMap<>();
                }
                extra.putAll(map);
            }
            return this;
        }

        /**
         * Base index for unnamed extra keys; it starts at 0 and nothing in this builder changes
         * it.
         */
        int nameOffset = 0;

        // Each value is stored under "no_name_<nameOffset + index>"
        public Builder addUnnamedExtras(String... extras) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68228")) {
                return (Builder) ipChange.ipc$dispatch("68228", new Object[]{this, extras});
            }
            // With nameOffset 0, addUnnamedExtras("a", "b") puts no_name_0="a" and no_name_1="b".
            // A later call with "c" replaces no_name_0, because the index restarts at 0. A null or
            // empty array adds nothing.
            if (extras != null && extras.length > 0) {
                for (int i = 0; i < extras.length; i++) {
                    putExtra("no_name_" + (nameOffset + i), extras[i]);
                }
            }
            return this;
        }

        public Builder putExtra(String key, Object value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68235")) {
                return (Builder) ipChange.ipc$dispatch("68235", new Object[]{this, key, value});
            }
            // Creates the map if it is null; the constructor also calls this method to add
            // biz_type.
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(key, value);
            return this;
        }

        public Builder addTag(String key, String tag) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68272")) {
                return (Builder) ipChange.ipc$dispatch("68272", new Object[]{this, key, tag});
            }
            // A repeated key replaces the earlier tag, including "value" set by the constructor
            // and "biz_type" set by setEvent.
            tags.put(key, tag);
            return this;
        }

        public Builder setThrowable(Throwable throwable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68252")) {
                return (Builder) ipChange.ipc$dispatch("68252", new Object[]{this, throwable});
            }
            this.throwable = throwable;
            return this;
        }


        public Builder setModule(String module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68263")) {
                return (Builder) ipChange.ipc$dispatch("68263", new Object[]{this, module});
            }
            this.module = module;
            return this;
        }

        public Builder setLevel(LogLevel2 level) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68257")) {
                return (Builder) ipChange.ipc$dispatch("68257", new Object[]{this, level});
            }
            this.level = level;
            return this;
        }

        public ErrorLog build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68280")) {
                return (ErrorLog) ipChange.ipc$dispatch("68280", new Object[]{this});
            }
            // Each call makes a new record, and every record made this way shares this builder's
            // tags and extra maps.
            return new ErrorLog(this);
        }
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68318")) {
            return (HashMap) ipChange.ipc$dispatch("68318", new Object[]{this});
        }
        // Returns the record itself, not a copy, so changes made through the returned map change
        // this record.
        return this;
    }

    @Override
    public boolean isRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68332")) {
            return ((Boolean) ipChange.ipc$dispatch("68332", new Object[]{this})).booleanValue();
        }
        // Always true, unlike GenericLog, where the caller chooses the flag.
        return true;
    }
}
