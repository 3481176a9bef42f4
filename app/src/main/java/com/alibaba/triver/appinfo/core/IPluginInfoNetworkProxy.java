/*
 * Declares a pluggable contract that says whether it handles a plugin request and fetches updated
 * plugin information.
 */
package com.alibaba.triver.appinfo.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.models.PluginModel;

public interface IPluginInfoNetworkProxy extends Proxiable {

    /**
     * Reports whether this implementation handles the given app, plugin id and version.
     */
    boolean canHandleRequest(App app, String pluginId, String version);

    PluginModel updatePluginInfo(UpdatePluginParam param);
}
