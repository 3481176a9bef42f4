/*
 * A text view that shows markdown through a renderer loaded by reflection from a dynamic feature
 * module, and installs the needed modules first when they are missing. setMarkdownText stores the
 * text and then either renders at once or goes through startInstallBundle. startInstallBundle
 * checks both feature modules against the split install manager, requests only the missing ones,
 * and renders once the matching session reports installed. The isBundleInstalling flag is shared
 * between the install path and its listeners, and loading and error events reach the caller
 * through MarkdownCallbacks. The renderer is created once and then cached, so its theme is applied
 * only at that creation.
 */
package com.taobao.android.megadesign.markdown

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.split.core.splitinstall.SplitInstallManager
import com.alibaba.android.split.core.splitinstall.SplitInstallRequest
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener
import com.alibaba.android.split.core.tasks.OnFailureListener
import com.alibaba.android.split.core.tasks.OnSuccessListener
import com.alibaba.mtl.appmonitor.AppMonitor
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.android.tools.bundleInfo.BundleInfoManager
import com.taobao.appbundle.AppBundle
import com.taobao.tao.log.TLog

import me.ele.base.log.LogUtil2

import p.r.o.x.y.PrivacyApi

/**
 * Text view that renders markdown content with a render created from the RocketMegaDesign feature
 */
class MegaMarkdown : AppCompatTextView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init()
    }

    private val TAG = "MegaMarkdown"
    /**
     * Split module names checked by the install helpers below and added to the install request
     * when missing.
     */
    private val featureRocketMD = "rocket_mega_design"
    private val featureMarkdown = "taowise_android_aar"
    /**
     * Loaded by name in renderMarkdown; if it cannot be loaded, the Throwable is caught there and
     * reported through onError.
     */
    private val RocketMDEntry = "com.taobao.android.rocketmegadesign.markdown.render.MarkdownRenderFactory"

    private var markdownText: String? = null
    private var markdownTheme: MarkdownTheme? = null
    private var markdownCallbacks: MarkdownCallbacks? = null
    /**
     * Set before an install request and cleared when the session reports installed, when it fails,
     * or when the request cannot start; while it is true, startInstallBundle returns at once.
     */
    private var isBundleInstalling: Boolean = false

    /**
     * Every constructor runs this, so each created view adds one to the MegaMarkdownInit counter.
     */
    private fun init() {
        isNestedScrollingEnabled = true
        AppMonitor.Counter.commit("MegaDesign", "MegaMarkdownInit", 1.0)
    }

    /**
     * The theme is only passed to the renderer when renderMarkdown creates it, so a change after
     * the first render does not reach the cached renderer unless setRender(null) clears the cache.
     */
    fun setMarkdownTheme(theme: MarkdownTheme?) {
        this.markdownTheme = theme  //设置markdown样式
    }

    fun setMarkdownCallbacks(callbacks: MarkdownCallbacks?) {
        this.markdownCallbacks = callbacks
    }

    /**
     * A name that BundleInfoManager does not know as a dynamic feature, including null, gives
     * false.
     */
    fun isDynamicFeature(featureName: String?): Boolean {
        return BundleInfoManager.instance().getDynamicFeatureInfo(featureName) != null
    }

    /**
     * This returns false only when the feature is dynamic and not in installedModules. For
     * example, dynamic and installed gives true, dynamic and absent gives false, and not dynamic
     * gives true.
     */
    private fun isRocketMegaDesignInstalled(manager: SplitInstallManager) = if (
        isDynamicFeature(featureRocketMD) &&
        !(isDynamicFeature(featureRocketMD) && manager.installedModules.contains(featureRocketMD))
    ) {
        false
    } else {
        true
    }

    /**
     * Applies the same rule as isRocketMegaDesignInstalled to the markdown feature.
     */
    private fun isMarkdownInstalled(manager: SplitInstallManager) = if (
        isDynamicFeature(featureMarkdown) &&
        !(isDynamicFeature(featureMarkdown) && manager.installedModules.contains(featureMarkdown))
    ) {
        false
    } else {
        true
    }

    fun startInstallBundle() {
        if (isBundleInstalling) {
            return
        }
        // When fakeManager is null the whole block is skipped, so nothing renders and no callback
        // fires.
        AppBundle.instance().fakeManager?.apply {
            var rocketMegaDesignInstalled = isRocketMegaDesignInstalled(this)
            var markdownInstalled = isMarkdownInstalled(this)
            if (rocketMegaDesignInstalled && markdownInstalled) {
                renderMarkdown()
            } else {
                // The flag is raised before the request is built, so calls made during the install
                // return early.
                isBundleInstalling = true
                markdownCallbacks?.onLoadingStart()
                // This stays 0 until onSuccess stores the real session id, and updates carrying
                // any other id are ignored.
                var thisSessionId = 0
                val listener = object : SplitInstallStateUpdatedListener {
                    override fun onStateUpdate(state: SplitInstallSessionState?) {
                        if (state != null && state.sessionId() == thisSessionId) {
                            LogUtil2.info(
                                TAG,
                                "onStateUpdate: INSTALLED sessionId:${state.sessionId()}," +
                                    "moduleNames:${state.moduleNames()},status:${state.status()}"
                            )
                            when (state.status()) {
                                // installed
                                5 -> {
                                    isBundleInstalling = false
                                    // The listener is removed on both terminal states so later
                                    // sessions do not reach it.
                                    unregisterListener(this)
                                    TLog.loge(TAG, "onStateUpdate: INSTALLED sessionId:$thisSessionId")
                                    markdownCallbacks?.onLoadingComplete()
                                    renderMarkdown()
                                }
                                // failed
                                6 -> {
                                    isBundleInstalling = false
                                    TLog.loge(
                                        TAG,
                                        "onStateUpdate: INSTALLED sessionId:$thisSessionId,, errorType: ${state.errorType()}, names: ${state.moduleNames()}"
                                    )
                                    unregisterListener(this)
                                    // The error code is wrapped in a MarkDownParseException for
                                    // onError and also sent as an alarm.
                                    val errString = "Bundle installation failed with error code: ${state.errorCode()}"
                                    val exception = MarkDownParseException(errString)
                                    AppMonitor.Alarm.commitFail(
                                        "MegaDesign",
                                        "remoteFeatureDownloadError",
                                        "InstalledFailed",
                                        errString
                                    )
                                    markdownCallbacks?.onError(exception)
                                }
                                else -> {
                                    // do nothing
                                }
                            }
                        }
                    }
                }
                // This listener is the only route by which the text gets rendered after an install
                // finishes.
                registerListener(listener)
                // Only missing modules are added. For example, if the RocketMegaDesign feature is
                // installed but the markdown one is not, the request holds only featureMarkdown.
                val request = SplitInstallRequest.newBuilder()
                if (!rocketMegaDesignInstalled) {
                    request.addModule(featureRocketMD)
                }
                if (!markdownInstalled) {
                    request.addModule(featureMarkdown)
                }

                // The install dialog is requested only when the view's context is an Activity.
                startInstall(request.showDialog(context is Activity).build())
                    .addOnSuccessListener(object : OnSuccessListener<Int> {
                        override fun onSuccess(sessionId: Int) {
                            // Storing the id lets the listener accept this session's updates.
                            // onLoadingStart is called here again after the earlier call at
                            // request time.
                            thisSessionId = sessionId
                            isBundleInstalling = true
                            TLog.loge(TAG, "startInstall success sessionId:$sessionId")
                            markdownCallbacks?.onLoadingStart()
                        }
                    }).addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(exception: Exception?) {
                            //加载失败,未安装远程模块
                            isBundleInstalling = false
                            markdownCallbacks?.onError(exception!!)
                            TLog.loge(TAG, "install dynamic feature fail $exception")
                            // Falls back to an empty string for the alarm when the exception is
                            // null.
                            val errString = exception?.toString() ?: ""
                            AppMonitor.Alarm.commitFail(
                                "MegaDesign",
                                "remoteFeatureDownloadError",
                                "StartInstallFailed",
                                errString
                            )
                        }
                    })
            }
        }
    }

    /**
     * A null text is stored but triggers nothing. Otherwise the install path is taken if either
     * feature is dynamic, and the text is rendered directly if neither is.
     */
    fun setMarkdownText(markdownText: String?) {
        this.markdownText = markdownText
        this.markdownText?.apply {
            if (isDynamicFeature(featureRocketMD) || isDynamicFeature(featureMarkdown)) {
                startInstallBundle()
            } else {
                renderMarkdown()
            }
        }
    }

    private fun renderMarkdown() {
        try {
            // The old content is cleared first, so if creation fails or the renderer stays null
            // the view is left empty.
            text = ""
            if (render == null) {
                val clazz = Class.forName(
                    RocketMDEntry
                )
                // The static factory is called with a null receiver, the view's context and
                // "markwon". The safe cast leaves render null if the result is not an
                // IMarkdownRender, and then nothing is drawn.
                render = PrivacyApi.invoke(
                    clazz.getMethod(
                        "createMarkdownRender",
                        Context::class.java,
                        String::class.java
                    ),
                    null,
                    context,
                    "markwon"
                ) as? IMarkdownRender<TextView>
                render?.setTheme(markdownTheme)
            }
            render?.renderMarkdown(markdownText, this)
        } catch (e: Throwable) {
            TLog.loge(TAG, "renderMarkdown error $e , markdownText:$markdownText")
            AppMonitor.Alarm.commitFail(
                "MegaDesign",
                "renderMarkdownError",
                e.toString(),
                e.stackTraceToString()
            )
            markdownCallbacks?.onError(e)
        }
    }
    /**
     * Cached renderer reused by every later renderMarkdown call; setRender replaces it, and
     * setting null makes the next render create it again.
     */
    private var render: IMarkdownRender<TextView>? = null
    fun getRender(): IMarkdownRender<TextView>? = render
    fun setRender(render: IMarkdownRender<TextView>?) {
        this.render = render
    }
}
