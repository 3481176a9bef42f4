/*
 * Holds one process-wide set of launch-skip settings in public mutable fields, which start as
 * false or null; nothing here assigns them.
 */
package me.ele.altriax.launch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LaunchSkipConfig {

    private static transient IpChange $ipChange;

    public boolean enabled;

    public String schemeUrl;

    public String targetActivity;

    public String routeName;

    public String className;

    public boolean skipped;

    public String packageName;

    private LaunchSkipConfig() {
    }

    public static LaunchSkipConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101152")) {
            return (LaunchSkipConfig) ipChange.ipc$dispatch("101152", new Object[0]);
        }
        // The holder class is initialized on first use, so the JVM creates the instance exactly
        // once, on the first getInstance call.
        return SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        private static final LaunchSkipConfig INSTANCE = new LaunchSkipConfig();
    }
}
