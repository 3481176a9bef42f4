// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
// The parameters of an app-info update: the main app and version asked for, the other apps, and how to ask.
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;
import android.util.Pair;

import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;

import java.util.Map;

public class UpdateAppParam {
    private Pair<String, String> requestMainPackage;
    private Map<String, String> requestApps;
    private boolean force;
    private Bundle extras;
    private UpdateMode updateMode;
    private AppInfoScene queryScene;

    public UpdateAppParam() {
    }

    public UpdateAppParam(String appId, String version) {
        this.requestMainPackage = new Pair<>(appId, version);
    }

    public Bundle getExtras() { return extras; }

    public String getExtra(String key) { return extras == null ? null : extras.getString(key); }

    public Object setRequestApps(Map<String,String> requestApps) { this.requestApps = requestApps; return this; }

    public AppInfoScene getQueryScene() { return queryScene; }

    public Pair<String,String> getRequestMainPackage() { return requestMainPackage; }

    public Map<String,String> getRequestApps() { return requestApps; }

    public boolean isForce() { return force; }

    public Object setForce(boolean force) { this.force = force; return this; }

    public Object setExtras(Bundle extras) { this.extras = extras; return this; }

    public Object setUpdateMode(UpdateMode updateMode) { this.updateMode = updateMode; return this; }

    public Object setQueryScene(AppInfoScene queryScene) { this.queryScene = queryScene; return this; }

    public UpdateMode getUpdateMode() { return updateMode; }
}
