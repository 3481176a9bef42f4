/*
 * Carries one plugin's outcome: JSON data with a name, type and code, plus a success flag that
 * ResultZipper reads to decide a round's result. The builder collects data entries and metadata
 * and skips empty keys and null values.
 */
package me.ele.android.wmxaas.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * interface Plugin result
 */

public class Result2 {

    private JSONObject data;
    private String name;
    private String type;
    private int code;
    /**
     * Defaults to false and is set by neither constructor nor the builder, so a result counts as
     * failed until setSuccess(true) is called.
     */
    private boolean success;

    public Result2(JSONObject data) {
        this.data = data;
    }

    private Result2(JSONObject data, String name, String type, int code) {
        this(data);
        this.name = name;
        this.type = type;
        this.code = code;
    }

    public JSONObject getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The builder's constructor is package-private, so code outside this package starts from
     * newBuilder.
     */
    public static class Builder {

        JSONObject data;
        String name;
        private String type;
        private int code;

        Builder() {
            this.data = new JSONObject();
        }

        public Builder putData(String key, Object object) {
            if (!TextUtils.isEmpty(key) && object != null) {
                data.put(key, object);
            }
            return this;
        }

        /**
         * Replaces whatever was stored under parent with a new one-entry object:
         * putNestedData("a","b","c") followed by putNestedData("a","d","e") leaves a as {d:e}.
         */
        public Builder putNestedData(String parent, String key, String value) {
            if (!TextUtils.isEmpty(parent) && !TextUtils.isEmpty(key) && value != null) {
                JSONObject nestedObj = new JSONObject();
                nestedObj.put(key, value);
                data.put(parent, nestedObj);
            }
            return this;
        }

        /**
         * Entries whose keys are already present are overwritten.
         */
        public Builder putAllData(JSONObject jsonObject) {
            if (jsonObject != null) {
                data.putAll(jsonObject);
            }
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withCode(int code) {
            this.code = code;
            return this;
        }

        public Result2 build() {
            Result2 result = new Result2(this.data, this.name, this.type, this.code);
            return result;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

}
