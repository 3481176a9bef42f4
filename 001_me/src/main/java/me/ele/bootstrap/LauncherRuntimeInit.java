/*
 * Records process-wide launch information. It first fills ProcessConfig from the build flags, the
 * process info and the app version name. It then copies the debug and main-process values into the
 * given ApplicationContext, and the process and version fields into LauncherRuntime. The copies
 * read from ProcessConfig, so ProcessConfig has to be filled first. All of this runs between a
 * trace section and a pair of launch-log markers.
 */
package me.ele.bootstrap;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.common.LauncherRuntime;

import me.ele.ApplicationContext;
import me.ele.altriax.appinfo.ProcessConfig;
import me.ele.altriax.appinfo.ProcessInfo;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.base.utils.AppUtils2;
import me.ele.flags.BuildFlags;

public class LauncherRuntimeInit {

    public static void initLauncherRuntime(@NonNull Context context, @NonNull ApplicationContext applicationContext){
        TraceUtil.beginTrace("LauncherRuntime");
        LaunchTimeLog.logLaunch(new String[]{"launcher runtime >>"});
        ProcessConfig.getInstance().debug = BuildFlags.isDebug();
        ProcessConfig.getInstance().isMainProcess = ProcessInfo.isMainProcess(context);
        // The main process name is fixed, while processName is looked up for the current process.
        ProcessConfig.getInstance().mainProcess = "me.ele";
        ProcessConfig.getInstance().processName = ProcessInfo.getProcessName(context);
        ProcessConfig.getInstance().appName = ProcessInfo.getAppName(context);
        ProcessConfig.getInstance().appVersion = AppUtils2.getVersionName(context);

        applicationContext.debug = ProcessConfig.getInstance().debug;
        // isMainProcess is set through its setter, unlike the plain debug field above.
        applicationContext.isMainProcess.set(ProcessConfig.getInstance().isMainProcess);

        LauncherRuntime.mainProcess = ProcessConfig.getInstance().mainProcess;
        LauncherRuntime.processName = ProcessConfig.getInstance().processName;
        LauncherRuntime.appVersion = ProcessConfig.getInstance().appVersion;
        LaunchTimeLog.logLaunch(new String[]{"launcher runtime <<"});
        TraceUtil.endTrace();
    }
}
