/*
 * Decides, after the manifest request, whether a uni-app launch may go on with the running
 * version, must reload, or must downgrade. It reads the request result stored by AsyncManifestTask
 * and the running version from TMSMetaInfoWrapper in the launch runtime. When the force-reload
 * switch is on, it checks two response headers, x-revalidate-version and then
 * x-deprecated-versions. Every path ends with a single callback call, either onSuccess or
 * onFailure with a handling strategy, and then returns.
 */
package com.taobao.themis.uniapp.solution.task

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.launcher.launcher_ng.ILaunchErrorHandleStrategy
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.getLogName
import com.taobao.themis.kernel.launcher.launcher_ng.getLogTraceId
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.metaInfo.manifest.AppManifestManager
import com.taobao.themis.kernel.metaInfo.manifest.request.ManifestRequestClient
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.uniapp.solution.TMSUniAppLauncherNG
import com.taobao.themis.utils.TMSCommonUtils

class ForceUpdateCheckTask : ITMSLaunchTask {
    companion object {
        private const val TAG = "ForceUpdateCheckTask"
    }

    override fun getName(): String {
        return TAG
    }

    /**
     * Declaring AsyncManifestTask as a dependency is what lets execute read that task's result
     * from the runtime with getData.
     */
    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return setOf(AsyncManifestTask::class.java)
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    override fun getThreadType(): ExecutorType {
        return ExecutorType.NORMAL
    }

    override fun execute(launchRuntime: TMSLaunchRuntime, callback: ITMSLaunchTask.TaskResultCallback) {
        val asyncManifestTask = launchRuntime.getData(
            AsyncManifestTask::class.java
        )
        // The task may be missing or may not yet hold a result; both cases fail with DO_NOTHING,
        // so the launch is not reloaded or downgraded here.
        val result: ManifestRequestClient.Result? = asyncManifestTask?.result
        if (result == null) {
            val error: TMSError = TMSError.Manifest.UNKNOWN
            error.errorMsg = "asyncManifestTask is null"
            callback.onFailure(
                ILaunchErrorHandleStrategy.HandleStrategy.DO_NOTHING,
                error
            )
            return
        }
        val metaInfo = launchRuntime.getData(
            TMSMetaInfoWrapper::class.java
        )
        if (metaInfo == null) {
            val error: TMSError = TMSError.Manifest.UNKNOWN
            error.errorMsg = "metaInfo is null"
            callback.onFailure(
                ILaunchErrorHandleStrategy.HandleStrategy.DO_NOTHING,
                error
            )
            return
        }
        // Each header value is nullable; a missing header simply skips its check below.
        val currentVersion = metaInfo.appVersion
        val manifestVersion = result.successData?.appInfo?.version
        val deprecatedVersionsHeader = result.headers?.get("x-deprecated-versions")
        val reloadVersionHeader = result.headers?.get("x-revalidate-version")
        // With the switch off, neither header is looked at and the task always succeeds once both
        // runtime objects exist.
        if (TMSConfigUtils.enableUniAppForceReload()) {
            // The server asks for a reload when it requires a newer version than the running one
            if (reloadVersionHeader != null) {
                // Only a positive compareVersion result, meaning the header ranks above the
                // running version, forces a reload. An equal or lower value falls through to the
                // deprecated-versions check.
                if (TMSCommonUtils.compareVersion(reloadVersionHeader, currentVersion) > 0) {
                    TMSRemoteLogger.e(
                        getLogName(),
                        "RELOAD",
                        launchRuntime.instance.getLogTraceId(),
                        getLogTraceId(launchRuntime),
                        JSONObject().apply {
                            put("reloadParams", JSONObject().apply {
                                put(
                                    "x-revalidate-version",
                                    result.headers?.get("x-revalidate-version")
                                )
                                put("currentVersion", currentVersion)
                            })
                        }
                    )
                    callback.onFailure(
                        ILaunchErrorHandleStrategy.HandleStrategy.RELOAD,
                        TMSError.Manifest.RELOAD.apply {
                            errorMsg = "x-revalidate-version is greater than currentVersion"
                        }
                    )
                    return
                }
            }
            // Matching is exact on each comma-separated piece with no trimming. For example,
            // "1.0.0, 1.0.1" yields " 1.0.1", which does not match a current version of "1.0.1".
            val deprecatedVersions = deprecatedVersionsHeader?.split(",")
            if (deprecatedVersionsHeader != null && deprecatedVersions?.contains(currentVersion) == true) {
                // If even the latest manifest is deprecated, drop the cache and downgrade instead of reloading
                if (deprecatedVersions.contains(manifestVersion)) {
                    TMSRemoteLogger.e(
                        getLogName(),
                        "ON_ERROR",
                        launchRuntime.instance.getLogTraceId(),
                        getLogTraceId(launchRuntime),
                        JSONObject().apply {
                            put("errorMsg", "latest version is in x-deprecated-versions")
                        }
                    )
                    // Drops the cached manifest for this app so later launches do not pick up the
                    // deprecated version again. This is skipped when the result carries no appId.
                    result.successData?.appInfo?.appId?.let {
                        AppManifestManager.removeManifest(it)
                    }
                    callback.onFailure(
                        TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                        TMSError.TMS_ERR_DEPRECATED_DOWNGRADE
                    )
                    return
                }
                // The running version is deprecated but the manifest offers a version outside the
                // list, so a reload can pick up the newer one.
                TMSRemoteLogger.e(
                    getLogName(),
                    "RELOAD",
                    launchRuntime.instance.getLogTraceId(),
                    getLogTraceId(launchRuntime),
                    JSONObject().apply {
                        put("reloadParams", JSONObject().apply {
                            put(
                                "x-deprecated-versions",
                                result.headers?.get("x-deprecated-versions")
                            )
                            put("currentVersion", currentVersion)
                        })
                    }
                )
                callback.onFailure(
                    ILaunchErrorHandleStrategy.HandleStrategy.RELOAD,
                    TMSError.Manifest.RELOAD.apply {
                        errorMsg = "current version is in x-deprecated-versions"
                    }
                )
                return
            }
        }
        // Reached when the switch is off, or when neither header asks for a newer or
        // non-deprecated version.
        callback.onSuccess()
    }

    override fun destroy() {
        super.destroy()
    }
}
