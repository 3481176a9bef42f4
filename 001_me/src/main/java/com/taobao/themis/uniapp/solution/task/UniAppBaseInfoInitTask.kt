/*
 * First uni-app launch step: parses the instance url, tries the locally cached manifest, and
 * publishes its results into the launch runtime with setData, keyed by class, for later tasks to
 * read. It has no dependencies and runs from ON_LAUNCH_INIT on the URGENT_DISPLAY executor. Launch
 * monitor points and performance stages bracket the manifest cache read.
 */
package com.taobao.themis.uniapp.solution.task

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.getLogName
import com.taobao.themis.kernel.launcher.launcher_ng.getLogTraceId
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest
import com.taobao.themis.kernel.metaInfo.manifest.AppManifestManager
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.uniapp.metaInfo.ManifestMetaInfoExtension
import com.taobao.themis.uniapp.solution.TMSUniAppLauncherNG
import com.taobao.themis.uniapp.utils.TMSUniAppMetaInfoUtils

/**
 * Parses the uni-app url and, if a locally cached manifest is available,
 * prepares the meta info and the first page to load.
 */
class UniAppBaseInfoInitTask : ITMSLaunchTask {

    companion object {
        private const val TAG = "UniAppBaseInfoInitTask"
    }

    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return emptySet()
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    override fun getThreadType(): ExecutorType {
        return ExecutorType.URGENT_DISPLAY
    }

    override fun execute(launchRuntime: TMSLaunchRuntime, callback: ITMSLaunchTask.TaskResultCallback) {
        val instance = launchRuntime.instance
        instance.getLaunchMonitorData().addPoint("manifestStepStart")
        instance.performanceMonitor.onStage("manifestLoadStart")
        val url = launchRuntime.instance.url
        val uniAppBaseInfo = TMSUniAppUtils.parseUniAppUrl(url)
        // This is the only failure path: a url that cannot be parsed, or one without a uni-app id,
        // reports UNI_APP_DOWNGRADE with URL_EMPTY.
        if (uniAppBaseInfo == null || uniAppBaseInfo.uniAppId == null) {
            callback.onFailure(TMSUniAppLauncherNG.UNI_APP_DOWNGRADE, TMSError.Manifest.URL_EMPTY)
            return
        }
        // rapidMode selects the label recorded in both the launch monitor and the performance
        // monitor.
        val uniappMode = if (uniAppBaseInfo.rapidMode) "rapid" else "default"
        instance.getLaunchMonitorData().addExtra("uniappMode", uniappMode)
        instance.performanceMonitor.onProperty("uniappMode", uniappMode)

        instance.performanceMonitor.onStage("manifestCacheReadStart")
        val appManifestDao = AppManifestManager.loadLocalManifest(uniAppBaseInfo)
        val manifest = appManifestDao?.appManifest
        instance.performanceMonitor.onStage("manifestCacheReadEnd")
        instance.getLaunchMonitorData().addPoint("manifestCacheReadEnd")
        // Stored before the manifest check, so the parsed base info is available even when no
        // cached manifest exists.
        launchRuntime.setData(TMSUniAppUtils.UniAppBaseInfo::class.java, uniAppBaseInfo)
        // A missing cache is not an error: the task succeeds and leaves the meta info and the
        // first page unset.
        if (manifest == null) {
            callback.onSuccess()
            return
        }
        val metaInfoWrapper = TMSMetaInfoWrapper(ManifestMetaInfoExtension(manifest, uniAppBaseInfo))
        // The first page is resolved from the parsed url info together with the cached manifest
        // wrapped as meta info.
        val firstLoadPage = TMSUniAppMetaInfoUtils.getFirstLoadPage(uniAppBaseInfo, metaInfoWrapper)

        // Without a resolvable first page the task still reports success and logs the problem.
        // Neither the meta info wrapper nor a page is stored in that case.
        if (firstLoadPage == null) {
            callback.onSuccess()
            TMSLogger.e(TAG, "cannot get first page info for main document request")
            return
        }
        // Both values are stored only when the manifest and the first page were both found. The
        // remote log then records that the local manifest was usable.
        launchRuntime.setData(TMSMetaInfoWrapper::class.java, metaInfoWrapper)
        launchRuntime.setData(AppManifest.Page::class.java, firstLoadPage)
        TMSRemoteLogger.i(
            getLogName(),
            "LOCAL_MANIFEST_VALID",
            getLogTraceId(launchRuntime.instance),
            getLogTraceId(launchRuntime),
            JSONObject()
        )
        callback.onSuccess()
    }

    override fun destroy() {
        super.destroy()
    }

    override fun getName(): String {
        return TAG
    }
}
