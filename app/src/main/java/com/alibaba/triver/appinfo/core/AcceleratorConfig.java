package com.alibaba.triver.appinfo.core;

/**
 * The stored app-info refresh settings: how long, in seconds, a stored app info may be used
 * while it refreshes, and the apps (ConfigItem) that are refreshed ahead.
 */
public class AcceleratorConfig {

    private long maxAsyncTime;

    public long getMaxAsyncTime() {
        return maxAsyncTime;
    }

    public void setMaxAsyncTime(long maxAsyncTime) {
        this.maxAsyncTime = maxAsyncTime;
    }

    /** One app that is refreshed ahead. */
    public static class ConfigItem {
    }
}
