/*
 * Per-plugin resource contract for an app: checks availability, gives the install path, and offers
 * two String-returning downloads, one of which also takes an InnerPluginDownloadCallback.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

public interface PluginResourceDelegate {

    boolean isAvailable(AppModel app, PluginModel plugin);

    String downloadApp(AppModel app,  PluginModel plugin);

    String downloadAppAsync(AppModel app,  PluginModel plugin,  InnerPluginDownloadCallback callback);

    String getInstallPath(AppModel appModel, PluginModel pluginModel);
}
