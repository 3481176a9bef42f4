/*
 * Builds a task's log name and trace id from its name.
 */
@file:JvmName("ITMSLaunchTaskKt")

package com.taobao.themis.kernel.launcher.launcher_ng

fun ITMSLaunchTask.getLogName(): String = "Themis/Launch/$name"

fun ITMSLaunchTask.getLogTraceId(launchRuntime: TMSLaunchRuntime): String {
    // Example: trace id "t" and task name "A" give "t_A".
    return launchRuntime.launcherLogTraceId + "_" + name
}
