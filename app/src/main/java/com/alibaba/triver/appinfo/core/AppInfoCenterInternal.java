package com.alibaba.triver.appinfo.core;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

public class AppInfoCenterInternal {

    public Object setCommonConfig(long p0, long p1) { return null; }

    public Object setImportantConfig(List<ConfigItem> p0) { return null; }

    public Object dataSync() { return null; }

    public Object updateAppInfo(AppRequestParams p0, AppInfoCallBack p1) { return null; }

    public Object syncLoad(AppRequestParams p0, AppInfoCallBack p1) { return null; }

    public AppInfoStrategy checkAppInfo(String p0, String p1) { return null; }

    public AppModel getAppInfo(String p0, String p1, String p2) { return null; }

    public Object clearUnusedCache(long p0) { return null; }

    public Object clearAllCache() { return null; }

    public static class ConfigItem {
    }
}
