/*
 * Stand-in for the remote configuration SDK's ConfigCache: the namespaces that OrangeConfig has
 * loaded, one ConfigDO each.
 */
package com.taobao.orange.cache;

import com.taobao.orange.GlobalOrange;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.model.ConfigDO;

import java.util.Map;

public class ConfigCache {

    /** The namespace's ConfigDO, or null when it is not loaded. */
    public Object getConfigObj(String namespace) {
        Map<String, String> values = OrangeConfig.getInstance().getLoadedConfigs(namespace);
        if (values == null) {
            return null;
        }
        ConfigDO config = new ConfigDO();
        config.name = namespace;
        config.appVersion = GlobalOrange.appVersion;
        config.version = String.valueOf(OrangeConfig.getInstance().getVersion());
        config.content = values;
        return config;
    }
}
