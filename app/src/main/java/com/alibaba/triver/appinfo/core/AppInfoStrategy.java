package com.alibaba.triver.appinfo.core;

/**
 * How an app's info is got before it starts: no usable copy (NONE), a stored copy that must be
 * refreshed first (SYNC_LOAD), one that is used while it refreshes (ASYNC_LOAD), or one whose
 * refresh already runs (ALREADY_ASYNC_LOAD).
 */
public enum AppInfoStrategy {
    NONE, SYNC_LOAD, ASYNC_LOAD, ALREADY_ASYNC_LOAD
}
