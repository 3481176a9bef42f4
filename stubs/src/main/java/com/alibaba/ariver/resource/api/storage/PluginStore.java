// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.storage): the kernel is not had here.
package com.alibaba.ariver.resource.api.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;
import java.util.Map;

public class PluginStore {

    public Map<String,PluginModel> getAllPlugins() { return null; }
}
