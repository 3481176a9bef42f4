/*
 * Callback for a plugin download; the success and failure hooks both do nothing unless overridden.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.PluginModel;

public class InnerPluginDownloadCallback {

    public void onSuccess(PluginModel pluginModel) { }

    public void onFailed(PluginModel pluginModel, int errorCode, String errorMessage) { }
}
