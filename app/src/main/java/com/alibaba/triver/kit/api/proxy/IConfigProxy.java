package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/**
 * The remote settings of the container, read by group and by name (ConfigProxy reads them
 * from the host's config center).
 */
public interface IConfigProxy extends Proxiable {

    /** Hears a group's settings change. */
    interface ConfigListener {
        void onConfigUpdate(Map<String, String> configs);
    }

    Map<String, String> getConfigsByGroup(String groupName);

    String getConfigsByGroupAndName(String groupName, String name, String defaultValue);

    String getCustomConfigsByGroup(String groupName);

    void registerListener(String groupName, ConfigListener listener);

    void unregisterListener(String groupName, ConfigListener listener);
}
