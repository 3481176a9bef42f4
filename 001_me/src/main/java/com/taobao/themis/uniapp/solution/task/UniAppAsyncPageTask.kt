/*
 * Page-creation task registered under TMSBasePageTask that can run as early as ON_LAUNCH_INIT on
 * the URGENT_DISPLAY executor. It reuses BaseUniAppPageTask's behavior and dependencies and only
 * widens the extra params it passes on.
 */
package com.taobao.themis.uniapp.solution.task

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchTaskType
import com.taobao.themis.kernel.launcher.launcher_ng.task.TMSBasePageTask
import com.taobao.themis.kernel.utils.enablePrerender

@TMSLaunchTaskType(superTask = TMSBasePageTask::class)
class UniAppAsyncPageTask : BaseUniAppPageTask() {

    companion object {
        private const val TAG = "UniAppAsyncPageTask"
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    override fun getThreadType(): ExecutorType {
        return ExecutorType.URGENT_DISPLAY
    }

    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return super.getDependencies()
    }

    /**
     * Starts from the parent's params and always sets isAsyncCreateRender. It sets isPreRender
     * only when prerendering is enabled for the instance, and copies renderConfig from the start
     * params' extraData when that key holds an object. For example, with prerender off and no
     * renderConfig, the result is the parent's params plus isAsyncCreateRender=true.
     */
    override fun getExtraParams(launchRuntime: TMSLaunchRuntime): JSONObject {
        val extraParams = super.getExtraParams(launchRuntime).apply {
            if (launchRuntime.instance.enablePrerender()) {
                put("isPreRender", true)
            }
            put("isAsyncCreateRender", true)
        }
        val renderConfig = launchRuntime.instance.startParams.extraData.getJSONObject("renderConfig")
        renderConfig?.let {
            extraParams.put("renderConfig", renderConfig)
        }
        return extraParams
    }

    override fun getName(): String {
        return TAG
    }

}
