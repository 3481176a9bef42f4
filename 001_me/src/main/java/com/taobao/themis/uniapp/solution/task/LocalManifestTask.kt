/*
 * Validates a launch from the locally cached manifest, using data that earlier tasks, starting
 * from UniAppBaseInfoInitTask, put into the launch runtime. It needs three runtime objects: the
 * meta info, the target page, and the uni-app base info. If any of them is missing, it fails with
 * the uni-app downgrade strategy. Otherwise it passes the meta info to onGetAppManifest. For
 * external launches, it may then downgrade when the launch URL does not match the cached page URL.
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
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.uniapp.solution.TMSUniAppLauncherNG
import com.taobao.themis.utils.TMSUrlUtils

@TMSLaunchTaskType(superTask = BaseManifestTask::class)
class LocalManifestTask : BaseManifestTask() {

    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return setOf(UniAppBaseInfoInitTask::class.java)
    }

    override fun getName(): String {
        return TAG
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    override fun getThreadType(): ExecutorType {
        // Runs on the URGENT_DISPLAY executor.
        return ExecutorType.URGENT_DISPLAY
    }

    override fun execute(launchRuntime: TMSLaunchRuntime, callback: ITMSLaunchTask.TaskResultCallback) {
        val metaInfo = launchRuntime.getData(TMSMetaInfoWrapper::class.java)
        // Each missing-object branch reports failure before logging. The log text here says
        // manifest, but the object checked is the meta info.
        if (metaInfo == null) {
            callback.onFailure(TMSUniAppLauncherNG.UNI_APP_DOWNGRADE, TMSError.Manifest.UNKNOWN)
            TMSLogger.e(TAG, "local manifest is null")
            return
        }
        val pageInfo = launchRuntime.getData(AppManifest.Page::class.java)
        if (null == pageInfo) {
            callback.onFailure(TMSUniAppLauncherNG.UNI_APP_DOWNGRADE, TMSError.Manifest.UNKNOWN)
            TMSLogger.e(TAG, "pageInfo is null")
            return
        }
        val baseInfo = launchRuntime.getData(TMSUniAppUtils.UniAppBaseInfo::class.java)
        if (baseInfo == null) {
            callback.onFailure(TMSUniAppLauncherNG.UNI_APP_DOWNGRADE, TMSError.Manifest.UNKNOWN)
            TMSLogger.e(TAG, "baseInfo is null")
            return
        }
        TMSLogger.i(name, "get valid local manifest cache")
        // This runs before the URL check. So even a launch that the URL check then downgrades has
        // already had its manifest passed to onGetAppManifest.
        onGetAppManifest(launchRuntime, true, metaInfo)
        // External launches must open a URL that matches the cached page
        if (baseInfo.isExternal) {
            val appUrl: Uri = TMSUrlUtils.parseUrl(baseInfo.originUrl)
            val pageUrl: Uri = TMSUrlUtils.parseUrl(pageInfo.url)
            // A mismatch leads to downgrade only while the config switch is on. With the switch
            // off, a mismatched external URL still reaches onSuccess.
            if (!TMSUniAppUtils.equal(appUrl, pageUrl) && TMSConfigUtils.enableDowngradeUniAppWhenMainfestHasError()) {
                callback.onFailure(
                    TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                    TMSError.Manifest.URL_NOT_MATCH
                )
                return
            }
        }
        // Reached for non-external launches, for matching URLs, or when mismatch downgrading is
        // switched off.
        callback.onSuccess()
    }

    override fun destroy() {
        super.destroy()
    }

    companion object {
        private const val TAG = "LocalManifestTask"
    }

}
