/*
 * Launch task that requests the app manifest asynchronously and hands it to later launch steps.
 * execute picks a request mode from whether the manifest may be saved. It fails early with a
 * downgrade strategy when there is no manifest URL, and otherwise completes inside the request
 * callback. On success it stores the response, registers itself in the launch runtime's data under
 * its own class so others can call getResult, reports success, then sends a remote log of the
 * manifest and version headers. A failed response, or one without success data, reports failure
 * with a do-nothing strategy.
 */
package com.taobao.themis.uniapp.solution.task

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.launcher.launcher_ng.ILaunchErrorHandleStrategy
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.getLogTraceId
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.metaInfo.manifest.AppManifestManager
import com.taobao.themis.kernel.metaInfo.manifest.request.ManifestRequestClient
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.uniapp.solution.TMSUniAppLauncherNG

/**
 * 异步请求manifest的task
 */
class AsyncManifestTask(private val baseInfo: TMSUniAppUtils.UniAppBaseInfo, private val metaInfo: TMSMetaInfoWrapper) : ITMSLaunchTask {

    companion object {
        private const val TAG = "AsyncManifestTask"
    }

    /**
     * Stays null until a successful callback, and is assigned before the task registers itself in
     * the runtime.
     */
    private var result: ManifestRequestClient.Result? = null

    /**
     * Empty set, so this task waits on no other launch task.
     */
    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return emptySet()
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    override fun getThreadType(): ExecutorType {
        return ExecutorType.NORMAL
    }

    override fun execute(launchRuntime: TMSLaunchRuntime, callback: ITMSLaunchTask.TaskResultCallback) {
        // UPDATE is used only when TMSUniAppUtils allows saving this app's manifest; otherwise the
        // request uses NOCACHE.
        val mode =  if (TMSUniAppUtils.canSaveManifest(baseInfo)) AppManifestManager.RequestMode.UPDATE else AppManifestManager.RequestMode.NOCACHE
        val manifestUrl = baseInfo.manifestUrl

        // No request is made without a URL, and this failure carries UNI_APP_DOWNGRADE instead of
        // the DO_NOTHING used when a request fails.
        if (manifestUrl == null) {
            callback.onFailure(TMSUniAppLauncherNG.UNI_APP_DOWNGRADE, TMSError.Manifest.UNKNOWN)
            TMSLogger.e(TAG, "manifestUrl is null")
            return
        }
        AppManifestManager.requestManifestASync(manifestUrl, null, mode, object: AppManifestManager.RequestCallback{
            override fun onCallback(result: ManifestRequestClient.Result) {
                if (result.success && result.successData != null) {
                    this@AsyncManifestTask.result = result
                    // The task is registered only on success and keyed by its own class, so
                    // whoever reads this entry finds a non-null result.
                    launchRuntime.setData(AsyncManifestTask::class.java, this@AsyncManifestTask)
                    // Success is reported first; the remaining lines in this branch only build and
                    // send the remote log entry.
                    callback.onSuccess()

                    // 埋点
                    val currnetVersion = metaInfo.appVersion
                    val deprecatedVersions = result.headers?.get("x-deprecated-versions")
                    val revalidateVersion = result.headers?.get("x-revalidate-version")
                    val string = getLogTraceId(launchRuntime)
                    // The sub trace id is generated from the same launch trace id that is passed
                    // as the log's trace id.
                    val logSubTraceId = TMSRemoteLogger.generateSubTraceId(getLogTraceId(launchRuntime))

                    val jsonObject = JSONObject()
                    // Serializes successData to a JSON string and parses it back, giving a
                    // JSONObject form of the manifest for the log.
                    jsonObject["manifest"] = JSONObject.parseObject(JSON.toJSONString(result.successData))
                    // A missing deprecated-versions header is logged as an empty string, while a
                    // missing revalidate header is stored as null.
                    jsonObject["x-deprecated-versions"] = deprecatedVersions ?: ""
                    jsonObject["currentVersion"] = currnetVersion
                    jsonObject["x-revalidate-version"] = revalidateVersion

                    TMSRemoteLogger.i("Themis/AppInfo", "ON_GET_ASYNC_MANIFEST", string, logSubTraceId, jsonObject)
                } else {
                    callback.onFailure(ILaunchErrorHandleStrategy.HandleStrategy.DO_NOTHING, TMSError.Manifest.UNKNOWN)
                    TMSLogger.e(TAG, "async manifest request failed")
                }
            }
        })
    }

    override fun destroy() {
        super.destroy()
    }

    fun getResult(): ManifestRequestClient.Result? {
        return result
    }

    override fun getName(): String {
        return TAG
    }

}
