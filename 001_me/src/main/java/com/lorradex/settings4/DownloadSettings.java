/*
 * Resolves per-download settings held as JSON and falls back to a global JSON config from
 * DownloadManager3. Instances come from getById or getByInfo, which load the task's setting string
 * through getOrCreate, loadById and loadFromInfo, or from fromJson and putJson, which match
 * existing instances by JSON object identity. They are kept in a shared LruCache2 keyed by
 * download id, plus a one-entry lastSettings shortcut. Typed getters read the task JSON unless the
 * key is absent there or listed in disabled_task_keys, in which case they read the global config;
 * getBoolean instead walks the task and global bugfix objects. The static initializer loads the
 * global switches, and every method except the constructor first forwards to the $ipChange handler
 * when AndroidInstantRuntime.support accepts its id.
 */
package com.lorradex.settings4;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache4.LruCache2;
import com.lorradex.download11.DownloadManager3;
import com.lorradex.download11.Downloader;
import com.lorradex.download4.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1196, 39})
public class DownloadSettings {
    private static transient IpChange $ipChange;
    //下载任务Id:配置 缓存
    public final static LruCache2<Integer, DownloadSettings> settingsCache
            = new LruCache2<Integer, DownloadSettings>(16, 16);
    //禁用下载任务配置
    public static boolean disableTaskSetting = false;
    //存放全局的json配置
    public static JSONObject globalBugfix = null;
    //默认 true or false
    public static Boolean globalBugfixDefault = null;
    // Set by loadGlobalSettings from disabled_task_keys; a key whose value there is the int 1
    // makes the task-level value for that key ignored.
    public static JSONObject disabledTaskKeys = null;
    // Shared fallback for null input, disabled task settings or unreadable setting strings; its
    // json is null, so its getters read only the global config.
    public static final DownloadSettings empty = new DownloadSettings(null);
    // Most recently resolved instance, checked before the cache by getOrCreate and fromJson.
    public static DownloadSettings lastSettings = null;

    static {
        // Runs after the static fields above are initialised, so empty is built before
        // disabledTaskKeys is loaded; that is harmless because empty's json is null.
        loadGlobalSettings();
    }

    public final JSONObject json;
    public final JSONObject bugfix;
    public final Boolean bugfixDefault;
    // Set by getOrCreate and putJson, not by the constructor; an instance built by fromJson keeps
    // 0 until putJson labels it.
    public int downloadId;

    // Extracts bugfix and its default once, reading disabledTaskKeys as it stands at construction,
    // so a later loadGlobalSettings does not change built instances. The default is true only for
    // the int 1: {"bugfix":{"default":1}} gives true and {"default":0} gives false.
    private DownloadSettings(JSONObject json) {
        this.json = json;
        JSONObject bugfix = null;
        Boolean bugfixDefault = null;
        if (json != null && !isTaskKeyDisabled("bugfix")) {
            bugfix = json.optJSONObject("bugfix");
            if (bugfix != null && bugfix.has("default")
                    && !isTaskKeyDisabled("default")) {
                bugfixDefault = bugfix.optInt("default", 0) == 1;
            }
        }
        this.bugfix = bugfix;
        this.bugfixDefault = bugfixDefault;
    }

    // Replaces all four global switches from the current config; the config is dereferenced
    // without a null check. Unlike the task-level default, the global default is not filtered by
    // disabled_task_keys.
    public static void loadGlobalSettings() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213050")) {
            ipChange.ipc$dispatch("213050", new Object[0]);
        } else {
            //提供json对象
            JSONObject globalJson = DownloadManager3.getJsonConfig();

            // Only the int 1 turns the switch on; a missing key or 0 leaves task settings enabled.
            disableTaskSetting = globalJson.optInt("disable_task_setting", 0) == 1;
            disabledTaskKeys = globalJson.optJSONObject("disabled_task_keys");

            //缓存对象
            JSONObject globalBugfix = globalJson.optJSONObject("bugfix");
            Boolean globalBugfixDefault;
            if (globalBugfix != null && globalBugfix.has("default")) {
                globalBugfixDefault = globalBugfix.optInt("default", 0) == 1;
            } else {
                globalBugfixDefault = null;
            }
            DownloadSettings.globalBugfix = globalBugfix;
            DownloadSettings.globalBugfixDefault = globalBugfixDefault;
        }
    }

    /**
     * 全局SDK参数配置
     *
     * @return json对象
     */
    @NonNull
    public static JSONObject globalSettings() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212980")) {
            return (JSONObject) ipChange.ipc$dispatch("212980", new Object[0]);
        } else {
            return DownloadManager3.getJsonConfig();
        }
    }

    // Writes 1 or 0 into the global bugfix object, creating it when absent, and leaves
    // globalBugfixDefault as it was. A task bugfix value or default for the same key still decides
    // first, and a later loadGlobalSettings replaces the object and drops the flag. A
    // JSONException from put is ignored.
    public static void putGlobalFlag(String key, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213056")) {
            ipChange.ipc$dispatch("213056", new Object[]{key, value});
        } else {
            try {
                if (globalBugfix == null) {
                    //缓存空
                    globalBugfix = new JSONObject();
                }
                globalBugfix.put(key, value ? 1 : 0);
            } catch (JSONException e) {}
        }
    }

    /**
     * 默认设置
     *
     * @return 空的一个
     */
    @NonNull
    public static DownloadSettings getDefault() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213037")) {
            return (DownloadSettings) ipChange.ipc$dispatch("213037", new Object[0]);
        } else {
            return empty;
        }
    }

    @NonNull
    public static DownloadSettings getById(int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213063")) {
            return (DownloadSettings) ipChange.ipc$dispatch("213063", new Object[]{id});
        } else {
            // A null info makes getOrCreate load the task's DownloadInfo through loadById on a
            // cache miss.
            return getOrCreate(id, null);
        }
    }

    /**
     * @param info 下载消息
     *             通过info参数来创建一个下载设置类
     * @return 下载设置
     */
    @NonNull
    public static DownloadSettings getByInfo(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213088")) {
            return (DownloadSettings) ipChange.ipc$dispatch("213088", new Object[]{info});
        } else {
            // A null info returns the shared empty instance without touching the cache or
            // lastSettings.
            if (info == null) {
                return empty;
            }
            return getOrCreate(info.getId(), info);
        }
    }

    /**
     * @param downloadId 下载Id
     * @param info       下载消息
     * @return 下载设置
     */
    private static DownloadSettings getOrCreate(int downloadId, DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213099")) {
            return (DownloadSettings) ipChange
                    .ipc$dispatch("213099", new Object[]{downloadId, info});
        } else {
            // Fast path: repeated lookups for the same id skip the lock and the cache.
            DownloadSettings last = lastSettings;
            //与上次使用的设置是同一个下载Id
            if (last != null && last.downloadId == downloadId) {
                return last;
            }

            DownloadSettings settings;
            synchronized (settingsCache) {
                //根据下载Id返回下载设置类的缓存
                settings = settingsCache.get(downloadId);
            }
            // A miss is loaded and cached even when the load yields empty, so a task with no
            // readable settings is not loaded again until its entry is evicted or removed.
            if (settings == null) {
                settings = info == null ? loadById(downloadId) : loadFromInfo(info);
                synchronized (settingsCache) {
                    //放入缓存
                    settingsCache.put(downloadId, settings);
                }
            }
            //下载Id
            settings.downloadId = downloadId;
            // Recorded so that the next call with the same id returns at the fast path.
            lastSettings = settings;
            return settings;
        }
    }

    public boolean isEnabled(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213111")) {
            return ((Boolean) ipChange.ipc$dispatch("213111", new Object[]{this, key}));
        } else {
            //获取
            return getBoolean(key, false);
        }
    }

    //获取参数
    public boolean getBoolean(String key, boolean def) {
        // Resolution order is: the task bugfix value for key, then the task bugfix default, then
        // the global bugfix value, then the global default, then def. A key in disabled_task_keys
        // skips both task steps. A task default stops the search, so with task {"default":0} and
        // global {"x":1}, getBoolean("x", true) returns false. Only the int 1 counts as true, so
        // {"x":2} gives false, and a value optInt cannot read as a number gives def.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212988")) {
            return ((Boolean) ipChange.ipc$dispatch("212988", new Object[]{this, key, def}));
        } else {
            //是否开启参数配置
            if (bugfix != null && !isTaskKeyDisabled(key)) {
                //是否有对应的配置
                if (bugfix.has(key)) {
                    //默认值0则关闭
                    return bugfix.optInt(key, def ? 1 : 0) == 1;
                }
                //是否有默认配置
                if (bugfixDefault != null) {
                    return bugfixDefault;
                }
            }
            //全局配置
            if (globalBugfix != null) {
                //是否有对应的配置
                if (globalBugfix.has(key)) {
                    //默认值0则关闭
                    return globalBugfix.optInt(key, def ? 1 : 0) == 1;
                }
                //是否有全局配置
                if (globalBugfixDefault != null) {
                    // The global default overrides def for every key that the global bugfix object
                    // does not name.
                    return globalBugfixDefault;
                }
            }
            // Reached only when neither bugfix object exists or supplies a matching key or
            // default.
            return def;
        }
    }

    public int getInt(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213006")) {
            return (int) ipChange.ipc$dispatch("213006", new Object[]{this, key});
        } else {
            //全局配置
            return getIntWithDefault(key, 0);
        }
    }

    public int getIntWithDefault(String key, int def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213123")) {
            return (int) ipChange.ipc$dispatch("213123", new Object[]{this, key, def});
        } else {
            // The task JSON is used only when it has key and key is not disabled; otherwise the
            // global config is read. optInt returns def when the chosen object lacks key or holds
            // a non-numeric value, so a disabled key that is absent from the global config yields
            // def.
            if (json != null && json.has(key)) {
                //该配置项被禁用
                if (isTaskKeyDisabled(key)) {
                    //返回全局设置
                    return globalSettings().optInt(key, def);
                } else {
                    return json.optInt(key, def);
                }
            } else {
                //返回全局设置
                return globalSettings().optInt(key, def);
            }
        }
    }

    public long getLongWithDefault(String key, long def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213131")) {
            return (long) ipChange.ipc$dispatch("213131", new Object[]{this, key, def});
        } else {
            // Same lookup order as getIntWithDefault, read with optLong.
            if (json != null && json.has(key)) {
                if (isTaskKeyDisabled(key)) {
                    return globalSettings().optLong(key, def);
                } else {
                    return json.optLong(key, def);
                }
            } else {
                return globalSettings().optLong(key, def);
            }
        }
    }

    public double getDoubleWithDefault(String key, double def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213153")) {
            return (double) ipChange.ipc$dispatch("213153", new Object[]{this, key, def});
        } else {
            if (json != null && json.has(key)) {
                if (isTaskKeyDisabled(key)) {
                    return globalSettings().optDouble(key, def);
                } else {
                    return json.optDouble(key, def);
                }
            } else {
                return globalSettings().optDouble(key, def);
            }
        }
    }

    public String getString(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213040")) {
            return (String) ipChange.ipc$dispatch("213040", new Object[]{this, key});
        } else {
            // A missing key gives the empty string rather than null.
            return getStringWithDefault(key, "");
        }
    }

    //获取参数
    public String getStringWithDefault(String key, String def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213172")) {
            return (String) ipChange.ipc$dispatch("213172", new Object[]{this, key, def});
        } else {
            if (json != null && json.has(key)) {
                //该配置项被禁用
                if (isTaskKeyDisabled(key)) {
                    //返回全局配置
                    return globalSettings().optString(key, def);
                } else {
                    // optString turns a non-string value into its text, so a stored 5 comes back
                    // as "5".
                    return json.optString(key, def);
                }
            } else {
                //返回全局配置
                return globalSettings().optString(key, def);
            }
        }
    }

    //获取配置参数
    public JSONObject getJsonObject(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212951")) {
            return (JSONObject) ipChange.ipc$dispatch("212951", new Object[]{this, key});
        } else {
            //数据配置
            if (json != null && json.has(key)) {
                // A key present in the task JSON that holds a non-object value yields null rather
                // than falling back to the global config.
                if (isTaskKeyDisabled(key)) {
                    return globalSettings().optJSONObject(key);
                } else {
                    return json.optJSONObject(key);
                }
            } else {
                return globalSettings().optJSONObject(key);
            }
        }
    }

    public JSONArray getJsonArray(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213032")) {
            return (JSONArray) ipChange.ipc$dispatch("213032", new Object[]{this, key});
        } else {
            if (json != null && json.has(key)) {
                if (isTaskKeyDisabled(key)) {
                    return globalSettings().optJSONArray(key);
                } else {
                    // As in getJsonObject, a non-array task value yields null with no global
                    // fallback.
                    return json.optJSONArray(key);
                }
            } else {
                return globalSettings().optJSONArray(key);
            }
        }
    }

    public static boolean isTaskKeyDisabled(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212964")) {
            return (boolean) ipChange.ipc$dispatch("212964", new Object[]{key});
        } else {
            // Only an int value of 1 under key disables it; a null disabledTaskKeys disables
            // nothing.
            return disabledTaskKeys != null && disabledTaskKeys.optInt(key, 0) == 1;
        }
    }

    @NonNull
    public static DownloadSettings fromJson(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213181")) {
            return (DownloadSettings) ipChange.ipc$dispatch("213181", new Object[]{json});
        } else {
            // Instances are matched by reference, not content, so two equal but distinct
            // JSONObjects give two instances. Passing the global config itself yields empty, whose
            // getters read that config anyway.
            if (json == null || json == globalSettings() || disableTaskSetting/*禁用设置*/) {
                return empty;
            } else {
                //内存参数信息
                DownloadSettings last = lastSettings;
                if (last != null && last.json == json) {
                    return last;
                }

                synchronized (settingsCache) {
                    for (DownloadSettings settings/*缓存内容*/ : settingsCache.values()) {
                        if (settings.json == json) {
                            lastSettings = settings;
                            return settings;
                        }
                    }
                }

                // The new instance becomes lastSettings but is not put in settingsCache; it is
                // filed under a download id only when putJson is called.
                lastSettings = new DownloadSettings(json);
                return lastSettings;
            }
        }
    }

    public static void putJson(int downloadId, JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213198")) {
            ipChange.ipc$dispatch("213198", new Object[]{downloadId, json});
        } else {
            if (json == null || json == globalSettings() || disableTaskSetting) {
                return;
            } else {
                //缓存
                synchronized (settingsCache) {
                    //下载配置
                    DownloadSettings last = lastSettings;
                    DownloadSettings found;
                    // The matched instance is relabelled with the new id, so one instance can sit
                    // in the cache under several ids while its downloadId holds only the latest
                    // one.
                    if (last != null && last.json == json) {
                        found = last;
                        found.downloadId = downloadId;
                    } else {
                        found = null;
                        for (DownloadSettings settings : settingsCache.values()) {
                            if (settings.json == json) {
                                found = settings;
                                settings.downloadId = downloadId;
                                break;
                            }
                        }
                        if (found == null) {
                            found = new DownloadSettings(json);
                            found.downloadId = downloadId;
                        }
                        lastSettings = found;
                    }
                    // Stored under downloadId in every branch, even when the instance was already
                    // cached under another id.
                    settingsCache.put(downloadId, found);
                }
            }
        }
    }

    public static void remove(int downloadId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213016")) {
            ipChange.ipc$dispatch("213016", new Object[]{downloadId});
        } else {
            //清除上次使用的设置
            DownloadSettings last = lastSettings;
            // lastSettings is cleared only when it belongs to this id, so the fast path in
            // getOrCreate cannot return the removed entry.
            if (last != null && last.downloadId == downloadId) {
                lastSettings = null;
            }

            //根据下载Id移除还有key信息
            synchronized (settingsCache) {
                settingsCache.remove(downloadId);
            }
        }
    }

    //1.默认设置下载配置
    private static DownloadSettings loadById(int downloadId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213046")) {
            return (DownloadSettings) ipChange.ipc$dispatch("213046", new Object[]{downloadId});
        } else {
            // The global switch wins before any DownloadInfo lookup.
            if (disableTaskSetting) {
                return empty;
            }

            // Without an app context or a stored DownloadInfo for the id, the task falls back to
            // empty.
            Context context = DownloadManager3.getAppContext();
            if (context != null) {
                DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(downloadId);
                if (info != null) {
                    return loadFromInfo(info);
                }
            }
            return empty;
        }
    }

    //2.通过下载信息 载入默认设置
    private static DownloadSettings loadFromInfo(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213025")) {
            return (DownloadSettings) ipChange.ipc$dispatch("213025", new Object[]{info});
        } else {
            if (disableTaskSetting) {
                return empty;
            }
            try {
                // A null or empty setting string, or any Throwable from reading or parsing it,
                // yields empty.
                String downloadSetting = info.getDownloadSettingString();
                if (!TextUtils.isEmpty(downloadSetting)) {
                    JSONObject json = new JSONObject(downloadSetting);
                    return new DownloadSettings(json);
                }
            } catch (Throwable e) {
            }
            return empty;
        }
    }
}
