/*
 * Checks the response headers of the fetched main document against the launching page and fails
 * the launch with a RELOAD strategy when they are incompatible. execute reads the MainDocumentTask
 * result and the AppManifest.Page from the launch runtime. It then runs two checks in order: the
 * content type against the page renderer, then the page version or, if that is not used, the
 * manifest version. Any mismatch sets needReload. The reload is reported only when the
 * force-reload switch is on; otherwise the task still succeeds.
 */
package com.taobao.themis.uniapp.solution.task

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.adapter.IWeexInnerAdapter
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.launcher.launcher_ng.ILaunchErrorHandleStrategy
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.getLogName
import com.taobao.themis.kernel.launcher.launcher_ng.getLogTraceId
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.uniapp.solution.TMSUniAppLauncherNG

/**
 * 检查接口拉包返回的Header头信息，有不兼容的情况，如果开启了[TMSConfigUtils.enableUniAppForceReload]，则强制触发reload
 */
class UniAppMainDocumentCheckTask : ITMSLaunchTask {

    override fun getName(): String {
        return TAG
    }

    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        // Both tasks must finish first, because execute reads their results from the runtime and
        // fails without them.
        return setOf(BaseManifestTask::class.java, MainDocumentTask::class.java)
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    override fun getThreadType(): ExecutorType {
        return ExecutorType.NORMAL
    }

    override fun execute(launchRuntime: TMSLaunchRuntime, callback: ITMSLaunchTask.TaskResultCallback) {
        val mainDocumentInfo = launchRuntime.getData(MainDocumentTask::class.java)

        //当没有MainDocumentHeader时直接结束
        val mainDocumentHeader = mainDocumentInfo?.documentHeader ?: run {
            // A missing header ends the task with the DO_NOTHING strategy, while a missing page
            // info further down asks for a uni-app downgrade instead.
            callback.onFailure(ILaunchErrorHandleStrategy.HandleStrategy.DO_NOTHING, TMSError.Manifest.UNKNOWN.apply {
                errorMsg = "documentHeader is null"
            })
            return
        }

        val pageInfo = launchRuntime.getData(AppManifest.Page::class.java) ?: kotlin.run {
            callback.onFailure(TMSUniAppLauncherNG.UNI_APP_DOWNGRADE, TMSError.Manifest.UNKNOWN.apply {
                errorMsg = "pageInfo is null"
            })
            return
        }

        // Header values are lists and only the first entry is used. This lookup matches the key
        // exactly, unlike the case-insensitive content-type search below.
        val mainDocumentManifestVersion = mainDocumentHeader["x-manifest-version"]?.getOrNull(0)
        //reload字段意味着需要走强制reload流程。
        var needReload = false
        // Holds the message of the last failing check, so a version mismatch overwrites an earlier
        // content-type message.
        var reloadMsg = ""

        //优先校验是否同Web的ContentType兼容，如果不兼容则直接走reload流程
        val contentType = mainDocumentHeader.entries.firstOrNull{ it.key.equals("content-type", true) }?.value?.getOrNull(0)?.trim()
        val renderer = pageInfo.renderer
        // The check is skipped, with no reload, when the header is absent, the config switch is
        // off, or the page has no renderer.
        if (contentType != null && TMSConfigUtils.enableCheckUniAppContentType() && renderer != null) {
            if (!isContentTypeMatch(renderer, contentType)) {
                needReload = true
                reloadMsg = "content-type incompatible"
                TMSLogger.e(getName(), "content-type incompatible. reload instance")
            }
        }

        val mainDocumentPageVersion = mainDocumentHeader["x-page-version"]?.getOrNull(0)
        // When the page-version header is present and its check is enabled, the manifest version
        // is never consulted, even if the page itself has no version.
        if (mainDocumentPageVersion != null && TMSConfigUtils.enableCheckPageVersion()) {
            //存在pageVersion，根据pageVersion校验是否需要走reload流程
            if (pageInfo.version != null && mainDocumentPageVersion != pageInfo.version) {
                needReload = true
                reloadMsg = "x-page-version incompatible"
                TMSLogger.e(getName(), "x-page-version incompatible. reload instance")
            }
        } else if (mainDocumentManifestVersion != null) {
            //不存在pageVersion，则根据manifestVersion校验是否需要走reload流程
            TMSLogger.d(getName(), "checking manifest version. mainDocumentManifestVersion[$mainDocumentManifestVersion] manifestVersion[${launchRuntime.instance.metaInfo?.appVersion}]")
            // If metaInfo is null, null is compared with the header string, which counts as a
            // mismatch and triggers reload.
            if (launchRuntime.instance.metaInfo?.appVersion != mainDocumentManifestVersion) {
                // 强制reload引擎
                needReload = true
                reloadMsg = "manifest version incompatible"
                TMSLogger.e(getName(), "manifest version incompatible. reload instance")
            }
        } else {
            TMSLogger.e(getName(), "mainDocumentManifestVersion is null")
        }

        if (needReload) {
            // With the switch off, a mismatch is only logged and execution falls through to
            // onSuccess.
            if (TMSConfigUtils.enableUniAppForceReload()) {
                val taskName = this@UniAppMainDocumentCheckTask.getLogName()
                val appId = launchRuntime.instance.getLogTraceId()
                val appName = getLogTraceId(launchRuntime)
                val sceneData = JSONObject().also { it["reloadMsg"] = reloadMsg }
                TMSRemoteLogger.e(taskName, "RELOAD", appId, appName, sceneData)
                // Records the reason in the launch monitor data under "tms_reload" before the
                // failure is reported.
                launchRuntime.instance.launchMonitorData.addExtra("tms_reload", reloadMsg)
                callback.onFailure(ILaunchErrorHandleStrategy.HandleStrategy.RELOAD, TMSError.Manifest.RELOAD.apply { this.errorMsg = reloadMsg })
                return
            }
        }
        callback.onSuccess()
    }

    /**
     * Uses substring tests. For example, "web" with "application/json" returns false. "weex"
     * returns true when no adapter or Accept header is available, and any other renderer always
     * returns true.
     */
    private fun isContentTypeMatch(renderer: String, contentType: String): Boolean {
        return when (renderer) {
            "web" -> {
                contentType.contains("text/html")
            }
            "weex" -> {
                val adapter = TMSAdapterManager.get(IWeexInnerAdapter::class.java)
                val weexAcceptHeader = adapter?.httpAcceptHeader

                if (weexAcceptHeader != null) {
                    // Passes when the Accept header string contains the whole response type, e.g.
                    // "text/html,application/json" contains "application/json".
                    weexAcceptHeader.contains(contentType)
                } else {
                    true
                }
            }
            else -> {
                true
            }
        }
    }

    override fun destroy() {
        super.destroy()
    }

    companion object {
        private const val TAG = "UniAppMainDocumentCheckTask"
    }
}
