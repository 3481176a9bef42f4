/*
 * Keeps a per-namespace cache of JSON configs and hands updates to one registered listener per
 * namespace. Updates come from two sources: the OrangeConfig listener callback and pushes passed
 * to setResult. Both sources go through checkConfigUpdate, which accepts a config only when its
 * "timestamp" is newer than the cached one. Accepted configs are written to SharedPreferences
 * under the namespace key, and a comma-joined list of known namespaces is kept under GROUP_NAME.
 * That list lets loadAllConfig rebuild the cache in a later session. On registration, a cached
 * config with a positive timestamp is delivered to the new listener at once.
 */
package com.taobao.highConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.highConfig.monitor.HighConfigMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.j.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class HighconfigManager implements OrangeConfigListenerV1 {

    /**
     * Every method first checks whether the runtime supplies a replacement for its id; if so, the
     * call is forwarded with its arguments packed into an Object array, and the body after the
     * else runs only when there is no replacement.
     */
    private static transient IpChange $ipChange;

    /**
     * Refreshed from the "HighConfig_V2"/"use_highWay" switch on each registration and each probe;
     * only getProbeContent acts on it.
     */
    private volatile boolean orangeUseHighWay = false;

    private static final String GROUP_NAME = "ALLConfigName";

    private static final String AppMonitor_PageName = "HighConfig";

    /**
     * One listener per namespace; the first registration for a namespace wins, because later calls
     * with the same namespace return early.
     */
    private volatile Map<String, HighConfigListener> delegates = new ConcurrentHashMap<>();

    // 配置信息缓存，初始化时填入sp信息
    private Map<String, JSONObject> configDic = new ConcurrentHashMap<>();
    /**
     * Namespace names as last read from preferences by loadAllConfig. It is a plain HashSet, and
     * it is touched only inside storeAllConfig and loadAllConfig, both of which are synchronized
     * on this instance.
     */
    private Set<String> allConfigName = new HashSet<>();

    private static final String TAG = "HighConfigManager";

    static {
        ReportUtil.addClassCallTime(-1419248271);
        ReportUtil.addClassCallTime(-498751155);
    }

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static HighconfigManager instance = new HighconfigManager();

    public static HighconfigManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"136593") ? (HighconfigManager)ipChange.ipc$dispatch("136593", new Object[0]) : instance;
    }

    private HighconfigManager() {
    }

    /**
     * Registration order matters: the cache is filled from preferences, the listener is stored, a
     * cached config is delivered immediately when it has a positive timestamp, and only then is
     * the Orange listener attached, so the stored value reaches the listener before any remote
     * update does.
     */
    public void registerConfigListerer(String nameSpace, HighConfigListener listerer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136641")) {
            ipChange.ipc$dispatch("136641", new Object[]{this, nameSpace, listerer});
        } else {
            try {
                String useHighwayConfig = OrangeConfig.getInstance().getConfig("HighConfig_V2", "use_highWay", "false");
                orangeUseHighWay = "true".equals(useHighwayConfig);

                a_2.e(TAG, "registerConfigListerer" + nameSpace);
                // An empty or null namespace, or one already in delegates, stops here, so a repeat
                // call neither replaces the listener nor registers the Orange listener a second
                // time.
                if (TextUtils.isEmpty(nameSpace) || delegates.containsKey(nameSpace)) {
                    // nameSpace 不合法，或者已经注册过了。直接返回
                    a_2.e(TAG, "registerConfigListerer nameSpace is Ready");
                    return;
                }

                // Loads every namespace recorded in the persisted list, not just this one, so that
                // storeAllConfig later has the full set to merge with.
                loadAllConfig();
                a_2.e(TAG, "onConfigUpdate " + nameSpace);
                a_2.e(TAG, "configDic Key  is " + Arrays.toString(configDic.keySet().toArray(new String[configDic.keySet().size()])));

                // 放进回调
                delegates.put(nameSpace, listerer);

                // 在注册的时候先请求sp配置，拿到sp配置之后使用sp配置主动通知一次更新
                loadOldconfig(nameSpace);
                JSONObject nsConfig = configDic.get(nameSpace);
                if (nsConfig != null) {
                    try {
                        if (nsConfig.length() > 0) {
                            // 初始化前先直接调用回调检查一次更新
                            a_2.e(TAG, "registerConfigListerer nsConfig is " + nsConfig.toString());
                            long oldConfigTime = nsConfig.optLong("timestamp");
                            a_2.e(TAG, "registerConfigListerer oldConfigTime is " + Long.toString(oldConfigTime));
                            // The placeholder created for a namespace with nothing stored has
                            // timestamp 0, so it is never delivered; a stored config with, say,
                            // timestamp 1700 is delivered once here.
                            if (oldConfigTime > 0) {
                                listerer.onConfigUpdate(nameSpace, nsConfig);
                            }
                        }
                    } catch (Exception ex) {
                        a_2.e(TAG, "newConfig: get new timestamp error!");
                    }
                }

                // 注册orange配置监听
                String[] namsSpaces;
                namsSpaces = new String[]{nameSpace};
                a_2.e(TAG, "namsSpaces is " + Arrays.toString(namsSpaces));
                // Registers this manager for the single namespace; later remote changes arrive
                // through onConfigUpdate(String, boolean).
                OrangeConfig.getInstance().registerListener(namsSpaces, this);

            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Takes an object whose keys are namespaces and whose values are config objects. Each
     * namespace is checked on its own, and its listener, if any, is notified only when
     * checkConfigUpdate accepted the new config.
     */
    public void setResult(JSONObject configs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136676")) {
            ipChange.ipc$dispatch("136676", new Object[]{this, configs});
        } else {
            try {
                if (configs != null && configs.length() > 0) {
                    Map<String, String> configNames = new HashMap<>();
                    // The "HighWay" success alarm is committed once per non-empty push, before any
                    // namespace is examined.
                    AppMonitor.Alarm.commitSuccess(AppMonitor_PageName, "HighWay");
                    Iterator<String> keys = configs.keys();
                    while (keys.hasNext()) {
                        String nameSpace = keys.next();
                        try {
                            Object jsonObject = configs.get(nameSpace);
                            // Values that are not JSON objects, such as strings or arrays, are
                            // skipped without any notice.
                            if (jsonObject instanceof JSONObject) {
                                JSONObject nsConfigs = (JSONObject) jsonObject;
                                // 配置更新检查
                                boolean isNeedUpdate = checkConfigUpdate(nsConfigs, nameSpace, "highway");
                                if (isNeedUpdate && delegates.containsKey(nameSpace)) {
                                    HighConfigListener config = delegates.get(nameSpace);
                                    if (config != null) {
                                        config.onConfigUpdate(nameSpace, nsConfigs);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            a_2.e(TAG, "newConfig: setResult error!");
                        }
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Returns true only when nsConfigs was taken into the cache and persisted. A namespace already
     * cached is replaced only by a strictly greater "timestamp". For example, cached 100 with
     * incoming 120 is accepted, while incoming 100 or 90 is rejected. A missing timestamp reads as
     * 0, so it never replaces an existing entry. A null nsConfigs throws inside the try and yields
     * false.
     */
    private boolean checkConfigUpdate(JSONObject nsConfigs, String nameSpace, String from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136559")) {
            return (Boolean)ipChange.ipc$dispatch("136559", new Object[]{this, nsConfigs, nameSpace, from});
        } else {
            a_2.e(TAG, "checkConfigUpdate in");
            long serverVersion = 0;
            if (TextUtils.isEmpty(nameSpace)) {
                // 不处理非法的命名空间
                return false;
            }
            try {
                serverVersion = nsConfigs.optLong("timestamp");

                // 配置更新
                loadOldconfig(nameSpace);
                if (configDic != null && configDic.containsKey(nameSpace)) {
                    a_2.e(TAG, "checkConfigUpdate containsKey " + nameSpace);
                    // 原配置存在，需要更新才进行更新
                    JSONObject currentConfig = configDic.get(nameSpace);
                    long clientVersion = 0;
                    if (currentConfig != null) {
                        clientVersion = currentConfig.optLong("timestamp");
                        if (clientVersion < serverVersion) {
                            // 需要更新
                            configDic.put(nameSpace, nsConfigs);
                            // The namespace's JSON is written before the name list, so a name
                            // listed in GROUP_NAME has its config stored by then.
                            storeConfig(nameSpace, nsConfigs);
                            storeAllConfig();
                            try {
                                JSONObject argsObject = new JSONObject();
                                argsObject.put("namespace", nameSpace);
                                argsObject.put("serverVersion", serverVersion);
                                argsObject.put("clientVersion", clientVersion);
                                if (!TextUtils.isEmpty(from)) {
                                    argsObject.put("from", from);
                                }
                                // The arguments record both versions and the source ("highway" or
                                // "Orange") for each accepted update.
                                AppMonitor.Alarm.commitSuccess(AppMonitor_PageName,
                                        "UpdateArgs",
                                        argsObject.toString());
                            } catch (Exception ex) {
                                // 参数监控异常，且需要更新
                                a_2.e(TAG, "argsObject error!");
                            }
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                } else {
                    // This branch is reached only when loadOldconfig left no entry, which happens
                    // when the stored string fails to parse as JSON; the incoming config is then
                    // accepted unconditionally with clientVersion 0.
                    a_2.e(TAG, "checkConfigUpdate no containsKey " + nameSpace);
                    // 原配置不存在
                    configDic.put(nameSpace, nsConfigs);
                    storeConfig(nameSpace, nsConfigs);
                    storeAllConfig();
                    try {
                        JSONObject argsObject = new JSONObject();
                        argsObject.put("namespace", nameSpace);
                        argsObject.put("serverVersion", serverVersion);
                        argsObject.put("clientVersion", 0);
                        if (!TextUtils.isEmpty(from)) {
                            argsObject.put("from", from);
                        }
                        AppMonitor.Alarm.commitSuccess(AppMonitor_PageName,
                                "UpdateArgs",
                                argsObject.toString());
                    } catch (Exception ex) {
                        // 参数监控异常，且需要更新
                        a_2.e(TAG, "argsObject error!");
                    }
                    return true;
                }

            } catch (Exception ex) {
                a_2.e(TAG, "newConfig: get new timestamp error!");
            }
            return false;
        }
    }


    /**
     * Rewrites the GROUP_NAME list as the union of the names already known and the names now in
     * the cache, joined by commas. For example, known {a,b} and cached {a,b,c} give "a,b,c", in
     * HashSet order. When no cached name is new, the string stays empty and storeSPConfig skips
     * the write, so the stored list is left as it was.
     */
    private synchronized void storeAllConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136685")) {
            ipChange.ipc$dispatch("136685", new Object[]{this});
        } else {
            // Loads the known names first, so an earlier session's list is merged into the new
            // string instead of being overwritten.
            if (allConfigName.isEmpty()) {
                loadAllConfig();
            }

            Set<String> all = configDic.keySet();
            Set<String> needStore = new HashSet<>();
            String allNameStore = "";
            for (String configName : all) {
                if (!allConfigName.contains(configName)) {
                    needStore.add(configName);
                }
            }

            // When nothing was known before, needStore already holds every cached name and nothing
            // needs merging.
            if (!needStore.isEmpty() && !allConfigName.isEmpty()) {
                needStore.addAll(allConfigName);
            }

            for (String nameSpace : needStore) {
                if (allNameStore.isEmpty()) {
                    allNameStore = allNameStore + nameSpace;
                } else {
                    allNameStore = allNameStore + "," + nameSpace;
                }
            }

            a_2.e(TAG, "storeAllConfig allNameStr " + allNameStore);
            // The allConfigName field itself is not updated here; it keeps the names read at load
            // time.
            storeSPConfig(GROUP_NAME, allNameStore);
        }
    }

    public void removeAllConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136657")) {
            ipChange.ipc$dispatch("136657", new Object[]{this});
        } else {
            try {
                KVUtil.removeBySharedPreference(GROUP_NAME, "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void removeNameSpaceConfig(String nameSpace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136667")) {
            ipChange.ipc$dispatch("136667", new Object[]{this, nameSpace});
        } else {
            if (nameSpace.isEmpty()) {
                return;
            }

            try {
                // 清空数据
                KVUtil.removeBySharedPreference(GROUP_NAME, nameSpace);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a map from namespace to its cached timestamp as a decimal string, with placeholder
     * entries appearing as "0". The map is empty when the highway switch is off or when anything
     * throws before the loop.
     */
    public Map<String, String> getProbeContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136602")) {
            return (Map)ipChange.ipc$dispatch("136602", new Object[]{this});
        } else {
            Map<String, String> allConfigTime = new HashMap<>();
            try {
                loadAllConfig();
                String useHighwayConfig = OrangeConfig.getInstance().getConfig("HighConfig_V2", "use_highWay", "false");
                orangeUseHighWay = "true".equals(useHighwayConfig);
                // The switch is read again on each call, so turning it off remotely empties the
                // probe result on the next call.
                if (!orangeUseHighWay) {
                    return allConfigTime;
                }
                if (configDic != null && !configDic.isEmpty()) {
                    for (Map.Entry<String, JSONObject> config : configDic.entrySet()) {
                        JSONObject nsConfigs = config.getValue();
                        try {
                            long serverVersion = nsConfigs.optLong("timestamp");
                            allConfigTime.put(config.getKey(), Long.toString(serverVersion));
                        } catch (Exception ex) {
                            a_2.e(TAG, "newConfig: get new timestamp error!");
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return allConfigTime;
        }
    }


    /**
     * Runs its body only while allConfigName is empty, so the persisted list is read at most once
     * while it holds any names. Each listed namespace is then pulled into the cache.
     */
    private synchronized void loadAllConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136623")) {
            ipChange.ipc$dispatch("136623", new Object[]{this});
        } else {
            if (allConfigName.isEmpty()) {
                String allName = getSpConfig(GROUP_NAME, "");
                a_2.e(TAG, "loadAllConfig allName is " + allName);
                if (!TextUtils.isEmpty(allName)) {
                    // Splitting "a,b,c" gives {a,b,c}; the split drops trailing empty strings, and
                    // loadOldconfig ignores any empty names left in the middle.
                    allConfigName = new HashSet<>(Arrays.asList(allName.split(",")));
                    for (String configName : allConfigName) {
                        loadOldconfig(configName);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the namespace is already cached, so it never overwrites a newer in-memory
     * config with the stored one.
     */
    private synchronized void loadOldconfig(String nameSpace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136632")) {
            ipChange.ipc$dispatch("136632", new Object[]{this, nameSpace});
        } else {
            if (TextUtils.isEmpty(nameSpace)) {
                return;
            }

            //待设置配置中没有，则查询sp中是否有配置
            if (!configDic.containsKey(nameSpace)) {
                String nsConfig = getSpConfig(nameSpace, "");
                if (!TextUtils.isEmpty(nsConfig)) {
                    //sp中有配置
                    try {
                        JSONObject jsonConfig = new JSONObject(nsConfig);
                        configDic.put(nameSpace, jsonConfig);
                    } catch (JSONException e) {
                        // On a parse failure no entry is added, which makes checkConfigUpdate
                        // treat the namespace as new.
                        Log.e(TAG, "parse: create config object error", e);
                    }
                } else {
                    //sp中没有配置
                    try {
                        JSONObject nsConfigs = new JSONObject();
                        // The placeholder's timestamp of 0 means any incoming config with a
                        // positive timestamp counts as newer.
                        nsConfigs.put("timestamp", 0); //放一个时间戳为0
                        configDic.put(nameSpace, nsConfigs);
                    } catch (Exception ex) {
                        //参数有误，不需要更新那就不处理
                        a_2.e(TAG, "requestMtop: add data params error!");
                    }
                }
            }
        }
    }

    private synchronized void storeConfig(String nameSpace, JSONObject nsConfigs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136694")) {
            ipChange.ipc$dispatch("136694", new Object[]{this, nameSpace, nsConfigs});
        } else {
            // Empty configs are not written, so a "{}" push is cached in memory but never
            // persisted.
            if (TextUtils.isEmpty(nameSpace) || nsConfigs == null || nsConfigs.length() == 0) {
                return;
            }

            // 新配置写入
            storeSPConfig(nameSpace, nsConfigs.toString());
        }
    }

    /**
     * 获取sharedPreference中的配置
     */
    private String getSpConfig(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136615")) {
            return (String)ipChange.ipc$dispatch("136615", new Object[]{this, key, defaultValue});
        } else {
            if (TextUtils.isEmpty(key)) {
                return defaultValue;
            }
            // Namespace configs and the GROUP_NAME list all live in the preferences file named
            // TAG; an empty stored value is reported as the default.
            String value = KVUtil.getString(TAG, key, defaultValue);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return value;
        }
    }

    /**
     * 存储配置到sharedpreference中
     */
    private void storeSPConfig(String key, String result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136707")) {
            ipChange.ipc$dispatch("136707", new Object[]{this, key, result});
        } else {
            try {
                // Empty values are dropped rather than stored, which is also how storeAllConfig
                // skips writing an empty list.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(result)) {
                    a_2.e(TAG, "updateConfig lastestConfigs=null");
                    return;
                }

                KVUtil.putString(TAG, key, result);

            } catch (Throwable ex) {
                // Write failures are reported to HighConfigMonitor instead of being thrown to the
                // caller.
                HighConfigMonitor.monitorError("storeSpError", ex.getMessage());
            }
        }
    }


    /**
     * 监听Orange变化
     */
    @Override
    public void onConfigUpdate(String s, boolean b) {
        // The boolean flag is not consulted; the namespace's full custom config string is fetched
        // and parsed, then goes through the same timestamp check as pushed configs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"136638")) {
            ipChange.ipc$dispatch("136638", new Object[]{this, s, Boolean.valueOf(b)});
        } else {
            AppMonitor.Alarm.commitSuccess(AppMonitor_PageName, "Orange");
            // An empty result means there is no config for the namespace, and nothing further
            // happens.
            String result = OrangeConfig.getInstance().getCustomConfig(s, "");
            a_2.e(TAG, "onConfigUpdate result is " + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject config = new JSONObject(result);

                    // 配置更新检查
                    boolean isNeedUpdate = checkConfigUpdate(config, s, "Orange");
                    if (isNeedUpdate && delegates.containsKey(s)) {
                        HighConfigListener nh = delegates.get(s);
                        if (nh != null) {
                            // "OrangeUpdate" is committed only when a listener is actually
                            // notified, while "Orange" above is committed for every callback.
                            AppMonitor.Alarm.commitSuccess(AppMonitor_PageName, "OrangeUpdate");
                            nh.onConfigUpdate(s, config);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "parse: create config object error", e);
                }
            }
        }
    }

    /**
     * A thin SharedPreferences wrapper in which spName selects the preferences file. When the
     * group is empty or no context is available, reads return the default and writes and removals
     * do nothing.
     */
    public static class KVUtil{
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1538672288);
        }

        public static String getString(String spName, String key, String defautValue) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange,"136460") ? (String)ipChange.ipc$dispatch("136460", new Object[]{spName, key, defautValue}) : getStringBySharedPreference(spName, key, defautValue);
        }

        public static void putString(String spName, String key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"136475")) {
                ipChange.ipc$dispatch("136475", new Object[]{spName, key, value});
            } else {
                putStringBySharedPreference(spName, key, value);
            }
        }

        public static void removeBySharedPreference(String spName, String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"136489")) {
                ipChange.ipc$dispatch("136489", new Object[]{spName, key});
            } else {
                SharedPreferences sp = getSharedPreferences(spName);
                if (sp == null) {
                    return;
                }
                SharedPreferences.Editor ed = sp.edit();
                // An empty key removes nothing; a non-empty key is removed and committed
                // synchronously.
                if (!TextUtils.isEmpty(key)) {
                    ed.remove(key);
                    ed.commit();
                }
            }
        }

        private static SharedPreferences getSharedPreferences(String group) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"136442")) {
                return (SharedPreferences)ipChange.ipc$dispatch("136442", new Object[]{group});
            } else {
                if (TextUtils.isEmpty(group)) {
                    return null;
                }
                Context context = HighConfig.getContext();
                // The context comes from HighConfig.getContext(); the file is opened in private
                // mode.
                return context != null ? context.getSharedPreferences(group, Context.MODE_PRIVATE) : null;
            }
        }

        private static String getStringBySharedPreference(String spName, String key, String defautValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"136466")) {
                return (String)ipChange.ipc$dispatch("136466", new Object[]{spName, key, defautValue});
            }
            SharedPreferences sharedPreferences = getSharedPreferences(spName);
            return sharedPreferences != null ? sharedPreferences.getString(key, defautValue) : defautValue;
        }

        private static void putStringBySharedPreference(String spName, String key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"136483")) {
                ipChange.ipc$dispatch("136483", new Object[]{spName, key, value});
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences(spName);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(key, value);
                    // apply() saves asynchronously, so a failed disk write does not surface to
                    // storeSPConfig's catch.
                    editor.apply();
                }
            }
        }

    }
}
