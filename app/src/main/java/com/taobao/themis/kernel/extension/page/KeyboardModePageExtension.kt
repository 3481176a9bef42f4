/*
 * Binds a page's soft-keyboard behaviour to the `tms_keyboard_mode` query parameter of its start
 * URL, and in overlay mode forwards keyboard changes to the render layer. `onRegister` parses the
 * URL and calls `setKeyboardMode`, which applies the mode on the main thread once the activity is
 * available. The overlay path starts a height detector whose callbacks feed `onKeyboardChanged`.
 * Changes are held in a single pending slot until `renderListener` sees render success, then
 * flushed as a window event. `destroyed` stops all further work after `onUnRegister`.
 */
package com.taobao.themis.kernel.extension.page

import android.app.Activity
import android.view.WindowManager
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.runInMainThread
import com.taobao.themis.utils.TMSUrlUtils

/**
 * 键盘适配模式 Extension。
 *
 * 从启动 URL 的 tms_keyboard_mode 参数读取 keyboardMode（'overlay' | 'resize' | 'scroll'）：
 * - 'overlay': setSoftInputMode(adjustNothing | stateHidden) + 通过键盘探测器监听键盘高度，
 *   渲染成功后 dispatch TMS.EVENT.KEYBOARD_CHANGE 到 page 的 window。
 * - 'resize' / 'scroll': 不做额外处理。
 */
class KeyboardModePageExtension(
    private val page: ITMSPage
) : IPageExtension {

    /**
     * Mode last applied on the main thread; null until one has been applied.
     */
    private var currentMode: String? = null
    /**
     * Non-null only while overlay mode is active.
     */
    private var detector: KeyboardHeightDetector? = null

    /** 键盘高度探测到但渲染层还未首渲染成功时，事件被缓冲在这里等待 */
    private var pendingKeyboardEvent: Pair<Int, Boolean>? = null

    /** 页面是否已渲染成功——渲染成功回调后置 true，之后事件直接发送 */
    @Volatile
    private var renderReady: Boolean = false

    @Volatile
    private var destroyed: Boolean = false

    /**
     * Registered only in overlay mode; success opens the gate that `flushPendingEvent` checks and
     * sends any change buffered before it.
     */
    private val renderListener = object : ITMSPage.RenderListener {
        override fun onRenderReady(renderPage: ITMSPage) {
            // no-op
        }

        override fun onRenderSuccess(renderPage: ITMSPage) {
            renderReady = true
            flushPendingEvent()
        }
    }

    override fun onRegister(page: ITMSPage) {
        // No parameter, or an unsupported value, leaves the window's soft input mode untouched.
        val keyboardMode = getKeyboardMode(page.instance.startParams.startUrl) ?: return
        setKeyboardMode(keyboardMode)
    }

    fun setKeyboardMode(mode: String?) {
        // This check runs on the caller's thread before the async hop, so it is repeated inside
        // the main-thread block.
        if (mode == null || mode == currentMode) return
        if (mode != MODE_OVERLAY && mode != MODE_RESIZE && mode != MODE_SCROLL) {
            TMSLogger.w(TAG, "Unknown keyboardMode: $mode")
            return
        }
        page.instance.getActivityAsync { activity ->
            runInMainThread {
                // The activity arrives asynchronously and may already be finishing, or the
                // extension may be unregistered by then.
                if (destroyed || activity.isFinishing || activity.isDestroyed) return@runInMainThread
                // Two calls with the same mode can both pass the first check before either one
                // sets `currentMode`.
                if (mode == currentMode) return@runInMainThread
                currentMode = mode
                // Leaving overlay stops the old detector; resize and scroll keep it null.
                detector?.destroy()
                detector = null
                when (mode) {
                    MODE_OVERLAY -> registerOverlayListener(activity)
                    MODE_RESIZE, MODE_SCROLL -> Unit
                }
            }
        }
    }

    override fun onUnRegister() {
        destroyed = true
        unregisterOverlayListener()
    }

    private fun registerOverlayListener(activity: Activity) {
        // overlay 模式：adjustNothing + stateHidden
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        val det = KeyboardHeightDetector(activity) { heightDp, visible ->
            onKeyboardChanged(heightDp, visible)
        }
        det.start()
        detector = det

        // If adding the listener fails, the detector still runs, but its events stay buffered
        // because `renderReady` never becomes true.
        try {
            page.addRenderListener(renderListener)
        } catch (ex: Throwable) {
            TMSLogger.e(TAG, ex)
        }
    }

    private fun unregisterOverlayListener() {
        // Detector teardown and clearing the pending event happen on the main thread, like
        // detector creation.
        runInMainThread {
            try {
                detector?.destroy()
            } catch (ex: Throwable) {
                TMSLogger.e(TAG, ex)
            }
            detector = null
            pendingKeyboardEvent = null
        }
    }

    private fun onKeyboardChanged(heightDp: Int, visible: Boolean) {
        if (destroyed) return
        // Only the latest change is kept: a show followed by a hide before render success leaves
        // just the hide to send.
        pendingKeyboardEvent = heightDp to visible
        if (renderReady) {
            flushPendingEvent()
        }
    }

    private fun flushPendingEvent() {
        // Returns without clearing, so an event buffered before render success waits for the
        // success callback.
        if (destroyed || !renderReady) return
        val event = pendingKeyboardEvent ?: return
        // Cleared before sending, so a send that throws is logged and not retried.
        pendingKeyboardEvent = null
        val (heightDp, visible) = event
        // Payload shape: `{"detail":{"height":<dp>,"visible":<bool>}}`.
        val detail = JSONObject().apply {
            put("height", heightDp)
            put("visible", visible)
        }
        val data = JSONObject().apply {
            put("detail", detail)
        }
        try {
            page.sendTargetEventToRender(EVENT_TARGET, EVENT_NAME, data)
        } catch (ex: Throwable) {
            TMSLogger.e(TAG, ex)
        }
    }

    companion object {
        private const val TAG = "KeyboardModePageExtension"
        private const val EVENT_NAME = "TMS.EVENT.KEYBOARD_CHANGE"
        private const val EVENT_TARGET = "window"

        const val PARAM_KEYBOARD_MODE: String = "tms_keyboard_mode"

        const val MODE_OVERLAY: String = "overlay"
        const val MODE_RESIZE: String = "resize"
        const val MODE_SCROLL: String = "scroll"

        /**
         * 从 URL 中解析 keyboardMode 参数，未提供或取值不支持时返回 null。
         */
        @JvmStatic
        fun getKeyboardMode(url: String?): String? {
            if (url.isNullOrEmpty()) return null
            val uri = TMSUrlUtils.parseUrl(url) ?: return null
            val raw = uri.getQueryParameter(PARAM_KEYBOARD_MODE) ?: return null
            // Values must match exactly. For example, `?tms_keyboard_mode=overlay` gives
            // "overlay", while "Overlay" gives null.
            return when (raw) {
                MODE_OVERLAY, MODE_RESIZE, MODE_SCROLL -> raw
                else -> null
            }
        }
    }
}
