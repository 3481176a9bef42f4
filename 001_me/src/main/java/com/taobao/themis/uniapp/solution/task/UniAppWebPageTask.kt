/*
 * Defines the page launch task for uni apps using the web renderer, registered as a variant of
 * TMSBasePageTask. It keeps the page behaviour of BaseUniAppPageTask and only changes scheduling:
 * it also waits for the UC kernel readiness task, runs on the UI executor, and cannot start before
 * an activity is bound.
 */
package com.taobao.themis.uniapp.solution.task

import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchTaskType
import com.taobao.themis.kernel.launcher.launcher_ng.task.TMSBasePageTask
import com.taobao.themis.web.solution.TMSWaitUCReadyTask

@TMSLaunchTaskType(superTask = TMSBasePageTask::class)
class UniAppWebPageTask : BaseUniAppPageTask() {

    /**
     * Built once when the task is constructed, so getDependencies returns the same set, the
     * inherited dependencies plus the UC wait task, on every call.
     */
    private val dependencies = mutableSetOf<Class<out ITMSLaunchTask>>().apply {
        addAll(super.getDependencies()) //桥接的Page task需要追加
        add(TMSWaitUCReadyTask::class.java) //等待UC内核初始化
    }

    override fun getName(): String {
        return TAG
    }

    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return dependencies
    }

    override fun getThreadType(): ExecutorType {
        return ExecutorType.UI
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.HAS_BIND_ACTIVITY
    }

    companion object {
        private const val TAG = "UniAppWebPageTask"
    }
}
