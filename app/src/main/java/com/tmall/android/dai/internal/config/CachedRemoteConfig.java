/*
 * Serves values of named remote-config groups from an in-memory map that is seeded from a
 * per-group JSON file in the app's files directory. The first lookup of a group loads its file, or
 * an empty map, caches it, and subscribes this singleton to Orange updates for that group. Each
 * later update calls onConfigUpdate, which rewrites the group's file from Orange's current
 * configs. The in-memory map is filled only once per group and is not refreshed here, so rewritten
 * values are seen only when the file is loaded again.
 */
package com.tmall.android.dai.internal.config;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class CachedRemoteConfig implements OConfigListener {

  /**
   * Map of group name to the key/value map loaded on first access to that group.
   */
  private ConcurrentHashMap<String, Map<String, String>> configurations = new ConcurrentHashMap<>();

  private static CachedRemoteConfig sInstance = null;

  /**
   * Double-checked locking, so only the first caller that reaches the class lock while the
   * instance is still null constructs it.
   */
  @Keep
  public static CachedRemoteConfig getInstance() {
    if (sInstance == null) {
      synchronized (CachedRemoteConfig.class) {
        if (sInstance == null) {
          sInstance = new CachedRemoteConfig();
        }
      }
    }
    return sInstance;
  }

  @Keep
  public static String getConfigStatic(@NonNull String configName, @NonNull String key) {
    return getInstance().getConfig(configName, key);
  }

  @Keep
  public String getConfig(@NonNull String configName, @NonNull String key) {
    String value = null;
    // First access to a group: load the cached file, keep it in memory, then subscribe so later
    // Orange updates reach the file.
    if (!configurations.containsKey(configName)) {
      Map<String, String> configs = getConfigsFromFile(configName);
      configurations.put(configName, configs);
      registerOrangeListener(configName);
      // 触发一次orange数据更新
      OrangeConfig.getInstance().getConfig(configName, key, "");
      // The value comes from the file snapshot; the value Orange returned above is ignored, and a
      // missing key gives null.
      value = configs.get(key);
    } else {
      Map<String, String> configs = configurations.get(configName);
      if (configs != null) {
        value = configs.get(key);
      }
    }
    return value;
  }

  private CachedRemoteConfig() {
  }

  /**
   * For example, configName "abc" maps to <filesDir>/cached_config_abc.
   */
  private String getLocalConfigFilePath(@NonNull String configName) {
    return SdkContext.getInstance()
        .getContext()
        .getApplicationContext()
        .getFilesDir()
        .getAbsolutePath() + "/cached_config_" + configName;
  }

  /**
   * After this, Orange delivers changes to this group through onConfigUpdate.
   */
  private void registerOrangeListener(@NonNull String configName) {
    OrangeConfig.getInstance()
        .registerListener(
            new String[] {configName},
            this, false);
  }

  /**
   * Replaces the group's file with configs serialized as JSON, with null written as "{}"; returns
   * false after logging if the write fails.
   */
  private boolean createConfigFile(@NonNull String configName, Map<String, String> configs) {
    File configFile = new File(getLocalConfigFilePath(configName));
    if (configFile.exists()) {
      configFile.delete();
    }

    String content = null;
    if (null == configs) {
      configs = new HashMap<>();
    }
    content = JSON.toJSONString(configs);

    FileWriter fw = null;
    boolean success = false;
    try {
      fw = new FileWriter(new File(getLocalConfigFilePath(configName)));
      fw.write(content);
      fw.flush();
      success = true;
    } catch (Exception e) {
      LogUtil.logE("AliDatabaseES", e.getLocalizedMessage());
      success = false;
    } finally {
      if (fw != null) {
        try {
          fw.close();
        } catch (IOException e) {
        }
      }
    }

    return success;
  }

  /**
   * Joins the file's lines without separators and parses the result as a JSON object; a missing
   * file or any read or parse error yields an empty map.
   */
  private Map<String, String> getConfigsFromFile(@NonNull String configName) {
    Map<String, String> out = null;
    File configFile = new File(getLocalConfigFilePath(configName));
    if (configFile.exists()) {
      BufferedReader br = null;
      try {
        StringBuilder sb = new StringBuilder();
        br = new BufferedReader(new FileReader(configFile));

        String temp;
        while ((temp = br.readLine()) != null) {
          sb.append(temp);
        }

        out = (Map<String, String>) JSONObject.parse(sb.toString());
      } catch (Exception ex) {
        LogUtil.logE("AliDatabaseES", ex.getLocalizedMessage());
        out = new HashMap<>();
      } finally {
        if (br != null) {
          try {
            br.close();
          } catch (IOException e) {
          }
        }
      }
    } else {
      out = new HashMap<>();
    }
    return out;
  }

  @Override
  public void onConfigUpdate(String configName, Map<String, String> configs) {
    // The passed-in configs are discarded and re-read from Orange for this group.
    configs = OrangeConfig.getInstance().getConfigs(configName);
    try {
      // Only the file is rewritten; the map already held in configurations keeps its earlier
      // contents.
      createConfigFile(configName, configs);
    } catch (Throwable ex) {
      LogUtil.logE("AliDatabaseES", ex.getLocalizedMessage());
    }
  }
}
