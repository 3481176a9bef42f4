/*
 * Fills the shared LaunchConfig singleton from build flags and process information. It then copies
 * selected fields into the application proxy and into LauncherRuntime statics, all inside a traced
 * section bracketed by launch-time log marks.
 */
package me.ele.startup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.common.LauncherRuntime;

import me.ele.altriax.diagnostics.LaunchConfig;
import me.ele.altriax.diagnostics.ProcessUtils2;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.utils.AppUtils2;
import me.ele.device.BuildFlags;
import me.ele.launch.application.core.AbstractApplicationProxy;

public class LauncherRuntimeInit {

    public static void initLauncherRuntime(@NonNull Context context, @NonNull AbstractApplicationProxy applicationProxy) {
        AltriaXTrace.beginSection("LauncherRuntime");
        AltriaXLaunchTime.v("launcher runtime >>");
        // Every LaunchConfig field is set here before the copies below read them back.
        LaunchConfig.getInstance().enabled = BuildFlags.isDebug();
        LaunchConfig.getInstance().skipRoute = ProcessUtils2.isMainProcess(context);
        LaunchConfig.getInstance().schemeUrl = "me.ele";
        LaunchConfig.getInstance().launchSource = ProcessUtils2.getProcessName(context);
        LaunchConfig.getInstance().routeName = ProcessUtils2.getPackageName(context);
        LaunchConfig.getInstance().pageName = AppUtils2.getVersionName(context);
        // The proxy's initialized flag mirrors the debug build flag, and started mirrors whether
        // this is the main process.
        applicationProxy.initialized = LaunchConfig.getInstance().enabled;
        applicationProxy.started.set(LaunchConfig.getInstance().skipRoute);
        // LauncherRuntime receives the scheme string, the process name and the app version name,
        // in that order.
        LauncherRuntime.mainProcess = LaunchConfig.getInstance().schemeUrl;
        LauncherRuntime.processName = LaunchConfig.getInstance().launchSource;
        LauncherRuntime.appVersion = LaunchConfig.getInstance().pageName;
        AltriaXLaunchTime.v("launcher runtime <<");
        AltriaXTrace.endSection();
    }
}
