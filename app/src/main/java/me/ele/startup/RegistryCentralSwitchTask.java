/*
 * Clears RegistryCentral's downgrade flag. A trace section and launch-time log lines surround the
 * step so it shows up in startup timing.
 */
package me.ele.startup;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.rc.RegistryCentral;

public class RegistryCentralSwitchTask {

    public static void enableRegistryCentral() {
        AltriaXTrace.beginSection("RegistryCentralSwitch");
        AltriaXLaunchTime.v("registry central switch task >>");
        RegistryCentral.downgrade.set(false);
        AltriaXLaunchTime.v("registry central switch task <<");
        AltriaXTrace.endSection();
    }
}
