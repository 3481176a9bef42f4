// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.proxy): the kernel is not had here.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import java.util.List;

public interface RVPluginResourceManager {

    void savePluginModelList(List<PluginModel> plugins);

    PluginModel getRequiredPlugin(String appId, String pluginId);

    boolean isAvailable(AppModel appModel, List<PluginModel> plugins);

    void downloadPlugins(AppModel appModel, List<PluginModel> plugins, PluginDownloadCallback callback);

    void installPlugins(AppModel appModel, List<PluginModel> plugins,  PluginInstallCallback callback);

    String getInstallPath(AppModel appModel, PluginModel pluginModel);
}
