/*
 * Runs the main document request for a uni-app launch as a task with no dependencies. It reads
 * base info, the manifest page and the meta info wrapper from the launch runtime, and from them
 * derives the URL, version, renderer, rapid mode and preset flag. Before sending the request, it
 * stores itself and a new MainDocumentExtension in the runtime. The task reports success once
 * response headers arrive and keeps them for getDocumentHeader. A request error logs the code and
 * message and removes the extension from the runtime.
 */
package com.taobao.themis.uniapp.solution.task

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.extension.page.IMainDocumentExtension
import com.taobao.themis.kernel.launcher.launcher_ng.ITMSLaunchTask
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchRuntime
import com.taobao.themis.kernel.launcher.launcher_ng.getLogName
import com.taobao.themis.kernel.launcher.launcher_ng.getLogTraceId
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.metaInfo.manifest.AppManifest
import com.taobao.themis.kernel.preload.UniAppDocumentLoadInfo
import com.taobao.themis.kernel.utils.TMSUniAppUtils
import com.taobao.themis.kernel.utils.rumPerformanceMonitor
import com.taobao.themis.uniapp.metaInfo.manifest
import com.taobao.themis.uniapp.solution.TMSUniAppLauncherNG
import com.taobao.themis.uniapp.solution.extension.page.MainDocumentExtension

class MainDocumentTask : ITMSLaunchTask {
    companion object {
        /**
         * log key
         */
        private const val TAG = "MainDocumentTask"
    }

    /**
     *  请求返回的 Header 数据
     */
    var mHeader: Map<String, List<String>>? = null

    /**
     * RequestClient 引用
     */
    private var mRequestClient: MainDocumentExtension? = null

    /**
     * 在当前任务之前需要执行的任务 - 主文档请求可以无任何依赖
     *
     * @return 依赖任务的 Class 集合
     */
    override fun getDependencies(): Set<Class<out ITMSLaunchTask>> {
        // An empty set means this task waits on no other launch task.
        return emptySet()
    }

    /**
     * 最小执行状态
     */
    override fun getMinExecutableState(): TMSLaunchRuntime.RuntimeState {
        return TMSLaunchRuntime.RuntimeState.ON_LAUNCH_INIT
    }

    /**
     * 线程
     */
    override fun getThreadType(): ExecutorType {
        return ExecutorType.URGENT
    }

    /**
     * 执行
     */
    override fun execute(
        launchRuntime: TMSLaunchRuntime,
        callback: ITMSLaunchTask.TaskResultCallback
    ) {
        val baseInfo = launchRuntime.getData(
            TMSUniAppUtils.UniAppBaseInfo::class.java
        )
        // The query, renderer, rapid mode and uni-app version below all come from base info, so
        // without it the task fails with the downgrade code and Manifest.UNKNOWN and stops before
        // any request.
        if (baseInfo == null) {
            callback.onFailure(
                TMSUniAppLauncherNG.UNI_APP_DOWNGRADE,
                TMSError.Manifest.UNKNOWN
            )
            TMSLogger.e(TAG, "baseInfo is null")
            return
        }
        val pageInfo =
            launchRuntime.getData(AppManifest.Page::class.java)
        // 组装url
        val url: String = pageInfo?.let {
            // A manifest page gives its own URL completed with the base-info query; with no page
            // the instance URL is used as is.
            TMSUniAppUtils.completeQueries(it.url, baseInfo.query)
        } ?: launchRuntime.instance.url
        val preset = launchRuntime.getData(TMSMetaInfoWrapper::class.java)?.manifest?.container?.ignoreManifestPageVersion
        // The page version is sent unless the container sets ignoreManifestPageVersion to true; a
        // null or false flag keeps it, and no page gives null.
        val mainDocumentVisionCode: String? = if (preset != true) pageInfo?.version else null
        val instance: TMSInstance = launchRuntime.instance
        // Rapid mode applies only when the URL came from the instance: no page plus base rapidMode
        // true gives true, while any page gives false.
        val rapidMode = pageInfo == null && baseInfo.rapidMode
        // The page renderer takes precedence, and the base-info renderer is the fallback.
        val renderer = pageInfo?.renderer ?: baseInfo.renderer
        // False when meta info, manifest or preset is missing.
        val launchModel = launchRuntime.getData(TMSMetaInfoWrapper::class.java)?.manifest?.preset ?: false
        val docListener: IMainDocumentExtension.RequestCallback = object : IMainDocumentExtension.RequestCallback {
            override fun onNetWorkResponse(code: Int, header: Map<String, List<String>>?) {
                launchRuntime.instance.launchMonitorData.addPoint("mainDocumentHeaderGet")
                TMSRemoteLogger.i(
                    getLogName(this@MainDocumentTask),
                    "ON_HEADER_RESPONSE",
                    getLogTraceId(launchRuntime.instance),
                    getLogTraceId(launchRuntime),
                    JSONObject().apply {
                        put("responseHeaders", JSONObject().apply {
                            // A null header map logs an empty responseHeaders object.
                            header?.entries?.forEach { (key, value) ->
                                put(
                                    key,
                                    value
                                )
                            }
                        })
                    }
                )
                // The headers are stored before success is reported, so getDocumentHeader already
                // returns them when the callback runs.
                mHeader = header
                callback.onSuccess()
            }

            override fun onError(code: Int, msg: String?) {
                TMSRemoteLogger.i(
                    getLogName(this@MainDocumentTask),
                    "ON_ERROR",
                    getLogTraceId(launchRuntime.instance),
                    getLogTraceId(launchRuntime),
                    JSONObject().apply {
                        put("errorCode", code)
                        put("errorMsg", msg)
                    }
                )
                // This replaces the extension stored before the request with null.
                launchRuntime.setData(MainDocumentExtension::class.java, null)
            }

            // Finishing only records monitor points and logs; headers and task success come from
            // onNetWorkResponse.
            override fun onFinish(loadInfo: UniAppDocumentLoadInfo) {
                launchRuntime.instance.launchMonitorData.addPoint("mainDocumentRequestFinish")
                launchRuntime.instance.rumPerformanceMonitor()?.addPoint("mainDocumentRequestFinish")
                TMSRemoteLogger.i(
                    getLogName(this@MainDocumentTask),
                    "ON_FINISH",
                    getLogTraceId(launchRuntime.instance),
                    getLogTraceId(launchRuntime),
                    JSONObject()
                )
            }
        }
        TMSRemoteLogger.i(
            getLogName(this@MainDocumentTask),
            "REQUEST",
            getLogTraceId(launchRuntime.instance),
            getLogTraceId(launchRuntime),
            JSONObject().apply {
                put("mainDocumentUrl", url)
                put("mainDocumentVersion", mainDocumentVisionCode)
            }
        )
        // These start points pair with the mainDocumentRequestFinish points recorded in onFinish.
        instance.launchMonitorData.addPoint("mainDocumentRequestStart")
        instance.rumPerformanceMonitor()?.addPoint("mainDocumentRequestStart")
        val extension = MainDocumentExtension()
        // Both entries are set before the request starts, so an error reported during request
        // clears the extension rather than being overwritten by a later setData.
        launchRuntime.setData(this.javaClass, this)
        launchRuntime.setData(MainDocumentExtension::class.java, extension)
        extension.request(
            url,
            mainDocumentVisionCode,
            renderer,
            launchModel,
            docListener,
            rapidMode,
            baseInfo.uniAppVersion
        )
    }

    /**
     * 获取主文档的 Header 部分
     */
    fun getDocumentHeader(): Map<String, List<String>>? {
        // Null until onNetWorkResponse runs, and also null when the response carried no header
        // map.
        return mHeader
    }

    fun setRenderer(renderer: String) {
        mRequestClient?.setRenderer(renderer)
    }

    /**
     * 销毁
     */
    override fun destroy() {
        // Only delegates to the interface default.
        super.destroy()
    }

    /**
     * task name
     */
    override fun getName(): String {
        // The task name is the same as the log tag.
        return TAG
    }
}
