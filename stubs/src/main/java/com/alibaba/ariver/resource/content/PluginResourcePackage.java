// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.content): the kernel is not had here.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

/** The package of one plugin that an app uses, named by the plugin's id. */
public class PluginResourcePackage extends BaseResourcePackage {

    public PluginResourcePackage(AppModel appModel, PluginModel pluginModel, ResourceContext resourceContext) {
        super(pluginModel == null ? null : pluginModel.getAppId(), resourceContext);
    }
}
