/*
 * Startup step that sets RegistryCentral's static downgrade flag to false. The write sits inside a
 * trace section and between entry and exit launch-log lines, so its duration shows in launch
 * timing.
 */
package me.ele.bootstrap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.rc.RegistryCentral;

public class RegistryCentralTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1596354237);
    }

    public static void run() {
        IpChange ipChange = $ipChange;
        // A supported IpChange receives the call instead, which skips the trace, both log lines
        // and the flag reset.
        if (AndroidInstantRuntime.support(ipChange, "108609")) {
            ipChange.ipc$dispatch("108609", new Object[0]);
            return;
        }

        TraceUtil.beginTrace("RegistryCentral");
        LaunchTimeLog.logLaunch("registry central task >>");
        // The flag is static on RegistryCentral, so any later reader sees false once this step has
        // run.
        RegistryCentral.downgrade.set(false);
        LaunchTimeLog.logLaunch("registry central task <<");
        TraceUtil.endTrace();
    }
}
