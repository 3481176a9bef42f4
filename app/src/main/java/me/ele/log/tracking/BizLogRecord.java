/*
 * Builds business log records for SLS as a HashMap that is its own info map, always of type COUNT
 * and always flagged as a record. Callers get a Builder from newBuilder or forError, add tags,
 * extra fields and optional page, module, level and throwable, then call build, whose private
 * constructor copies those values into map keys. The record's tag is the builder's event id.
 */
package me.ele.log.tracking;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogCategory2;
import me.ele.wp.apfanswers.event.LogLevel2;

public class BizLogRecord extends HashMap<String, Object> implements SlsRecord {
    public String getBizType() {
        return bizType;
    }

    private String bizType = "";

    /**
     * Optional values enter the map only when set: an empty page name, bizType or module, or a
     * null throwable or level, adds no key. bizType always overwrites the "" default, so
     * getBizType returns null when setBizType was never called.
     */
    private BizLogRecord(Builder builder) {
        put("id", builder.id);
        put("tags", builder.tags);

        if(!TextUtils.isEmpty(builder.pageName)){
            put("page_name", builder.pageName);
        }
        if(builder.throwable != null){
            put("throwable", builder.throwable);
        }
        bizType = builder.bizType;
        // biz_type is written into the builder's extra before that map is stored under "extra"
        // below; after setBizType it therefore appears in both tags and extra.
        if(!TextUtils.isEmpty(builder.bizType)){
            builder.putField("biz_type",builder.bizType);
        }

        if(!TextUtils.isEmpty(builder.module)){
            put("module",builder.module);
        }

        if(builder.level != null){
            put("level",builder.level.value);
        }

        put("extra", builder.extra);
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
     * Uses the action both as the record id and as the "value" tag.
     */
    public static Builder newBuilder(String action) {
        return new Builder(action, action);
    }

    public static Builder newBuilder(String action, String value) {
        return new Builder(action, value);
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

        private String pageName;
        private String bizType;
        private Throwable throwable;
        private HashMap<String, Object> extra;
        private HashMap<String, String> tags;
        private String id;
        private LogLevel2 level;

        int noNameIndex = 0;
        private String module;

        public Builder(String event, String dataForSls) {
            this.id = event;
            this.extra = new HashMap<>();
            this.tags = new HashMap<>();
            tags.put("value", dataForSls);
        }

        /**
         * Error records share the id "client_log_error" with an empty value tag and are told apart
         * by the category name in biz_type.
         */
        public static Builder forError(LogCategory2 category){
            Builder builder = new Builder("client_log_error","");
            builder.setBizType(category);
            return builder;
        }

        public Builder setBizType(LogCategory2 category){
            bizType = category.getName();
            putTag("biz_type",bizType);
            return this;
        }

        public Builder setPageName(String pageName){
            this.pageName = pageName;
            return this;
        }

        @Deprecated
        public Builder putExtraLegacy(HashMap<String, Object> extra) {
            return putAllExtra(extra);
        }

        public Builder putExtra(String key,Object value){
            extra.put(key,value);
            return this;
        }

        /**
         * A null argument is ignored; entries whose keys already exist replace the earlier values.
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

        /**
         * Keys count up from noNameIndex: with noNameIndex 0, putUnnamed("a", "b") stores
         * no_name_0="a" and no_name_1="b" in extra. A null or empty argument adds nothing.
         */
        public Builder putUnnamed(String... data) {
            if (data != null && data.length > 0) {
                for (int i = 0; i < data.length; i++) {
                    putField("no_name_" + (noNameIndex + i), data[i]);
                }
            }
            return this;
        }

        public Builder putField(String key, Object value) {
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(key, value);
            return this;
        }

        public Builder putTag(String key, String tag) {
            tags.put(key, tag);
            return this;
        }

        public Builder setThrowable(Throwable throwable){
            this.throwable = throwable;
            return this;
        }

        public Builder setModule(String module){
            this.module = module;
            return this;
        }

        public Builder setLevel(LogLevel2 level){
            this.level = level;
            return this;
        }

        public BizLogRecord build() {
            return new BizLogRecord(this);
        }

    }


}
