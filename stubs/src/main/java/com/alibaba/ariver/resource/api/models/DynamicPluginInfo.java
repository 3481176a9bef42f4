// Stand-in for the mini-app kernel's resource models (com.alibaba.ariver.resource.api.models): the kernel is not had here.
package com.alibaba.ariver.resource.api.models;

import java.util.List;

/** The plugins an app loads at run time. */
public class DynamicPluginInfo {

    private List<PluginModel> pluginModels;

    public List<PluginModel> getPluginModels() {
        return pluginModels;
    }

    public void setPluginModels(List<PluginModel> pluginModels) {
        this.pluginModels = pluginModels;
    }
}
