/*
 * Holds one eagerly created BuildInfo instance that reports a fixed SDK version string.
 */
package com.ralrolia.android.uef.version;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BuildInfo {
    private static transient IpChange $ipChange;
    private static BuildInfo s_instance = new BuildInfo();

    public static BuildInfo getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93666")) {
            return (BuildInfo) ipChange.ipc$dispatch("93666", new Object[0]);
        }
        return s_instance;
    }

    public String getSDKVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93676")) {
            return (String) ipChange.ipc$dispatch("93676", new Object[]{this});
        }
        // A hard-coded constant; unlike Utils.getVersionName it reads nothing from the installed
        // package.
        return "1.0.20.1";
    }
}
