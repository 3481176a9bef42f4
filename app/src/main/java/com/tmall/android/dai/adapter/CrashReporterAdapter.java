package com.tmall.android.dai.adapter;

/**
 * The host's crash reporter, to which DAI adds facts about native code it runs.
 */
public interface CrashReporterAdapter {

    void addNativeHeaderInfo(String key, String value);
}
