package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;

/**
 * One row of the cached_plugin_info table: a plugin's info with its version and use times.
 */
public class PluginInfoDao {
    public long id;
    public String pluginId;
    public PluginModel pluginInfo;
    public long lastUsedTimeStamp;
    public long lastRequestTimeStamp;
    public String version;
    public String type;
    public String extra;
}
