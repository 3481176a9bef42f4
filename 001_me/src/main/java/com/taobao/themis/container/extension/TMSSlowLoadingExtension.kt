package com.taobao.themis.container.extension

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.container.splash.ISplashViewFactory
import com.taobao.themis.container.splash.entity.ErrorInfo
import com.taobao.themis.external.embed.StartParams
import com.taobao.themis.kernel.TMSContainerType
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.extension.instance.ITMSSlowLoadingExtension
import com.taobao.themis.kernel.launcher.ITMSLaunchListener
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.asyncHandler
import com.taobao.themis.kernel.utils.runInMainThread
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.utils.TMSScreenUtils
import com.taobao.themis.utils.TMSUrlUtils

/**
 * Shows a bottom-anchored slow-loading error widget when launch has not finished within a
 * configured threshold. It hides the widget again on launch success or error, on pause, stop or
 * unregister, and logs each show, try-hide and hide remotely.
 */
class TMSSlowLoadingExtension : TMSInstance.LifeCycleListener, ITMSSlowLoadingExtension, ITMSLaunchListener {
    private var instance: TMSInstance? = null
    private var slowLoadingCheckTask: Runnable? = null
    /**
     * Set both when the widget is removed and when a show goes ahead, so the interval check in
     * showSlowLoadingView counts from the latest show or hide.
     */
    private var lastHideTime: Long = 0
    /**
     * Id of the widget view added to the activity content root; null means no widget is tracked,
     * so hideSlowLoadingViewIgnoreTrigger does nothing.
     */
    private var slowLoadingViewId: Int? = null
    /**
     * Token of the page that caused the current widget, or null when the instance timer caused it;
     * hideSlowLoadingView compares against it, and hiding does not reset it.
     */
    private var triggerPageId: String? = null

    /**
     * this.instance must be assigned first because shouldCheckSlowLoading reads it; listeners and
     * the timer are only set up when the check applies.
     */
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
        this.instance = instance
        val shouldCheckSlowLoading = shouldCheckSlowLoading()
        if (shouldCheckSlowLoading) {
            instance.addLaunchListener(this)
            instance.addLifecycleListener(this)
            startSlowLoadingCheck()
        }
    }

    override fun onUnRegister() {
        super.onUnRegister()
        instance?.removeLaunchListener(this)
        cancelSlowLoadingCheck()
        hideSlowLoadingViewIgnoreTrigger()
    }

    override fun shouldCheckSlowLoading(): Boolean {
        if (!TMSConfigUtils.enableSlowLoadingCheck()) return false
        val instance = this.instance
        // A null instance or a widget solution type disables the check before the container type
        // is considered.
        if (instance == null || instance.solutionType == TMSSolutionType.WIDGET || instance.solutionType == TMSSolutionType.CLUSTER_WIDGET) return false
        return when (instance.containerType) {
            // Embedded containers opt in only through StartParams.slowLoadingCheck; missing params
            // mean no check.
            TMSContainerType.EMBEDDED -> { // 嵌入场景检查startParams参数是否传入
                instance.getData(StartParams::class.java)?.slowLoadingCheck ?: false
            }
            // Example: whitelist config "a.com/x,,b" yields ["a.com/x","b"]; a purified URL
            // containing "a.com/x" returns false. A null url or null purified URL also returns
            // false.
            TMSContainerType.GENERIC -> {
                // 命中白名单的页面不做慢加载检查
                val whiteList =
                    TMSConfigUtils.getSlowLoadingCheckWhiteList().split(",").filter {
                        it.isNotEmpty()
                    }
                instance.url?.let {
                    TMSUrlUtils.purifyUrl(it)?.let { purifyUrl ->
                        !whiteList.any { purifyUrl.contains(it) }
                    }
                } ?: false
            }
            else -> false
        }
    }

    private fun startSlowLoadingCheck() {
        // Cancelling first keeps at most one pending timer.
        cancelSlowLoadingCheck()
        // The same Runnable instance is kept so removeCallbacks in cancelSlowLoadingCheck can find
        // it.
        val slowLoadingCheckTask = genSlowLoadingCheckTask().also { this.slowLoadingCheckTask = it }
        asyncHandler.postDelayed(slowLoadingCheckTask, TMSConfigUtils.getSlowLoadingThreshold())
    }

    override fun cancelSlowLoadingCheck() {
        slowLoadingCheckTask?.run {
            // removeCallbacks only drops a task still waiting in the queue; one already running is
            // not stopped.
            asyncHandler.removeCallbacks(this)
            slowLoadingCheckTask = null
        }
    }

    private fun genSlowLoadingCheckTask(): Runnable {
        return Runnable {
            // The timer fires on asyncHandler, so the call is moved back to the main thread.
            runInMainThread {
                showSlowLoadingView(null)
            }
        }
    }

    override fun showSlowLoadingView(triggerPage: ITMSPage?, error: TMSError) {
        val slowLoadingInterval = TMSConfigUtils.getSlowLoadingInterval()
        // Example: interval 5000 ms, last hide at t=10000, show at t=13000 gives 3000 < 5000, so
        // the show is skipped. The initial lastHideTime of 0 lets the first show through.
        val recentlyShowed = System.currentTimeMillis() - lastHideTime < slowLoadingInterval
        instance?.let { instance ->
            instance.launchMonitorData.addExtra("tmsSlowLoading", "INSTANCE")
            val data = JSONObject().apply {
                // 触发方
                val triggerTag = if (triggerPage != null) "PAGE" else "INSTANCE"
                put("slowLoading", triggerTag)
                // 触发页
                put("page", triggerPage?.token)
                // 近期是否显示过慢加载框
                put("recentlyShowed", recentlyShowed)
                // 上次隐藏时间
                put("lastHideTime", lastHideTime)
                // 慢加载时间间隔
                put("interval", slowLoadingInterval)
                // 慢加载显示阈值
                put("threshold", TMSConfigUtils.getSlowLoadingThreshold())
                // 日志类型
                put("type", "SHOW")
            }
            val traceId = instance.getLogTraceId()
            TMSRemoteLogger.i(
                "Themis/Launch",
                "ON_SLOW_LOADING",
                traceId,
                TMSRemoteLogger.generateSubTraceId(traceId),
                data
            )
        }
        // The SHOW log above is written even when the show is suppressed here.
        if (recentlyShowed) return
        // Marking the show time means a second show inside the interval is suppressed even while
        // this widget is still visible.
        lastHideTime = System.currentTimeMillis()
        runInMainThread {
            // Removes any widget already shown, so only one is on screen at a time.
            hideSlowLoadingViewIgnoreTrigger()
            instance?.getActivityAsync {
                val rootView = (it.window.decorView.findViewById(android.R.id.content) as ViewGroup)
                // If the factory returns no widget, nothing is added, but lastHideTime was already
                // set.
                val errorWidget =
                    TMSAdapterManager.getNotNull(ISplashViewFactory::class.java)
                        .createErrorWidget(instance!!)
                        ?: return@getActivityAsync
                (errorWidget.view as? FrameLayout)?.apply {
                    val lp = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    this.id = View.generateViewId()
                    slowLoadingViewId = this.id
                    layoutParams = lp
                    // These params are the ones passed to addView, so they set the position in the
                    // content root: bottom-centred, 90dp above the bottom edge and 8dp from each
                    // side.
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    )
                    params.bottomMargin = TMSScreenUtils.dip2px(it, 90f)
                    params.marginStart = TMSScreenUtils.dip2px(it, 8f)
                    params.marginEnd = TMSScreenUtils.dip2px(it, 8f)
                    rootView.addView(errorWidget.view, params)
                    triggerPageId = triggerPage?.token
                }
                // The error fields are copied from the TMSError, and the topic is fixed to
                // "slowLoading".
                errorWidget.showErrorInfo(
                    ErrorInfo().apply {
                        this.errorCode = error.errorCode
                        this.errorMsg = error.errorMsg
                        this.errorTitle = error.errorTitle
                        topic = "slowLoading"
                    }, instance!!, null
                )
            }
        }
    }

    override fun hideSlowLoadingView(triggerPage: ITMSPage?) {
        instance?.let { instance ->
            val data = JSONObject().apply {
                // 触发方
                val triggerTag = if (triggerPage == null) "INSTANCE" else "PAGE"
                put("slowLoading", triggerTag)
                // 触发页
                put("page", triggerPage?.token)
                // 日志类型
                put("type", "TRY_HIDE")
            }
            val traceId = instance.getLogTraceId()
            TMSRemoteLogger.i(
                "Themis/Launch",
                "ON_SLOW_LOADING",
                traceId,
                TMSRemoteLogger.generateSubTraceId(traceId),
                data
            )
        }
        // A null triggerPage matches only a widget shown by the instance timer (triggerPageId
        // null). A page token matches only the widget that page caused.
        if (triggerPage?.token == triggerPageId) {
            hideSlowLoadingViewIgnoreTrigger()
        }
    }

    /**
     * Removes the tracked widget no matter which page caused it.
     */
    override fun hideSlowLoadingViewIgnoreTrigger() {
        runInMainThread {
            if (slowLoadingViewId != null) {
                instance?.getActivityAsync {
                    val rootView =
                        (it.window.decorView.findViewById(android.R.id.content) as ViewGroup)
                    val view = rootView.findViewById<View>(slowLoadingViewId!!)
                    // The id is cleared before removal, so a repeated call finds no id and does
                    // nothing.
                    slowLoadingViewId = null
                    view?.let {
                        rootView.removeView(it)
                        // Hiding restarts the interval that suppresses the next show.
                        lastHideTime = System.currentTimeMillis()
                        instance?.let { instance ->
                            val data = JSONObject().apply {
                                // 触发方
                                val triggerTag = if (triggerPageId == null) "INSTANCE" else "PAGE"
                                put("slowLoading", triggerTag)
                                // 触发页
                                put("page", triggerPageId)
                                // 日志类型
                                put("type", "HIDE")
                            }
                            val traceId = instance.getLogTraceId()
                            TMSRemoteLogger.i(
                                "Themis/Launch",
                                "ON_SLOW_LOADING",
                                traceId,
                                TMSRemoteLogger.generateSubTraceId(traceId),
                                data
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Passing null removes only a widget the instance timer caused; a widget caused by a page
     * stays until that page hides it.
     */
    override fun onLaunchSuccess() {
        cancelSlowLoadingCheck()
        hideSlowLoadingView(null)
    }

    /**
     * On a launch error any widget is removed, whatever caused it.
     */
    override fun onLaunchError(tmsError: TMSError?) {
        cancelSlowLoadingCheck()
        hideSlowLoadingViewIgnoreTrigger()
    }

    /**
     * The timer is cancelled and is not restarted, because onResume does nothing.
     */
    override fun onPause() {
        cancelSlowLoadingCheck()
        hideSlowLoadingViewIgnoreTrigger()
    }

    override fun onStop() {
        cancelSlowLoadingCheck()
        hideSlowLoadingViewIgnoreTrigger()
    }

    override fun onAppInfoSuccess() {}

    override fun onRenderReady() {}

    override fun onRenderSuccess() {}

    override fun onResourceSuccess() {}

    override fun onResume() {}

    override fun onStart() {}

    companion object {
        const val TAG: String = "TMSSlowLoadingExtension"
    }
}
