/* Stand-in for the dynamic-feature (split install) SDK: what holds the plugin manager. */
package com.alibaba.android.split.manager;

public interface IPluginContainer {
    PluginManager getPluginManager();
}
