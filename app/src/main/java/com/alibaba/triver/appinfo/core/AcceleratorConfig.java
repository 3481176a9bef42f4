package com.alibaba.triver.appinfo.core;

import java.util.List;

/**
 * The stored app-info refresh settings, in seconds: how long a stored app info is used as it is
 * (maxSyncTime), how long it may still be used while it refreshes (maxAsyncTime), and the apps
 * (ConfigItem) that are refreshed ahead.
 */
public class AcceleratorConfig {

    private long maxSyncTime = 5 * 60;

    private long maxAsyncTime = 30 * 60;

    private List<ConfigItem> importantList;

    public long getMaxSyncTime() {
        return maxSyncTime;
    }

    public void setMaxSyncTime(long maxSyncTime) {
        this.maxSyncTime = maxSyncTime;
    }

    public long getMaxAsyncTime() {
        return maxAsyncTime;
    }

    public void setMaxAsyncTime(long maxAsyncTime) {
        this.maxAsyncTime = maxAsyncTime;
    }

    public List<ConfigItem> getImportantList() {
        return importantList;
    }

    public void setImportantList(List<ConfigItem> importantList) {
        this.importantList = importantList;
    }

    /** One app that is refreshed ahead: its id and the version asked for ("*" for the newest). */
    public static class ConfigItem {
        private String appId;
        private String version;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
