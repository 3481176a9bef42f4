package com.taobao.themis.kernel.launcher.launcher_ng

/**
 * Launches one kind of instance: the tasks it starts with, and the listener that hears how each
 * task ended and picks what to do on a failure.
 */
interface ITMSLauncherNG {

    val taskList: Set<ITMSLaunchTask>

    val launcherListener: LauncherListener

    interface LauncherListener {

        fun onTaskSuccess(task: ITMSLaunchTask, launchRuntime: TMSLaunchRuntime)

        /** Returns the strategy that handles the failure; the task's own choice by default. */
        fun onTaskFail(
            task: ITMSLaunchTask,
            launchRuntime: TMSLaunchRuntime,
            errorHandleStrategy: ILaunchErrorHandleStrategy.HandleStrategy
        ): ILaunchErrorHandleStrategy.HandleStrategy
    }
}
