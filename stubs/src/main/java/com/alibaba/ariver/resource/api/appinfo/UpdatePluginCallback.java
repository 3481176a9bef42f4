// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.PluginModel;

public class UpdatePluginCallback {

    public Object onError(UpdateAppException p0) { return null; }

    public Object onSuccess(PluginModel p0) { return null; }
}
