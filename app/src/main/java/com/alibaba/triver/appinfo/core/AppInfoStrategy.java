package com.alibaba.triver.appinfo.core;

/**
 * How an app's info is to be got before it starts: the stored copy is fresh and needs no update
 * (NONE), there is no usable copy and it must be loaded first (SYNC_LOAD), the stored copy is used
 * while it refreshes (ASYNC_LOAD), or its refresh already runs (ALREADY_ASYNC_LOAD).
 */
public enum AppInfoStrategy {
    NONE, SYNC_LOAD, ASYNC_LOAD, ALREADY_ASYNC_LOAD;

    public String getName() {
        return name();
    }
}
