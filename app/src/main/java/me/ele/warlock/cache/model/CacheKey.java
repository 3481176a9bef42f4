/*
 * Builds a cache key string from a required key plus optional scope, namespace, variant, suffix
 * and version parts. Builder collects the parts through chained setters, and build() copies them
 * into an immutable CacheKey whose toString joins them.
 */
package me.ele.warlock.cache.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CacheKey {

    /**
     * Placed before each non-empty part; the key itself is never preceded by it.
     */
    private static final String SEPARATOR = "_";

    @NonNull
    private final String key;
    @NonNull
    private final String scope;
    @NonNull
    private final String namespace;
    @NonNull
    private final String variant;
    @NonNull
    private final String suffix;
    @NonNull
    private final String version;

    public CacheKey(@NonNull Builder builder) {
        this.key = builder.key;
        this.scope = builder.scope;
        this.namespace = builder.namespace;
        this.variant = builder.variant;
        this.suffix = builder.suffix;

        // Version falls back to "0" when null or empty, so every built key ends with a version
        // part.
        if (TextUtils.isEmpty(builder.version)) {
            this.version = "0";
        } else {
            this.version = builder.version;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // key must be non-null, because StringBuilder(String) throws NullPointerException on null;
        // key has no empty check, so an empty key yields text starting with the separator.
        StringBuilder builder = new StringBuilder(this.key);
        // Parts are appended in fixed order (scope, namespace, variant, suffix, version), and null
        // or empty ones are skipped; e.g. key "feed", scope "u1", no namespace and no version
        // gives "feed_u1_0".
        if (!TextUtils.isEmpty(this.scope)) {
            builder.append(SEPARATOR);
            builder.append(this.scope);
        }
        if (!TextUtils.isEmpty(this.namespace)) {
            builder.append(SEPARATOR);
            builder.append(this.namespace);
        }
        if (!TextUtils.isEmpty(this.variant)) {
            builder.append(SEPARATOR);
            builder.append(this.variant);
        }
        if (!TextUtils.isEmpty(this.suffix)) {
            builder.append(SEPARATOR);
            builder.append(this.suffix);
        }
        if (!TextUtils.isEmpty(this.version)) {
            builder.append(SEPARATOR);
            builder.append(this.version);
        }
        return builder.toString();
    }

    public static class Builder {
        private final String key;

        private String scope;
        private String namespace;
        private String variant;
        private String suffix;
        private String version;

        public Builder(@NonNull String key) {
            this.key = key;
        }

        /**
         * Each setter overwrites any earlier value and returns this for chaining; passing null
         * removes that part from the output.
         */
        public Builder scope(@Nullable String scope) {
            this.scope = scope;
            return this;
        }

        public Builder namespace(@Nullable String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder variant(@Nullable String variant) {
            this.variant = variant;
            return this;
        }

        public Builder suffix(@Nullable String suffix) {
            this.suffix = suffix;
            return this;
        }

        public Builder version(@Nullable String version) {
            this.version = version;
            return this;
        }

        /**
         * Each call makes a new CacheKey from the current values, so changing the builder
         * afterwards does not alter keys already built.
         */
        public CacheKey build() {
            return new CacheKey(this);
        }
    }
}
