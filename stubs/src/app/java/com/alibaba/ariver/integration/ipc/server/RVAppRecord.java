// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration.ipc.server): the kernel is not had here.
package com.alibaba.ariver.integration.ipc.server;

import android.app.ActivityManager;
import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the kernel's server process keeps of one started mini-app, and values put on it. */
public class RVAppRecord {
    private final String appId;
    private final long startToken;
    private final Bundle startParams;
    private final Bundle sceneParams;
    private AppModel appModel;
    private Class<?> activityClz;
    private ActivityManager.RunningTaskInfo runningTaskInfo;
    private final Map<String, Object> objectValues = new ConcurrentHashMap<>();

    public RVAppRecord(String appId, long startToken, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startToken = startToken;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.sceneParams = sceneParams == null ? new Bundle() : sceneParams;
    }

    public Bundle getStartParams() { return startParams; }

    public String getAppId() { return appId; }

    public long getStartToken() { return startToken; }

    public Bundle getSceneParams() { return sceneParams; }

    /** Ends the client of this record: with no kernel, it only drops the record. */
    public void finishClient() {
        com.alibaba.ariver.integration.RVMain.removeAppRecord(startToken);
    }

    public AppModel getAppModel() { return appModel; }

    public void setAppModel(AppModel appModel) { this.appModel = appModel; }

    public Class<?> getActivityClz() { return activityClz; }

    public void setActivityClz(Class<?> activityClz) { this.activityClz = activityClz; }

    public ActivityManager.RunningTaskInfo getRunningTaskInfo() { return runningTaskInfo; }

    public void setRunningTaskInfo(ActivityManager.RunningTaskInfo runningTaskInfo) { this.runningTaskInfo = runningTaskInfo; }

    public void putObjectValue(String key, Object value) {
        if (key == null) return;
        if (value == null) objectValues.remove(key); else objectValues.put(key, value);
    }

    public Object getObjectValue(String key) { return key == null ? null : objectValues.get(key); }

    public boolean containsKey(String key) { return key != null && objectValues.containsKey(key); }
}
