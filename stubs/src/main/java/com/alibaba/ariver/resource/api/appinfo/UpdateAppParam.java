// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
package com.alibaba.ariver.resource.api.appinfo;

import android.util.Pair;

import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;

import android.os.Bundle;
import java.util.Map;

public class UpdateAppParam {

    public Bundle getExtras() { return null; }

    public String getExtra(String p0) { return null; }

    public Object setRequestApps(Map<String,String> p0) { return null; }

    public AppInfoScene getQueryScene() { return null; }

    public Pair<String,String> getRequestMainPackage() { return null; }

    public Map<String,String> getRequestApps() { return null; }

    public boolean isForce() { return false; }

    public Object setForce(boolean p0) { return null; }

    public Object setExtras(Bundle p0) { return null; }

    public Object setUpdateMode(UpdateMode p0) { return null; }

    public Object setQueryScene(AppInfoScene p0) { return null; }

    public UpdateMode getUpdateMode() { return null; }
}
