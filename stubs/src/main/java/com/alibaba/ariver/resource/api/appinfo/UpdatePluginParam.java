// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;
import com.alibaba.ariver.app.api.App;

public class UpdatePluginParam {

    public String getHostAppId() { return null; }

    public String getPluginId() { return null; }

    public String getRequiredVersion() { return null; }

    public App getApp() { return null; }

    public Bundle getRequestParams() { return null; }

    public Object getApiContext() { return null; }
}
