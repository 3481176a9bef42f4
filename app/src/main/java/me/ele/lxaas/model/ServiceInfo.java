/*
 * Holds a service request: a fastjson payload object plus a name, alias, retry count and enabled
 * flag. The Builder fills the payload while skipping empty keys and null values, then build()
 * passes that same payload object and the other fields to the private constructor. After building,
 * only the name and the enabled flag can be changed.
 */
package me.ele.lxaas.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ServiceInfo {

    public static final String DOMAIN = "com.LXaaS.domain";

    public static final int ERROR_CODE_NEG_10000 = -10000;

    public static final int ERROR_CODE_NEG_9999 = -9999;

    public static final int ERROR_CODE_NEG_9998 = -9998;

    public static final int ERROR_CODE_NEG_9997 = -9997;

    public static final int ERROR_CODE_NEG_9996 = -9996;
    /**
     * The built instance holds the builder's own JSONObject rather than a copy, so puts made on
     * the builder after build() also appear here.
     */
    private final JSONObject payload;
    private String name;
    private String alias;
    private int retryCount;
    /**
     * Starts false, because neither constructor sets it; only setEnabled changes it.
     */
    private boolean enabled;

    /**
     * Chains to the public constructor first so the final payload is assigned before the other
     * fields.
     */
    private ServiceInfo(JSONObject payload, String name, String alias, int retryCount) {
        this(payload);
        this.name = name;
        this.alias = alias;
        this.retryCount = retryCount;
    }

    public ServiceInfo(JSONObject payload) {
        this.payload = payload;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        JSONObject payload;
        String name;
        private String alias;
        private int retryCount;

        public Builder() {
            // Starts with an empty object, so the put methods never see a null payload.
            this.payload = new JSONObject();
        }

        public Builder putParam(String key, Object value) {
            // TextUtils.isEmpty rejects both null and empty keys, so putParam("", 1) and
            // putParam("k", null) leave the payload unchanged.
            if (!TextUtils.isEmpty(key) && value != null) {
                this.payload.put(key, value);
            }
            return this;
        }

        public Builder putNestedParam(String rootKey, String key, String value) {
            // Replaces any value at rootKey with a fresh one-entry object: calling ("a","x","1")
            // then ("a","y","2") leaves a mapped to {y:"2"}.
            if (!TextUtils.isEmpty(rootKey) && !TextUtils.isEmpty(key) && value != null) {
                JSONObject map = new JSONObject();
                map.put(key, value);
                payload.put(rootKey, map);
            }
            return this;
        }

        public Builder putAllParams(JSONObject map) {
            if (map != null) {
                // Entries of the given map overwrite existing keys with the same name, and a null
                // map is ignored.
                payload.putAll(map);
            }
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ServiceInfo build() {
            return new ServiceInfo(payload, name, alias, retryCount);
        }
    }

}
