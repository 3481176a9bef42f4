// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.prepare): the kernel is not had here.
package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.app.api.EntryInfo;

import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;

import com.alibaba.ariver.resource.api.models.AppModel;

public class PrepareContext {

    public EntryInfo getEntryInfo() { return null; }

    public AppModel getAppModel() { return null; }

    public LaunchMonitorData getSceneParams() { return null; }

    public String getAppId() { return null; }

    public Object setupAppInfo(AppModel p0) { return null; }

    public Object setOriginHasAppInfo(boolean p0) { return null; }

    public Object updateMode;
}
