/*
 * Turns the RegistryCentral downgrade flag off at launch, wrapping the write in a trace section
 * and two launch-time marks.
 */
package me.ele.startup2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.rc.RegistryCentral;

public class RegistryCentralSwitchTask {
    private static transient IpChange $ipChange;
    public static void enableRegistryCentral() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99984")) {
            ipChange.ipc$dispatch("99984", new Object[0]);
            return;
        }
        AltriaXTrace.beginSection("RegistryCentralSwitch");
        AltriaXLaunchTime.v("registry central switch task >>");
        // This is the method's only state change; calling it again writes the same false value.
        RegistryCentral.downgrade.set(false);
        AltriaXLaunchTime.v("registry central switch task <<");
        AltriaXTrace.endSection();
    }
}
