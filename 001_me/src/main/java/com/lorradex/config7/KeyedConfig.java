/*
 * Pairs a CacheSettingsWrapper with a list of key strings and hands both back through getters.
 * Each getter first asks AndroidInstantRuntime.support whether the static $ipChange handler takes
 * the call under a fixed id. If it does, the getter casts and returns the result of ipc$dispatch;
 * otherwise it reads the field directly.
 */
package com.lorradex.config7;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache2.CacheSettingsWrapper;

import java.util.List;

@VersionInfo(value = {0, 1, 28, 149})
public class KeyedConfig {
    private static transient IpChange $ipChange;

    //------------- 配置
    public CacheSettingsWrapper config;
    //------------- 配置值的集合
    public List<String> keys;

    // Stores both references exactly as passed, with no copy and no null check, so either getter
    // may return null.
    public KeyedConfig(CacheSettingsWrapper config, List<String> keys) {
        this.config = config;
        this.keys = keys;
    }

    @Nullable
    public CacheSettingsWrapper getConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215918")) {
            return ((CacheSettingsWrapper)ipChange.ipc$dispatch("215918", new Object[]{this}));
        } else {
            return this.config;
        }
    }

    @Nullable
    public List<String> getKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215907")) {
            return ((List<String>)ipChange.ipc$dispatch("215907", new Object[]{this}));
        } else {
            return this.keys;
        }
    }
}
