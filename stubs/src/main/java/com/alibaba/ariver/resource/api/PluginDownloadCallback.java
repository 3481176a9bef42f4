// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api): the kernel is not had here.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.PluginModel;

public class PluginDownloadCallback {

    public void onSuccess() { }

    public void onFailed(int code, String errMsg) { }

    public void onSingleFailed(PluginModel failItem, int code, String errMsg) { }
}
