// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api): the kernel is not had here.
package com.alibaba.ariver.resource.api;

import android.util.Pair;
import com.alibaba.ariver.resource.api.models.PluginModel;
import java.util.List;

public class PluginInstallCallback {

    public Object onFailed(int p0, String p1) { return null; }

    public Object onSuccess(List<Pair<PluginModel,String>> p0) { return null; }
}
