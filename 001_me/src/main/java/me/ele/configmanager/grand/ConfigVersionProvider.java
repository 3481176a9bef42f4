/*
 * Keeps a gateway config version set (a config number plus per-SDK version and resource numbers)
 * in SharedPreferences and serves it as JSON. provideValue loads the stored set once, merged over
 * ConfigComposedEntity.DEFAULT. onVersion compares a reported set with the current one; if a
 * number differs, it locks and calls the subclass's onRequest. The subclass must then call
 * onResult, which saves the new set on success and releases the lock. Until then, needCurrent
 * returns false and further reports are dropped.
 */
package me.ele.configmanager.grand;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import me.ele.common.BaseValueProvider;
import me.ele.configmanager.ConfigEnv;
import me.ele.configmanager.RegisteredSdk;
import me.ele.mt.grand.VersionProvider;

import okhttp3.Request;

public abstract class ConfigVersionProvider implements VersionProvider {

    private static final String KEY = "gateway_config";
    private final SharedPreferences sp;
    private final Gson gson = BaseValueProvider.singleGson();

    /**
     * Set while a reported change awaits onResult. It is written under this object's monitor, but
     * needCurrent reads it without locking.
     */
    private boolean lock = false;

    private ConfigComposedEntity entity;
    private ConfigComposedEntity resultEntity;

    public ConfigVersionProvider(SharedPreferences sp) {
        this.sp = sp;
    }

    @Override
    public String provideValue() {
        if (entity == null) {
            entity = generate();
        }

        return gson.toJson(entity);
    }

    private ConfigComposedEntity generate() {
        // A missing key falls through to DEFAULT. JSON that fails to parse, or parses to null,
        // throws a RuntimeException; the stored value is then deleted so later loads do not fail
        // on it again.
        String json = sp.getString(KEY, null);
        if (json != null) {
            try {
                return gson.fromJson(json, ConfigComposedEntity.class).combineDefault();
            } catch (RuntimeException e) {
                sp.edit().remove(KEY).apply();
            }
        }
        return ConfigComposedEntity.DEFAULT;
    }

    @Override
    public boolean needCurrent(@NonNull Request request) {
        // Returns false while a refresh is pending, and for requests to the production or testing
        // config URL.
        return !lock
            && !request.url().toString().equals(ConfigEnv.PRODUCTION.getUrl())
            && !request.url().toString().equals(ConfigEnv.TESTING.getUrl());
    }

    @Override
    public void onVersion(@NonNull String json) {
        try {
            ConfigComposedEntity newEntity = gson.fromJson(json, ConfigComposedEntity.class);
            boolean needUpdate;
            synchronized (this) {
                if (lock) {
                    return;
                }
                // Parsing is done outside the monitor. Any RuntimeException from parsing or
                // comparing is swallowed below, and state stays unchanged.
                if (needUpdate = entity.differentFrom(newEntity)) {
                    System.out.println(entity);
                    System.out.println(newEntity);
                    resultEntity = newEntity;
                    lock = true;
                }
            }

            // onRequest runs after the monitor is released, so the subclass's request work does
            // not hold it.
            if (needUpdate) {
                onRequest();
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * With updated true, the pending set is merged with DEFAULT, becomes current and is saved. In
     * both cases the lock is released. Without a pending refresh, the call does nothing.
     */
    public final void onResult(boolean updated) {
        synchronized (this) {
            if (lock) {
                if (updated) {
                    entity = resultEntity.combineDefault();
                    sp.edit().putString(KEY, gson.toJson(entity)).apply();
                }
                lock = false;
            }
        }
    }

    public abstract void onRequest();

    public static class ConfigComposedEntity {

        /**
         * Holds cnum "0" and, for each RegisteredSdk with a non-empty version, that version with
         * snum and asnum "0". Its map is unmodifiable.
         */
        public static ConfigComposedEntity DEFAULT;

        static {
            ConfigComposedEntity entity = new ConfigComposedEntity();
            entity.cnum = "0";
            Map<RegisteredSdk, SdkConfig> sdkConfigMap = new EnumMap<>(RegisteredSdk.class);
            for (RegisteredSdk sdk : RegisteredSdk.values()) {
                if (!TextUtils.isEmpty(sdk.getVersion())) {
                    sdkConfigMap.put(sdk, new SdkConfig(sdk.getVersion(), "0", "0"));
                }
            }
            entity.sdkConfigMap = Collections.unmodifiableMap(sdkConfigMap);
            DEFAULT = entity;
        }

        @SerializedName("cnum")
        public String cnum;

        @SerializedName("sdk")
        public Map<RegisteredSdk, SdkConfig> sdkConfigMap;

        public static class SdkConfig {

            @SerializedName("ver")
            public String ver;
            @SerializedName("snum")
            public String snum;
            @SerializedName("asnum")
            public String asnum;

            public SdkConfig() {
            }

            public SdkConfig(String version, String staticResourceNumber, String aliuserStaticResourceNumber) {
                this.ver = version;
                this.snum = staticResourceNumber;
                this.asnum = aliuserStaticResourceNumber;
            }

            /**
             * Mutates this. ver always takes n's value, while snum and asnum keep their own unless
             * empty. For example, {ver "1.0", snum "5", asnum ""} over {ver "2.0", snum "0", asnum
             * "0"} gives {ver "2.0", snum "5", asnum "0"}.
             */
            public SdkConfig overrideBy(SdkConfig n) {
                this.ver = n.ver;
                if (TextUtils.isEmpty(snum)) {
                    snum = n.snum;
                }
                if (TextUtils.isEmpty(asnum)) {
                    asnum = n.asnum;
                }

                return this;
            }

            /**
             * Only fields that are non-null on this side count, and ver is never compared.
             * differentFrom calls this on the reported config, so a report that omits snum or
             * asnum signals no change.
             */
            public boolean notEqual(SdkConfig newSdkConfig) {
                return (snum != null && !snum.equals(newSdkConfig.snum))
                    || (asnum != null && !asnum.equals(newSdkConfig.asnum));
            }

            @Override
            public String toString() {
                return "SdkConfig{" +
                    "ver='" + ver + '\'' +
                    ", snum='" + snum + '\'' +
                    ", asnum='" + asnum + '\'' +
                    '}';
            }
        }

        /**
         * Mutates this, and an empty cnum becomes "0". A present map is rebuilt with exactly
         * DEFAULT's keys: missing SDKs get DEFAULT's shared entry, present ones go through
         * overrideBy, and SDKs that DEFAULT lacks are dropped.
         */
        public ConfigComposedEntity combineDefault() {
            if (TextUtils.isEmpty(cnum)) {
                cnum = DEFAULT.cnum;
            }

            if (sdkConfigMap == null) {
                sdkConfigMap = DEFAULT.sdkConfigMap;
            } else {
                Map<RegisteredSdk, SdkConfig> map = new EnumMap<>(RegisteredSdk.class);
                for (Map.Entry<RegisteredSdk, SdkConfig> entry : DEFAULT.sdkConfigMap.entrySet()) {
                    SdkConfig newSdkConfig = sdkConfigMap.get(entry.getKey());
                    if (newSdkConfig == null) {
                        map.put(entry.getKey(), entry.getValue());
                    } else {
                        map.put(entry.getKey(), newSdkConfig.overrideBy(entry.getValue()));
                    }
                }
                sdkConfigMap = map;
            }

            return this;
        }

        public boolean differentFrom(ConfigComposedEntity newEntity) {
            // Relies on this set's cnum being non-null. A null reported cnum is no change; current
            // "0" against reported "3" is a change.
            if (newEntity.cnum != null && !cnum.equals(newEntity.cnum)) {
                return true;
            }

            if (newEntity.sdkConfigMap != null) {
                // Only SDKs in the current set are checked, so a reported SDK absent here cannot
                // trigger a refresh.
                for (Map.Entry<RegisteredSdk, SdkConfig> entry : sdkConfigMap.entrySet()) {
                    SdkConfig newSdkConfig = newEntity.sdkConfigMap.get(entry.getKey());
                    if (newSdkConfig != null && newSdkConfig.notEqual(entry.getValue())) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public String toString() {
            return "ConfigComposedEntity{" +
                "cnum='" + cnum + '\'' +
                ", sdkConfigMap=" + sdkConfigMap +
                '}';
        }
    }
}
