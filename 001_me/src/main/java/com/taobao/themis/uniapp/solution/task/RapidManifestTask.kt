/*
 * Resolves the app manifest for a uni-app launch, preferring a Base64 JSON manifest carried in the
 * main document's response header and falling back to a blocking network request when that is
 * missing or unreadable. execute reads data that MainDocumentTask left in the launch runtime, so
 * that task must run first. A usable manifest may be cached, is wrapped as meta info and passed to
 * the base task's onGetAppManifest, and is then published with the first page into the runtime for
 * later tasks. Every failure reports UNI_APP_DOWNGRADE through the callback and returns without
 * setting runtime data.
 */
package com.taobao.themis.uniapp.solution.task

import android.util.Base64
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchTaskType
import com.taobao.themis.kernel.launcher.launcher_ng.getLogName
import com.taobao.themis.kernel.launcher.launcher_ng.getLogTraceId
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest
import com.taobao.themis.kernel.metaInfo.manifest.AppManifestManager
import com.taobao.themis.kernel.metaInfo.manifest.request.ManifestRequestClient
import com.taobao.themis.kernel.metaInfo.manifest.storage.AppManifestDao
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.uniapp.metaInfo.ManifestMetaInfoExtension
import com.taobao.themis.uniapp.solution.TMSUniAppLauncherNG
import com.taobao.themis.uniapp.utils.TMSUniAppMetaInfoUtils

@TMSLaunchTaskType(superTask = BaseManifestTask::class)
class RapidManifestTask : BaseManifestTask() {

    /**
     * Declaring MainDocumentTask as the only dependency ensures its step data, including the
     * document header, is available when execute reads it.
     */
    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        return setOf(MainDocumentTask::class.java)
    }

    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    override fun getThreadType(): ExecutorType {
        return ExecutorType.URGENT
    }

    override fun execute(launchRuntime: TMSLaunchRuntime, callback: ITMSLaunchTask.TaskResultCallback) {
        val mainDocumentStepData = launchRuntime.getData(MainDocumentTask::class.java)
        // If the main document data is absent, the header is null, parseManifestFromHeader returns
        // RAPID_NODATA, and the network fallback runs.
        val responseHeader = mainDocumentStepData?.documentHeader

        val baseInfo = launchRuntime.getData(TMSUniAppUtils.UniAppBaseInfo::class.java)
        if (baseInfo == null) {
            callback.onFailure(
                TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                TMSError.Manifest.UNKNOWN
            )
            TMSLogger.e(TAG, "baseInfo is null")
            return
        }
        // Stays true only when the manifest came from the header; the network path clears it
        // before it is handed to onGetAppManifest.
        var needParseFromManifest = true
        val parseResult = parseManifestFromHeader(responseHeader)
        var manifest: AppManifest? = null
        // The header result is used only when it reports success and carries data; otherwise its
        // error code is logged remotely and stored as uniappRapidError in the launch monitor data
        // before falling back.
        if (parseResult.success && parseResult.successData != null) {
            manifest = parseResult.successData
        } else {
            TMSRemoteLogger.e(
                getLogName(),
                "GET_MANIFEST_FORM_HEADER_FAIL",
                getLogTraceId(launchRuntime.instance),
                getLogTraceId(launchRuntime),
                JSONObject().apply {
                    put("errorCode", parseResult.errorCode)
                    put("errorMsg", parseResult.errorMsg)
                }
            )
            launchRuntime.instance.launchMonitorData.addExtra("uniappRapidError", parseResult.errorCode)
            TMSRemoteLogger.i(
                getLogName(),
                "START_REQUEST_MANIFEST",
                getLogTraceId(launchRuntime.instance),
                getLogTraceId(launchRuntime),
                JSONObject()
            )
            // manifestUrl is asserted non-null, so a missing URL throws instead of reporting
            // through the callback; LAUNCH mode is used here whatever canSaveManifest returns.
            val result = AppManifestManager.requestManifestSync(
                baseInfo.manifestUrl!!, null, AppManifestManager.RequestMode.LAUNCH, baseInfo.uniAppVersion
            )
            TMSRemoteLogger.i(
                getLogName(),
                "FINISH_REQUEST_MANIFEST",
                getLogTraceId(launchRuntime.instance),
                getLogTraceId(launchRuntime),
                JSONObject()
            )
            // The request's error code is prefixed, so an errorCode X becomes the error
            // "TMS_ERR_MT_X".
            if (!result.success || result.successData == null) {
                callback.onFailure(
                    TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                    TMSError("TMS_ERR_MT_${result.errorCode}", result.errorMsg, "")
                )
                return
            } else {
                needParseFromManifest = false
                manifest = result.successData
            }
        }

        // Neither branch above reaches here with a null manifest; the check also lets the compiler
        // smart-cast it for the code below.
        if (manifest == null) {
            callback.onFailure(
                TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                TMSError.Manifest.UNKNOWN
            )
            TMSLogger.e(TAG, "manifest is null")
            return
        }
        // Caching needs both the base info permission and a valid manifest; appInfo is
        // dereferenced with !!, and both timestamps come from separate clock reads.
        if (TMSUniAppUtils.canSaveManifest(baseInfo) && AppManifestManager.checkManifestValid(manifest)) {
            AppManifestManager.saveManifest(AppManifestDao().apply {
                appId = manifest.appInfo!!.appId
                version = manifest.appInfo!!.version
                appManifest = manifest
                lastRequestTimeStamp = System.currentTimeMillis()
                lastUsedTimeStamp = System.currentTimeMillis()
            })
        }

        // onGetAppManifest runs before the first page is resolved, so it is still called when the
        // launch then fails with URL_NOT_MATCH.
        val metaInfoWrapper = TMSMetaInfoWrapper(ManifestMetaInfoExtension(manifest, baseInfo))
        onGetAppManifest(launchRuntime, false, metaInfoWrapper, needParseFromManifest)

        val firstPage = TMSUniAppMetaInfoUtils.getFirstLoadPage(baseInfo, metaInfoWrapper)
        if (firstPage == null) {
            callback.onFailure(
                TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                TMSError.Manifest.URL_NOT_MATCH
            )
            return
        }
        // Results are keyed by class, so later tasks fetch the wrapper and page by type; they are
        // set only after every check passed.
        launchRuntime.setData(TMSMetaInfoWrapper::class.java, metaInfoWrapper)
        launchRuntime.setData(AppManifest.Page::class.java, firstPage)
        callback.onSuccess()
    }

    /**
     * Only the first value of the exact key "uniapp-manifest" is read; the three failure codes
     * separate a missing header, bad Base64 and bad JSON.
     */
    private fun parseManifestFromHeader(header: Map<String, List<String>>?): ManifestRequestClient.Result {
        if (header == null || header["uniapp-manifest"]?.getOrNull(0) == null) {
            return ManifestRequestClient.Result("TMS_ERR_MT_RAPID_NODATA", "no manifest in response header")
        }
        var data: String = ""
        try {
            data = String(Base64.decode(header["uniapp-manifest"]!![0], Base64.DEFAULT), Charsets.UTF_8)
        } catch (ex: Throwable) {
            TMSLogger.e(getName(), ex)
            return ManifestRequestClient.Result("TMS_ERR_MT_RAPID_UNDECODE", "decode base64 fail")
        }
        return try {
            // A null parse result is turned into an exception by !! and so reported as
            // RAPID_UNPARSE like malformed JSON.
            val appManifest = JSONObject.parseObject(data, AppManifest::class.java)!!
            // The success result carries empty maps for its two extra map arguments.
            ManifestRequestClient.Result(appManifest, HashMap<String, String>(), HashMap<String, String>())
        } catch (ex: Throwable) {
            TMSLogger.e(getName(), ex)
            ManifestRequestClient.Result("TMS_ERR_MT_RAPID_UNPARSE", "decode manifest fail")
        }
    }


    override fun destroy() {
        super.destroy()
    }

    override fun getName(): String = TAG

    companion object {
        private const val TAG = "RapidManifestTask"
    }
}
