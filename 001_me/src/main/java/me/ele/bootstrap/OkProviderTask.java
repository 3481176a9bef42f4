package me.ele.bootstrap;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.component2.OkProvider;

public class OkProviderTask {
    /**
     * Only switches on the OkProvider class lock, wrapped in trace and log markers.
     */
    public static void runOkProviderTask(){
        TraceUtil.beginTrace("OKProvider");
        LaunchTimeLog.logLaunch(new String[]{"ok provider task >>"});
        OkProvider.classLockEnabled.set(true);
        LaunchTimeLog.logLaunch(new String[]{"ok provider task <<"});
        TraceUtil.endTrace();
    }
}
