/*
 * Holds one eagerly created shared instance that reports a fixed SDK version string.
 */
package com.ralrolia.android.traceless.version;

public class BuildInfo {

    private static BuildInfo s_instance = new BuildInfo();

    public static BuildInfo getInstance() {
        return s_instance;
    }

    /**
     * Get lesser version
     */
    public String getSDKVersion() {
        return "1.0.5.1";
    }

}
