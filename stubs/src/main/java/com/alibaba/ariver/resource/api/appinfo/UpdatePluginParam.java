// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
package com.alibaba.ariver.resource.api.appinfo;

public class UpdatePluginParam {

    public Object getHostAppId() { return null; }

    public Object getPluginId() { return null; }

    public Object getRequiredVersion() { return null; }

    public Object getApp() { return null; }

    public Object getRequestParams() { return null; }

    public Object getApiContext() { return null; }
}
