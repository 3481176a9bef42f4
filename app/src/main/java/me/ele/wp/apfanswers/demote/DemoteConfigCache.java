/*
 * Keeps one demote config in memory, backed by its JSON form in shared preferences under a fixed
 * key. getConfig loads and parses the stored JSON on first use, saveConfig replaces both the
 * memory copy and the stored JSON, and getConfigVersion reads through getConfig and gives 0 when
 * no config exists.
 */
package me.ele.wp.apfanswers.demote;

import android.text.TextUtils;

import me.ele.util.SharedPreferencesUtils;
import me.ele.wp.apfanswers.response.DemoteConfig;
import me.ele.wp.apfanswers.util.JsonUtils2;

public class DemoteConfigCache {
  private static final String CONFIG_KEY = "answers_demoteconfig";
  private static DemoteConfig cachedConfig;
  // Set to false once the preferences held no config, so they are not read again until a save
  private static boolean hasStoredConfig = true;

  public static DemoteConfig getConfig() {
    // Preferences are read only while nothing is cached and the flag is set; if parsing yields
    // null, the flag stays set and the next call reads again.
    if (cachedConfig == null && hasStoredConfig) {
      String storedJson =
          SharedPreferencesUtils.getString(CONFIG_KEY, "");
      if (!TextUtils.isEmpty(storedJson)) {
        cachedConfig = JsonUtils2.fromJson(storedJson, DemoteConfig.class);
      } else {
        hasStoredConfig = false;
      }
    }
    return cachedConfig;
  }

  public static synchronized void saveConfig(DemoteConfig config) {
    cachedConfig = config;
    SharedPreferencesUtils.putString(CONFIG_KEY, JsonUtils2.toJson(cachedConfig));
    hasStoredConfig = true;
  }

  public static int getConfigVersion() {
    if (cachedConfig == null) {
      getConfig();
    }
    if (cachedConfig != null) {
      return cachedConfig.getConfigVersion();
    }

    return 0;
  }
}
