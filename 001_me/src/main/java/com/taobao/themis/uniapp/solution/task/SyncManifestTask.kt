/*
 * Fetches the uni-app manifest with a blocking network request, checks it against the launch's
 * base info, and publishes the meta-info wrapper and first page into the launch runtime. The
 * request mode follows whether the manifest may be saved, and performance stages and RUM points
 * bracket the request. After a successful fetch the app id, the first page, an optional renderer
 * handoff to MainDocumentTask's data and, for external apps, the URL are checked in order. Any
 * failed check reports UNI_APP_DOWNGRADE and returns before anything is stored.
 */
package com.taobao.themis.uniapp.solution.task

import android.net.Uri
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchTaskType
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest
import com.taobao.themis.kernel.metaInfo.manifest.AppManifestManager
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.kernel.utils.rumPerformanceMonitor
import com.taobao.themis.uniapp.metaInfo.ManifestMetaInfoExtension
import com.taobao.themis.uniapp.solution.TMSUniAppLauncherNG
import com.taobao.themis.uniapp.utils.TMSUniAppMetaInfoUtils

@TMSLaunchTaskType(superTask = BaseManifestTask::class)
class SyncManifestTask : BaseManifestTask() {

    /**
     * With no dependencies this task may run before MainDocumentTask; its data is needed only when
     * the first page names a renderer.
     */
    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return emptySet()
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    override fun getThreadType(): ExecutorType {
        return ExecutorType.URGENT
    }

    override fun execute(launchRuntime: TMSLaunchRuntime, callback: ITMSLaunchTask.TaskResultCallback) {
        val instance = launchRuntime.instance
        val baseInfo = launchRuntime.getData(TMSUniAppUtils.UniAppBaseInfo::class.java)
        if (baseInfo == null) {
            callback.onFailure(TMSUniAppLauncherNG.UNI_APP_DOWNGRADE, TMSError.Manifest.UNKNOWN)
            TMSLogger.e(TAG, "baseInfo is null")
            return
        }
        // NOCACHE when the manifest may not be saved, LAUNCH otherwise.
        val requestMode = if (!TMSUniAppUtils.canSaveManifest(baseInfo))
            AppManifestManager.RequestMode.NOCACHE
        else {
            AppManifestManager.RequestMode.LAUNCH
        }
        instance.performanceMonitor.onStage("manifestFetchStart")
        val result = AppManifestManager.requestManifestSync(
            baseInfo.manifestUrl!!, null, requestMode, baseInfo.uniAppVersion
        )

        // Parse timestamps come from the result's extraParam when present; otherwise the current
        // time after the request returns is used for both points.
        instance.rumPerformanceMonitor()?.addPoint(
            "manifestParseStart",
            result.extraParam?.get("manifestParseStart")
                ?: System.currentTimeMillis().toString()
        )
        instance.rumPerformanceMonitor()?.addPoint(
            "manifestParseEnd",
            result.extraParam?.get("manifestParseEnd")
                ?: System.currentTimeMillis().toString()
        )
        instance.performanceMonitor.onStage("manifestFetchEnd")
        if (result.success && result.successData != null) {
            // A missing appInfo yields a null appId, which fails this check unless uniAppId is
            // also null.
            if (result.successData?.appInfo?.appId != baseInfo.uniAppId) {
                callback.onFailure(
                    TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                    TMSError.Manifest.APP_ID_DIS_MATCH
                )
                return
            }
            val metaInfoWrapper = TMSMetaInfoWrapper(ManifestMetaInfoExtension(result.successData!!, baseInfo))
            val uniPage = TMSUniAppMetaInfoUtils.getFirstLoadPage(baseInfo, metaInfoWrapper)
            if (uniPage == null) {
                callback.onFailure(
                    TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                    TMSError.Manifest.PAGE_ID_CAN_NOT_FOUND
                )
                TMSLogger.e(TAG, "uniPage is null")
                return
            }

            // The page's renderer is copied into MainDocumentTask's step data; absence of that
            // data fails the launch only when a renderer is set.
            uniPage.renderer?.let {
                val mainDocumentStepData = launchRuntime.getData(MainDocumentTask::class.java)
                if (mainDocumentStepData == null) {
                    callback.onFailure(
                        TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                        TMSError.Manifest.UNKNOWN
                    )
                    TMSLogger.e(TAG, "mainDocumentStep is null")
                    return
                }
                mainDocumentStepData.renderer = it
            }
            // Only external apps are URL-checked: the originating URL must equal the first page
            // URL under TMSUniAppUtils.equal.
            if (baseInfo.isExternal) {
                //如果是外链类型的uniapp，校验url
                if (!TMSUniAppUtils.equal(Uri.parse(baseInfo.originUrl), Uri.parse(uniPage.url))) {
                    callback.onFailure(
                        TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                        TMSError.Manifest.URL_NOT_MATCH
                    )
                    return
                }
            }
            // onGetAppManifest is called without the fourth argument used by RapidManifestTask,
            // before the runtime data is set.
            onGetAppManifest(launchRuntime, false, metaInfoWrapper)
            launchRuntime.setData(TMSMetaInfoWrapper::class.java, metaInfoWrapper)
            launchRuntime.setData(AppManifest.Page::class.java, uniPage)
            callback.onSuccess()
        } else {
            // A failed request or empty data is reported with the code prefixed as "TMS_ERR_MT_"
            // plus the error code.
            callback.onFailure(
                TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                TMSError("TMS_ERR_MT_${result.errorCode}", result.errorMsg, "")
            )
        }
    }

    override fun destroy() {
        super.destroy()
    }

    override fun getName(): String = TAG

    companion object {
        private const val TAG = "SyncManifestTask"
    }
}
