/*
 * Reads grouped configuration from OrangeConfig and keeps a local copy per group that update
 * callbacks refresh. The first lookup of a group through getConfigsByGroup or
 * getConfigsByGroupAndName calls registerUpdate, which attaches one refresh listener for that
 * group. Until that listener has fired, lookups go straight to OrangeConfig; afterwards they are
 * answered from mConfigs. registerListener and unregisterListener manage caller listeners
 * separately, keyed by group name. Errors are logged and turned into empty or null results rather
 * than thrown.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigProxy implements IConfigProxy {
    /**
     * Maps group name to the last map fetched after an update; it is filled only by the callbacks
     * created in registerUpdate.
     */
    private Map<String, Map<String, String>> mConfigs = new HashMap<String, Map<String, String>>();
    /**
     * Groups that already have the cache-refresh listener, so registerUpdate attaches at most one
     * per group for this instance.
     */
    private volatile Map<String, OConfigListener> mConfigListeners = new HashMap<String, OConfigListener>();
    /**
     * Caller listener wrappers, keyed by group name, kept so unregisterListener can pass the same
     * object back to OrangeConfig.
     */
    private volatile Map<String, OConfigListener> mInitiateConfigListeners = new HashMap<String, OConfigListener>();


    /**
     * Returns null for an empty group name and otherwise a map, which is empty when nothing is
     * known or an error is thrown.
     */
    @Override
    public Map<String, String> getConfigsByGroup(String groupName) {
        try {
            if (TextUtils.isEmpty(groupName)) {
                return null;
            }
            Map<String, String> configs = null;
            if (mConfigs.containsKey(groupName)) {
                configs = mConfigs.get(groupName);
            } else {
                registerUpdate(groupName);
                if (OrangeConfig.getInstance().getConfigs(groupName) != null) {
                    configs = OrangeConfig.getInstance().getConfigs(groupName);
                }
            }
            if (configs == null) {
                configs = new HashMap<String, String>();
            }
            // For group_windmill_common a missing footprint_enable is filled with "true". For a
            // cached group this writes into the stored map itself.
            if (TextUtils.equals(groupName, "group_windmill_common")) {
                if(!configs.containsKey("footprint_enable")){
                    configs.put("footprint_enable", "true");
                }
            }
            return configs;
        } catch (Throwable throwable) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroup error:" + groupName, throwable);
            return new HashMap<>();
        }
    }

    @Override
    public String getConfigsByGroupAndName(String groupName, String name, String defaultValue) {
        try {
            // Empty inputs give "" rather than defaultValue.
            if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(name)) {
                return "";
            }
            if (mConfigs.containsKey(groupName)) {
                Map<String, String> configs = mConfigs.get(groupName);
                // Cached group: the stored value if the key is present, otherwise defaultValue. An
                // uncached group is answered by OrangeConfig with the same default.
                if (configs.containsKey(name)) {
                    return configs.get(name);
                } else {
                    return defaultValue;
                }
            } else {
                registerUpdate(groupName);
                return  OrangeConfig.getInstance().getConfig(groupName, name, defaultValue);

            }
        } catch (Throwable throwable) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroupAndName error:" + name, throwable);
            return "";
        }
    }

    @Override
    public String getCustomConfigsByGroup(String groupName) {
        try {
            if (TextUtils.isEmpty(groupName)) {
                return null;
            }
            // Null is passed as the default, so a missing custom config gives null.
            return OrangeConfig.getInstance().getCustomConfig(groupName, null);
        } catch (Throwable throwable) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroup error:" + groupName, throwable);
            return null;
        }
    }

    @Override
    public void registerListener(final String key, final ConfigListener configListener) {
        OConfigListener oConfigListener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                // Reacts only to the registered group and rereads its full map from OrangeConfig
                // rather than using the map passed in.
                if (s.equals(key)) {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(key);
                    if (configListener != null) {
                        configListener.onConfigUpdate(configs);
                    }
                }
            }
        };
        // A second registration for the same key replaces the stored wrapper, so
        // unregisterListener then removes only the latest one.
        mInitiateConfigListeners.put(key, oConfigListener);
        OrangeConfig.getInstance().registerListener(new String[]{key}, oConfigListener, true);
    }

    @Override
    public void unregisterListener(String key, ConfigListener configListener) {
        // The ConfigListener argument is not used; the wrapper stored for the key is what gets
        // unregistered.
        OConfigListener oConfigListener = mInitiateConfigListeners.remove(key);
        OrangeConfig.getInstance().unregisterListener(new String[]{key}, oConfigListener);
    }

    private void registerUpdate(String groupName) {
        // Double-checked under a class-wide lock, so concurrent first lookups of a group register
        // only one refresh listener.
        if (!mConfigListeners.containsKey(groupName)) {
            synchronized (ConfigProxy.class) {
                if (!mConfigListeners.containsKey(groupName)) {
                    OConfigListener listener = new OConfigListener() {
                        @Override
                        public void onConfigUpdate(String groupName, Map<String, String> configs) {
                            Map<String, String> newConfigs = OrangeConfig.getInstance().getConfigs(groupName);
                            if (newConfigs != null) {
                                // A null fetch leaves the previous cached map in place.
                                mConfigs.put(groupName, newConfigs);
                            }
                        }
                    };

                    mConfigListeners.put(groupName, listener);
                    OrangeConfig.getInstance().registerListener(new String[]{groupName}, listener, true);
                }
            }
        }
    }
}
