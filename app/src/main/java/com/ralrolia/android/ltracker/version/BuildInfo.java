/*
 * Eagerly created singleton whose only method returns a fixed SDK version string.
 */
package com.ralrolia.android.ltracker.version;

/**
 * Build信息,版本信息
 *
 */
public class BuildInfo {
    private static BuildInfo s_instance = new BuildInfo();

    public static BuildInfo getInstance() {
        return s_instance;
    }

    public String getSDKVersion() {
        return "1.1.32";
    }
}
