/*
 * Stores the app config string, its config version and SDK config strings in one private
 * preferences file, with every key given an environment suffix. Reads of the app config, its
 * version and the non-pooling SDK config return null unless the stored app version equals the
 * running one. putConfigVersion writes those three values in a single edit so they stay
 * consistent. updateEnv switches which key set later reads and writes use.
 */
package me.ele.configmanager;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.foundation.Application;
import me.ele.util.SharedPreferencesUtils;

public class Cache {

    private final SharedPreferences sp;
    private static final String KEY_APP_CONFIG = "app_config";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_GLOBAL_SDK_CONFIG = "sdk_config";
    private static final String KEY_PARAM_SDK_CONFIG = "param_sdk_config";

    /**
     * Selects the key suffix; switching it moves no data, so the other environment's values are
     * read afterwards.
     */
    private boolean testing;

    public Cache(Context context, boolean testing) {
        this.sp = SharedPreferencesUtils.provideUnified(context, "config_manager",
                Context.MODE_PRIVATE);
        this.testing = testing;
    }

    public void updateEnv(boolean testing) {
        this.testing = testing;
    }

    // Cached values are only valid for the app version that stored them.
    public String getConfigVersion() {
        if (!Application.getVersionName().equals(getString(KEY_APP_VERSION))) {
            return null;
        }
        return getString(KEY_CONFIG_VERSION);
    }

    public String getConfigString() {
        if (!Application.getVersionName().equals(getString(KEY_APP_VERSION))) {
            return null;
        }
        return getString(KEY_APP_CONFIG);
    }

    /**
     * Only the pooling config skips the app version check; the param config stays null until
     * putConfigVersion has stored the running app version.
     */
    public String getSdkConfig(boolean isPooling) {
        if (isPooling) {
            return getString(KEY_GLOBAL_SDK_CONFIG);
        }
        if (!Application.getVersionName().equals(getString(KEY_APP_VERSION))) {
            return null;
        }
        return getString(KEY_PARAM_SDK_CONFIG);
    }

    public void updateSdkConfig(String sdkConfig, boolean isPooling) {
        String sdkKey;
        if (isPooling) {
            sdkKey = KEY_GLOBAL_SDK_CONFIG;
        } else {
            sdkKey = KEY_PARAM_SDK_CONFIG;
        }
        // apply commits asynchronously, but the new value is visible to later reads through this
        // same preferences object.
        sp.edit().putString(joinKey(sdkKey), sdkConfig).apply();
    }

    public void putConfigVersion(String version, String appVersion, String appConfig) {
        sp.edit()
          .putString(joinKey(KEY_CONFIG_VERSION), version)
          .putString(joinKey(KEY_APP_VERSION), appVersion)
          .putString(joinKey(KEY_APP_CONFIG), appConfig)
          .apply();
    }

    private String getString(String key) {
        return sp.getString(joinKey(key), null);
    }

    // Keeps testing and production values apart in the same preferences file.
    private String joinKey(String key) {
        // For example, "app_config" becomes "app_config_test" when testing and "app_config_prod"
        // otherwise.
        return key + (testing ? "_test" : "_prod");
    }
}
