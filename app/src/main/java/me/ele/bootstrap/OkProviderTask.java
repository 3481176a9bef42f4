package me.ele.bootstrap;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.component2.OKProvider;

public class OkProviderTask {
    /**
     * Only switches on the OKProvider class lock, wrapped in trace and log markers.
     */
    public static void runOkProviderTask(){
        TraceUtil.beginTrace("OKProvider");
        LaunchTimeLog.logLaunch(new String[]{"ok provider task >>"});
        OKProvider.syncByClass.set(true);
        LaunchTimeLog.logLaunch(new String[]{"ok provider task <<"});
        TraceUtil.endTrace();
    }
}
