/*
 * Holds a singleton that reports a fixed SDK version string. getInstance returns the one instance,
 * and getSDKVersion returns the literal unless an IpChange dispatcher handles the call.
 */
package com.ralrolia.android.probe.version;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BuildInfo {
    private static transient IpChange $ipChange;
    /**
     * Created during class initialization, so getInstance never returns null.
     */
    private static BuildInfo s_instance = new BuildInfo();
    public static BuildInfo getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94557")) {
            return (BuildInfo) change.ipc$dispatch("94557", new Object[0]);
        } else {
            return s_instance;
        }
    }

    public String getSDKVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94566")) {
            return (String) change.ipc$dispatch("94566", new Object[]{this});
        } else {
            return "1.0.2.1";
        }
    }
}
