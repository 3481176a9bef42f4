// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
package com.alibaba.ariver.resource.api.appinfo;

public interface IAppUpdater {

    void updateApp(UpdateAppParam updateAppParam,   UpdateAppCallback updateAppCallback);

    void updatePlugin(UpdatePluginParam updatePluginParam,  UpdatePluginCallback updateAppCallback);
}
