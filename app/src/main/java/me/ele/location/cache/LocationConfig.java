/*
 * Supplies typed location settings from OrangeConfig, with a local copy kept in PrefsStore. The
 * private constructor runs once through getInstance and registers a listener. On every update,
 * that listener copies all twelve keys from the namespace into preferences, each with the same
 * default its getter uses, so the stored copy is complete and consistent. The typed getters read
 * in a fixed order: remote, then preferences, then a literal default. getConfig, getConfigInt and
 * the two equality helpers read only the remote value, with a default supplied by the caller.
 */
package me.ele.location.cache;

import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.location.util.PrefsStore;

/**
 * Reads settings from the "android_location_sdk" remote namespace. Each typed getter tries the
 * live remote value first, then the copy kept in PrefsStore, then a built-in default. A blank
 * remote value therefore never overrides a stored one.
 */
public class LocationConfig {

  /**
   * Each constant is used both as the remote key and as the preference key, so renaming one
   * changes both lookups and leaves any previously stored value unread.
   */
  private static final String configNamespace = "android_location_sdk";
  private static final String enableWifiCacheLocate = "enable_wifi_cache_locate";
  private static final String wifiAddrBlackList = "wifi_addr_black_list";
  private static final String wifiCacheExpireTime = "wifi_cache_expire_time";
  private static final String enableAliVm = "enable_ali_vm";
  private static final String amapCacheCallbackTime = "amap_cache_callback_time";
  private static final String amapCacheTimeout = "amap_cache_timeout";
  private static final String defaultLocateTimeout = "default_locate_timeout";
  private static final String enableRelocateFor13 = "enable_relocate_for_13";
  private static final String relocateInterval = "relocate_interval";
  private static final String relocateExpireCondition = "relocate_expire_condition";
  private static final String enableSystemLocate = "enable_system_locate";
  private static final String systemLocateTimeoutMills = "system_locate_timeout_mills";
  private static LocationConfig instance;

  private LocationConfig() {
    // Mirror the remote values into local preferences so they are available before the next update
    OrangeConfig.getInstance().registerListener(new String[]{configNamespace}, new OConfigListener() {
      // The namespace argument and the map of changed keys are ignored; every key is re-read
      // through getConfig and rewritten, even if only one changed.
      @Override
      public void onConfigUpdate(String s, Map<String, String> map) {
        // apply() writes asynchronously, but the getters check the remote value before
        // preferences, so a getter called right after an update still sees the new value.
        PrefsStore.getInstance().getPreferences().edit()
            .putString(LocationConfig.enableWifiCacheLocate,
                OrangeConfig.getInstance().getConfig(configNamespace, enableWifiCacheLocate, "0"))
            .putString(LocationConfig.wifiAddrBlackList,
                OrangeConfig.getInstance().getConfig(configNamespace, wifiAddrBlackList, ""))
            .putString(LocationConfig.wifiCacheExpireTime,
                OrangeConfig.getInstance().getConfig(configNamespace, wifiCacheExpireTime, "525600"))
            .putString(LocationConfig.enableAliVm,
                OrangeConfig.getInstance().getConfig(configNamespace, enableAliVm, "0"))
            .putString(LocationConfig.amapCacheCallbackTime,
                OrangeConfig.getInstance().getConfig(configNamespace, amapCacheCallbackTime, "0"))
            .putString(LocationConfig.amapCacheTimeout,
                OrangeConfig.getInstance().getConfig(configNamespace, amapCacheTimeout, "0"))
            .putString(LocationConfig.defaultLocateTimeout,
                OrangeConfig.getInstance().getConfig(configNamespace, defaultLocateTimeout, "25000"))
            .putString(LocationConfig.enableRelocateFor13,
                OrangeConfig.getInstance().getConfig(configNamespace, enableRelocateFor13, "0"))
            .putString(LocationConfig.enableSystemLocate,
                OrangeConfig.getInstance().getConfig(configNamespace, enableSystemLocate, "0"))
            .putString(LocationConfig.systemLocateTimeoutMills,
                OrangeConfig.getInstance().getConfig(configNamespace, systemLocateTimeoutMills, "1000"))
            .putString(LocationConfig.relocateInterval,
                OrangeConfig.getInstance().getConfig(configNamespace, LocationConfig.relocateInterval, "100"))
            .putString(LocationConfig.relocateExpireCondition,
                OrangeConfig.getInstance()
                    .getConfig(configNamespace, LocationConfig.relocateExpireCondition, "604800"))
            .apply();
      }
    }, true);
  }

  /**
   * Construction registers the update listener, so only the first call that builds the instance
   * attaches it.
   */
  public static LocationConfig getInstance() {
    if (instance == null) {
      synchronized (LocationConfig.class) {
        if (instance == null) {
          instance = new LocationConfig();
        }
      }
    }
    return instance;
  }

  public String getConfig(String key, String defaultValue) {
    return OrangeConfig.getInstance().getConfig(configNamespace, key, defaultValue);
  }

  /**
   * Passing null as the default makes parseInt throw when the key is missing, which returns
   * defaultValue; there is no preference fallback here. "12a" also yields defaultValue.
   */
  public int getConfigInt(String key, int defaultValue) {
    String value = getConfig(key, null);
    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
    }
    return defaultValue;
  }

  /**
   * TextUtils.equals is null-safe, so a missing key with a null default compared against null
   * gives true.
   */
  public boolean isConfigEqual(String key, String defaultValue, String value) {
    return TextUtils.equals(getConfig(key, defaultValue), value);
  }

  public boolean isConfigNotEqual(String key, String defaultValue, String value) {
    return !TextUtils.equals(getConfig(key, defaultValue), value);
  }

  /**
   * A blank remote value falls back to the stored copy and then to 604800; a non-numeric value at
   * either step also ends at 604800.
   */
  public int getRelocateExpireCondition() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, relocateExpireCondition, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(relocateExpireCondition, "604800");
    }
    return parseIntOrDefault(value, 604800);
  }

  public int getRelocateInterval() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, relocateInterval, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(relocateInterval, "100");
    }
    return parseIntOrDefault(value, 100);
  }

  /**
   * Only the exact string "1" enables the flag; "true", "01" or " 1" all read as disabled.
   */
  public boolean isRelocateFor13Enabled() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, enableRelocateFor13, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(enableRelocateFor13, "0");
    }
    return "1".equals(value);
  }

  public boolean isSystemLocateEnabled() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, enableSystemLocate, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(enableSystemLocate, "0");
    }
    return "1".equals(value);
  }

  public boolean isWifiCacheLocateEnabled() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, enableWifiCacheLocate, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(enableWifiCacheLocate, "0");
    }
    return "1".equals(value);
  }

  /**
   * The split does not trim, so "a, b" gives ["a", " b"]; trailing empty entries are dropped. An
   * empty setting returns null rather than an empty array, so callers must null-check.
   */
  public String[] getWifiAddrBlackList() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, wifiAddrBlackList, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(wifiAddrBlackList, "");
    }
    if (!TextUtils.isEmpty(value)) {
      return value.split(",");
    }
    return null;
  }

  /**
   * The value is parsed as an int and widened to long, so values beyond int range fall back to
   * 25000 like any unparseable text.
   */
  public long getDefaultLocateTimeout() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, defaultLocateTimeout, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(defaultLocateTimeout, "25000");
    }
    return parseIntOrDefault(value, 25000);
  }

  public long getSystemLocateTimeoutMillis() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, systemLocateTimeoutMills, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(systemLocateTimeoutMills, "1000");
    }
    return parseIntOrDefault(value, 1000);
  }

  public long getWifiCacheExpireTimeMillis() {
    // configured in minutes
    long expireTimer = 60L * 24L * 365L;
    String value = OrangeConfig.getInstance().getConfig(configNamespace, wifiCacheExpireTime, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(wifiCacheExpireTime, "" + expireTimer);
    }
    // A non-numeric value keeps the 525600-minute default instead of failing.
    if (!TextUtils.isEmpty(value)) {
      try {
        expireTimer = Long.parseLong(value);
      } catch (Throwable ignored) {
      }
    }
    // Long arithmetic is required: 525600 × 60 × 1000 = 31,536,000,000, which exceeds int range. A
    // setting of "30" returns 1,800,000.
    return expireTimer * 60L * 1000L;
  }

  public boolean isAliVmEnabled() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, enableAliVm, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(enableAliVm, "0");
    }
    return "1".equals(value);
  }

  public int getAmapCacheCallbackTime() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, amapCacheCallbackTime, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(amapCacheCallbackTime, "0");
    }
    return parseIntOrDefault(value, 0);
  }

  public int getAmapCacheTimeout() {
    String value = OrangeConfig.getInstance().getConfig(configNamespace, amapCacheTimeout, "");
    if (TextUtils.isEmpty(value)) {
      value = PrefsStore.getInstance().getString(amapCacheTimeout, "0");
    }
    return parseIntOrDefault(value, 0);
  }

  /**
   * Null, blank and non-numeric input all return defaultValue, because parseInt throws
   * NumberFormatException for each of them.
   */
  private int parseIntOrDefault(String value, int defaultValue) {
    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
    }
    return defaultValue;
  }
}
