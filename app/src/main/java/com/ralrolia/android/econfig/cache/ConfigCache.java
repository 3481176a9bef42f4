/*
 * Holds parsed configs in memory keyed by name, restores them from per-namespace cache files and
 * writes new ones to disk. load restores each namespace it is given, puts the config in the map,
 * clears its failure entry in ConfigCenter and notifies listeners. It returns the namespaces that
 * still need a fetch: those whose stored md5 differs from the index, and HIGH-level ones with no
 * cache file. cache stores a config and notifies listeners, but writes it to disk only once
 * ConfigCenter's isAfterIdle flag is set. getConfigObj reads the content and reports first use
 * once per config object.
 */
package com.ralrolia.android.econfig.cache;

import android.text.TextUtils;

import com.ralrolia.android.econfig.ConfigCenter;
import com.ralrolia.android.econfig.ThreadFactory;
import com.ralrolia.android.econfig.model.ConfigDO;
import com.ralrolia.android.econfig.model.NameSpaceDO;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.ralrolia.android.econfig.util.EConfigMonitor;
import com.ralrolia.android.econfig.util.EConfigUtils;
import com.ralrolia.android.econfig.util.FileUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {
    /**
     * When AndroidInstantRuntime.support accepts this handler for a method id, that method hands
     * its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ConfigCache";
    /**
     * A ConcurrentHashMap lets load, cache and getConfigObj run on different threads; it rejects
     * null keys, so a config with a null name throws on put.
     */
    private final Map<String, ConfigDO> mConfigMap = new ConcurrentHashMap();

    /**
     * Returns the live map rather than a copy, so a caller's changes alter the cache itself.
     */
    public Map<String, ConfigDO> getConfigMap() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "88906")) {
            return this.mConfigMap;
        }
        return (Map) ipChange.ipc$dispatch("88906", new Object[]{this});
    }

    /**
     * Returns null, not an empty set, for null or empty input, so callers must handle both.
     * Example: the index md5 is "a" and the file md5 is "b": the config is still loaded and
     * listeners are notified, and the namespace is also returned for a refresh.
     */
    public Set<NameSpaceDO> load(Set<NameSpaceDO> set) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88930")) {
            return (Set) ipChange.ipc$dispatch("88930", new Object[]{this, set});
        }
        HashSet hashSet = new HashSet();
        if (set == null || set.isEmpty()) {
            EConfigLog.w(TAG, "load config cache empty");
            return null;
        }
        for (NameSpaceDO nameSpaceDO : set) {
            ConfigDO restoreConfig = restoreConfig(nameSpaceDO);
            if (restoreConfig != null) {
                // Marks the object as already on disk, unlike one that cache() stored before idle.
                restoreConfig.persisted = true;
                this.mConfigMap.put(restoreConfig.name, restoreConfig);
                ConfigCenter.getInstance().removeFail(restoreConfig.name);
                ConfigCenter.getInstance().notifyListeners(restoreConfig.name, restoreConfig.md5, true);
                // Objects.equals treats two null md5 values as a match, so such a namespace is not
                // returned.
                if (!Objects.equals(nameSpaceDO.md5, restoreConfig.md5)) {
                    hashSet.add(nameSpaceDO);
                    EConfigLog.d(TAG, "load not match as version", "name", nameSpaceDO.namespace);
                }
            } else if ("HIGH".equals(nameSpaceDO.loadLevel)) {
                hashSet.add(nameSpaceDO);
            }
        }
        return hashSet;
    }

    private ConfigDO restoreConfig(NameSpaceDO nameSpaceDO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88947")) {
            return (ConfigDO) ipChange.ipc$dispatch("88947", new Object[]{this, nameSpaceDO});
        }
        // The file name comes from the namespace, while cache() names the file from configDO.name,
        // so the two must be the same string for a restore to find the file.
        ConfigDO configDO = (ConfigDO) FileUtil.restoreObject(EConfigUtils.cacheFileName(nameSpaceDO.namespace));
        if (configDO != null) {
            return configDO;
        }
        return null;
    }

    public void cache(final ConfigDO configDO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88898")) {
            ipChange.ipc$dispatch("88898", new Object[]{this, configDO});
            return;
        }
        this.mConfigMap.put(configDO.name, configDO);
        ConfigCenter.getInstance().notifyListeners(configDO.name, configDO.md5, false);
        // Before the idle flag is set, nothing is written and persisted=false records that this
        // config has no file yet.
        if (ConfigCenter.getInstance().isAfterIdle.get()) {
            ThreadFactory.executeDisk(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "88977")) {
                        ipChange.ipc$dispatch("88977", new Object[]{this});
                        return;
                    }
                    // The runnable captures the configDO reference and runs later on the disk
                    // thread, so it writes whatever state the object holds at that time.
                    ConfigDO cdo = configDO;
                    FileUtil.persistObject(cdo, EConfigUtils.cacheFileName(cdo.name));
                }
            });
        } else {
            configDO.persisted = false;
        }
    }

    /**
     * Deletes only the cache file; the map entry stays, so getConfigObj still returns the config.
     */
    public void remove(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88941")) {
            ipChange.ipc$dispatch("88941", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            FileUtil.deleteConfigFile(EConfigUtils.cacheFileName(str));
        }
    }

    /**
     * Returns null for an unknown name. The cast to T is unchecked, so a wrong type fails with
     * ClassCastException where the caller assigns the result.
     */
    public <T> T getConfigObj(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88918")) {
            return (T) ipChange.ipc$dispatch("88918", new Object[]{this, str});
        }
        ConfigDO configDO = this.mConfigMap.get(str);
        if (configDO == null) {
            return null;
        }
        T content = (T) configDO.getContent();
        // The monitored flag lives on the ConfigDO, so a config_use event is committed once per
        // object; a config replaced through cache() is reported again.
        if (!configDO.monitored) {
            EConfigMonitor.commitConfigMonitor("config_use", configDO.name, configDO.md5);
            configDO.monitored = true;
        }
        return content;
    }
}
