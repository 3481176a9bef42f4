/*
 * Holds an eagerly created shared instance that reports a fixed SDK version string.
 */
package com.ralrolia.android.econfig.version;

public class BuildInfo {

    private static BuildInfo s_instance   = new BuildInfo();

    static public BuildInfo getInstance() {
        return s_instance;
    }


    public String getSDKVersion() {
          return "1.0.27.1";
    }


}
