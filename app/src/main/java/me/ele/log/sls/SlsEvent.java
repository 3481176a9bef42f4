/*
 * Builds a count-type SLS log record that is itself the map of its fields. Builder collects id,
 * tags, extras, page name, module, level and throwable, and the private constructor copies them
 * into keys of this HashMap. getInfoMap returns the event itself, so the keys placed there are
 * what a consumer of the LogRecord receives.
 */
package me.ele.log.sls;

import me.ele.log.tracking.SlsType;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogCategory2;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * sls 埋点事件, 由 Builder 构建
 */

public class SlsEvent extends HashMap<String, Object> implements LogRecord {

    /**
     * Starts as "", but the constructor replaces it with builder.bizType, which is null when no
     * category was set.
     */
    private String bizType = "";

    private SlsEvent(Builder builder) {
        // "id" and "tags" are always present, and tags always holds "value" from the Builder
        // constructor; the remaining keys appear only when set.
        put("id", builder.id);
        put("tags", builder.tags);

        // -----------可选部分----------

        // 页面名称
        if (!TextUtils.isEmpty(builder.pageName)) {
            put("page_name", builder.pageName);
        }

        // 异常
        if (builder.throwable != null) {
            put("throwable", builder.throwable);
        }

        // 分类
        bizType = builder.bizType;
        // Must run before put("extra") below, so that biz_type ends up in the extra map stored on
        // this event.
        if (! TextUtils.isEmpty(builder.bizType)) {
            builder.putExtraValue("biz_type", builder.bizType);
        }

        // 模块
        if (!TextUtils.isEmpty(builder.module)) {
            put("module", builder.module);
        }

        if (builder.level != null) {
            put("level", builder.level.value);
        }

        // Stores the builder's map object itself, so extras added to the builder after build()
        // also appear in this event.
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
        // Reads back the "id" key put in the constructor, which is the id passed to newBuilder or
        // fromCategory.
        return (String) get("id");
    }

    public static Builder newBuilder(String id) {
        // The single-argument form reuses the id as the tag value; for example newBuilder("login")
        // gives tags {value=login}.
        return new Builder(id, id);
    }

    public static Builder newBuilder(String id, String value) {
        return new Builder(id, value);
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
        // 分类, 构造时指定的, 唯一不可变的
        private String id;
        // 分类
        private String bizType;
        // 页面名称
        private String pageName;

        // 扩展信息
        private HashMap<String, Object> extra;

        // 模块名称
        private String module;

        // 标签(value)
        private HashMap<String, String> tags;

        // level
        private LogLevel2 level;

        // 异常
        private Throwable throwable;


        public Builder(String eventId, String value) {
            this.id = eventId;
            extra = new HashMap<>();
            tags = new HashMap<>();
            tags.put("value", value);
        }

        public static Builder fromCategory(LogCategory2 category) {
            // Fixed id "client_log_error" with an empty value tag; the category supplies biz_type.
            Builder builder = new Builder("client_log_error", "");
            builder.setCategory(category);

            return builder;
        }

        public Builder setCategory(LogCategory2 category) {
            // category must be non-null. The name becomes a biz_type tag here, and the constructor
            // later copies it into extra as well.
            bizType = category.getName();
            putTag("biz_type", bizType);

            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        @Deprecated
        public Builder putAllExtra(HashMap<String, Object> extra) {
            return putAllExtra((Map<String, Object>) extra);
        }

        public Builder putExtra(String name, Object value) {
            extra.put(name, value);
            return this;
        }

        public Builder putParams(Map<String, Object> params) {
            return putAllExtra(params);
        }

        /**
         * A null map is ignored; entries whose keys already exist replace the earlier values.
         */
        public Builder putAllExtra(Map<String, Object> extra) {
            if (extra != null) {
                if (this.extra == null) {
                    this.extra = new HashMap<>();
                }

                this.extra.putAll(extra);
            }
            return this;
        }

        int unnamedCount = 0;

        /**
         * Keys are built from unnamedCount plus the index; with unnamedCount 0, ("a","b") gives
         * no_name_0=a and no_name_1=b. They are stored in extra, not in tags.
         */
        public Builder addNoNameTags(String... values) {
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    String key = "no_name_" + (unnamedCount + i);
                    String value = values[i];

                    putExtraValue(key, value);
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

        public Builder putTag(String name, String value) {
            tags.put(name, value);
            return this;
        }

        public Builder setThrowable(Throwable throwable) {
            this.throwable = throwable;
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

        public SlsEvent build() {
            return new SlsEvent(this);
        }
    }
}
