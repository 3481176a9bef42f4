/*
 * Declares the configuration a PHA host supplies, plus a default implementation in which getConfig
 * knows no keys. Each switch therefore falls back to the default passed to getBooleanConfig: the
 * enable switches come out true and feature checks false. The manifest cache max age is a fixed
 * 3600.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * Switches and values that tune the PHA core; a host supplies one through PHASDK.setup.
 */
public interface IConfigProvider {

    String getConfig(String key);

    boolean getBooleanConfig(String key, boolean defaultValue);

    boolean enableDomainSecurity();

    boolean enableStorage();

    boolean enableManifestPrefetch();

    boolean enableManifestCache();

    int manifestCacheDefaultMaxAge();

    boolean isFeatureOpened(Context context, String key);

    void onConfigChanged();

    /**
     * Holds no values of its own: every key is unset, so each switch takes its default.
     */
    class DefaultConfigProvider implements IConfigProvider {

        /**
         * Volatile so the double-checked locking in getInstance publishes a fully built instance
         * to other threads.
         */
        private static volatile DefaultConfigProvider sInstance;

        public static DefaultConfigProvider getInstance() {
            if (sInstance == null) {
                synchronized (DefaultConfigProvider.class) {
                    // Checked again under the lock because another thread may have created the
                    // instance between the first check and taking the lock.
                    if (sInstance == null) {
                        sInstance = new DefaultConfigProvider();
                    }
                }
            }
            return sInstance;
        }

        @Override
        public String getConfig(String key) {
            return null;
        }

        @Override
        public boolean getBooleanConfig(String key, boolean defaultValue) {
            String value = getConfig(key);
            // A null or empty value falls back to the default. Otherwise the trimmed text is
            // parsed, where only "true" in any case gives true, so "yes" yields false.
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return Boolean.parseBoolean(value.trim());
        }

        @Override
        public boolean enableDomainSecurity() {
            return getBooleanConfig("enable_domain_security", true);
        }

        @Override
        public boolean enableStorage() {
            return getBooleanConfig("enable_storage", true);
        }

        @Override
        public boolean enableManifestPrefetch() {
            return getBooleanConfig("enable_manifest_prefetch", true);
        }

        @Override
        public boolean enableManifestCache() {
            return getBooleanConfig("enable_manifest_cache", true);
        }

        @Override
        public int manifestCacheDefaultMaxAge() {
            return 3600;
        }

        @Override
        public boolean isFeatureOpened(Context context, String key) {
            // The context is not used, and a key with no value counts as off.
            return getBooleanConfig(key, false);
        }

        @Override
        public void onConfigChanged() {
        }
    }
}
