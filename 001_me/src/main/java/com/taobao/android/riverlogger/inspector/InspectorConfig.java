/*
 * Keeps inspector plugin settings per scene. configBackend checks a "scene:lite" or
 * "scene:platform" target and a plugin list, downloads each plugin's content, and stores the
 * result in a per-scene InspectorConfig that getConfig creates lazily. Each config joins its lite
 * and platform plugin contents into strings, plus a combined string for when both kinds are set.
 * getPlugins picks one of those strings from the current channel and the app's debuggable flag.
 * Only platform plugins are saved to SharedPreferences, so setSharedPref must run before a scene's
 * config is first created for saved plugins to load.
 */
package com.taobao.android.riverlogger.inspector;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.LocalChannel;
import com.taobao.android.riverlogger.RVLUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InspectorConfig {
  public interface ConfigCallback {
    void finish(boolean success, @Nullable String errorMessage);
  }

  /**
   * Shared by all scenes; a null argument to setSharedPref keeps the previous value.
   */
  private static SharedPreferences _sharedPref;

  private final String _scene;
  private ArrayList<InspectorPlugin> _litePlugins = new ArrayList<>();
  private ArrayList<InspectorPlugin> _platformPlugins = new ArrayList<>();

  private String _litePluginContent;
  private String _platformPluginContent;
  private String _combinePluginContent;

  public static void setSharedPref(SharedPreferences sharedPref) {
    if (sharedPref == null) {
      return;
    }

    _sharedPref = sharedPref;
  }

  /**
   * Only getConfig calls this, so each scene gets one instance, which loads its saved platform
   * plugins at once.
   */
  private InspectorConfig(String scene) {
    _scene = scene;

    loadConfig();
  }

  /**
   * Every path ends in exactly one callback.finish call; when plugins must be downloaded, that
   * call happens later from the download callbacks.
   */
  public static void configBackend(@Nullable JSONObject params, @NonNull ConfigCallback callback) {
    if (params == null) {
      callback.finish(false, "invalid parameter");
      return;
    }

    String target = params.optString("target");
    if (target.isEmpty()) {
      callback.finish(false, "target is not a valid string");
      return;
    }

    // For example "home:lite" gives ["home","lite"], while "a:b:c" gives three parts and "home:"
    // gives only ["home"], since trailing empty strings are dropped, so both are rejected.
    String[] array = target.split(":");
    if (array.length != 2) {
      callback.finish(false, "invalid target");
      return;
    }

    boolean isLite = "lite".equals(array[1]);
    if (isLite) {
      if (!RVLUtils.isDebuggable()) {
        callback.finish(false, "must use debuggable application");
        return;
      }
    }
    else if (!"platform".equals(array[1])) {
      callback.finish(false, "unknown target");
      return;
    }
    else {
      // when backend is platform type, the channel must be verified
      Channel channel = Channel.current();
      if (channel == null || !channel.verified()) {
        callback.finish(false, "can not config backend");
        return;
      }
    }

    JSONArray configuration = params.optJSONArray("plugins");
    // With no "plugins" key the call succeeds but leaves the stored configuration unchanged.
    if (configuration == null) {
      callback.finish(true, "");
      return;
    }

    // plugins
    final ArrayList<InspectorPlugin> plugins = new ArrayList<>();
    // Every entry is checked before any download starts, so one malformed entry rejects the whole
    // list and nothing is stored.
    for (int i = 0; i < configuration.length(); ++i) {
      JSONObject pluginObj = configuration.optJSONObject(i);
      if (pluginObj == null) {
        callback.finish(false, "invalid plugin");
        return;
      }
      String pluginId = pluginObj.optString("id");
      String pluginUrl = pluginObj.optString("url");
      if (pluginId.isEmpty() || pluginUrl.isEmpty()) {
        callback.finish(false, "invalid plugin");
        return;
      }
      plugins.add(new InspectorPlugin(pluginId, pluginUrl));
    }
    final String scene = array[0];
    final boolean finalIsLite = isLite;
    if (plugins.size() > 0) {
      downloadPluigns(scene, finalIsLite, plugins, callback);
    }
    else {
      // An empty "plugins" array clears the target's list for the scene.
      InspectorConfig config = getConfig(scene);
      if (finalIsLite) {
        config.setLitePlugins(new ArrayList<InspectorPlugin>());
      }
      else {
        config.setPlatformPlugins(new ArrayList<InspectorPlugin>());
      }
      callback.finish(true, "");
    }
  }

  private static void downloadPluigns(String scene, boolean isLite, ArrayList<InspectorPlugin> plugins, ConfigCallback callback) {
    // Counts the downloads still pending, and -1 marks a failure. With three plugins, two
    // successes bring it to 1; if the third then fails it becomes -1, and any later success only
    // decrements to -2, never reaching 0. So the list is stored and success is reported only when
    // every download succeeds.
    final AtomicInteger count = new AtomicInteger(plugins.size());
    for (final InspectorPlugin plugin : plugins) {
      DownloadTask.sendRequest(plugin.url, new DownloadTask.FinishedCallback() {
        @Override
        public void finished(boolean succeed, String result) {
          if (succeed) {
            plugin.content = result;

            if (count.decrementAndGet() == 0) {
              InspectorConfig config = getConfig(scene);
              if (isLite) {
                config.setLitePlugins(plugins);
              }
              else {
                config.setPlatformPlugins(plugins);
              }

              callback.finish(true, "");
            }
          }
          else {
            int n = count.intValue();
            if (n < 0) { // fail already
              return;
            }
            // Retries until this thread swaps the current count for -1, or until it sees another
            // failure already did; only the thread that swaps reports the error.
            while (!count.compareAndSet(n, -1)) {
              n = count.intValue();
              if (n < 0) {
                return;
              }
            } // compareAndSet, successed or gave up when -1

            String errorMessage = String.format("download \"%s\" failed: %s", plugin.url, result);
            callback.finish(false, errorMessage);
          }
        }

      });
    }
  }

  /**
   * No channel or a LocalChannel gives lite content, and only in debuggable apps. A remote channel
   * gives the combined content when debuggable and platform content otherwise. The result is null
   * when the chosen list was never configured.
   */
  public static String getPlugins(@NonNull String scene) {
    Channel channel = Channel.current();
    if (channel== null || channel instanceof LocalChannel) {
      if (RVLUtils.isDebuggable())
        return getConfig(scene)._litePluginContent;
      else {
        return null;
      }
    }
    else if (RVLUtils.isDebuggable()) {
      return getConfig(scene)._combinePluginContent;
    }
    else {
      return getConfig(scene)._platformPluginContent;
    }
  }

  private final static ConcurrentHashMap<String, InspectorConfig> _configs = new ConcurrentHashMap<>();
  private static InspectorConfig getConfig(@NonNull String scene) {
    // The lock makes the get-then-put atomic, so two threads cannot create separate configs for
    // the same scene.
    synchronized(_configs) {
      InspectorConfig config = _configs.get(scene);
      if (config == null) {
        config = new InspectorConfig(scene);
        _configs.put(scene, config);
      }
      return config;
    }
  }

  /**
   * Lite plugins are only held in memory; unlike setPlatformPlugins this does not call saveConfig.
   */
  private void setLitePlugins(ArrayList<InspectorPlugin> plugins) {
    _litePlugins = plugins;
    // With no lite plugins, the combined content is just the platform content.
    if (_litePlugins.size() == 0) {
      _litePluginContent = null;
      _combinePluginContent = _platformPluginContent;
    }
    else {
      _litePluginContent = getPluginContent(plugins);
      generateCombinePluginContent();
    }
  }
  
  private void setPlatformPlugins(ArrayList<InspectorPlugin> plugins) {
    _platformPlugins = plugins;
    if (_platformPlugins.size() == 0) {
      _platformPluginContent = null;
      _combinePluginContent = _litePluginContent;
    }
    else {
      _platformPluginContent = getPluginContent(plugins);
      generateCombinePluginContent();
    }

    // Runs on every platform change, including clearing it, so the saved state follows the latest
    // list.
    saveConfig();
  }

  private void generateCombinePluginContent() {
    if (_litePlugins.size() == 0) {
      _combinePluginContent = _platformPluginContent;
    }
    else if (_platformPlugins.size() == 0) {
      _combinePluginContent = _litePluginContent;
    }
    else {
      // Platform plugins come first, and a lite plugin is added only if its id is new. For
      // platform [a,b] and lite [b,c] the result is a, b, c, and b's content comes from the
      // platform list.
      ArrayList<InspectorPlugin> list = new ArrayList<>(_platformPlugins);
      HashSet<String> set = new HashSet<>();
      for (InspectorPlugin plugin : _platformPlugins) {
        set.add(plugin.id);
      }
      for (InspectorPlugin plugin : _litePlugins) {
        if (set.add(plugin.id)) { // if insert successfully, it means it's not repetitive
          list.add(plugin);
        }
      }
      _combinePluginContent = getPluginContent(list);
    }
  }

  private String getPluginContent(ArrayList<InspectorPlugin> plugins) {
    StringBuilder content = new StringBuilder();
    for (InspectorPlugin plugin : plugins) {
      // Each plugin's content is followed by a newline, so plugins stay separated in the joined
      // string.
      content.append(plugin.content).append("\n");
    }
    return content.toString();
  }

  /**
   * One preferences key per scene keeps the scenes' saved data apart.
   */
  private String getStorageKey() {
    return "_INSPECTOR_CONFIG_" + _scene;
  }

  private void loadConfig() {
    // No preferences, no saved key or unparseable JSON leaves the config empty; lite plugins are
    // never loaded.
    if (_sharedPref == null) {
      return;
    }

    String content = _sharedPref.getString(getStorageKey(), null);
    if (content == null) {
      return;
    }
    JSONObject data = RVLUtils.parseJSON(content);
    if (data == null) {
      return;
    }

    JSONArray jsonArray = data.optJSONArray("platformPlugins");
    if (jsonArray != null) {
      try {
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject obj = jsonArray.getJSONObject(i);
          _platformPlugins.add(new InspectorPlugin(obj));
        }
        _platformPluginContent = getPluginContent(_platformPlugins);
        // No lite plugins exist at load time, so the combined content equals the platform content.
        _combinePluginContent = _platformPluginContent;
      } catch (JSONException e) {
        // Ignore it
      }
    }
  }

  private void saveConfig() {
    if (_sharedPref == null) {
      return;
    }

    JSONObject data = new JSONObject();
    // An empty platform list saves "{}", which loads back as no plugins.
    if (_platformPlugins.size() > 0) {
      JSONArray array = new JSONArray();
      try {
        for (InspectorPlugin plugin : _platformPlugins) {
          array.put(plugin.getData());
        }
        data.put("platformPlugins", array);
      } catch (JSONException e) {
        // Ignore it
      }
    }

    _sharedPref.edit().putString(getStorageKey(), data.toString()).apply();
  }
}
