/*
 * Tab container feature switch. isEnabled reports true unless the instant runtime dispatches the
 * call elsewhere, and no configuration is read.
 */
package me.ele.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

@Singleton
public class TabContainerFeatureGate {
    private static transient IpChange $ipChange;

    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60060")) {
            return (Boolean) change.ipc$dispatch("60060", new Object[0]);
        }
        boolean grayEnable = true;
        return grayEnable;
    }
}
