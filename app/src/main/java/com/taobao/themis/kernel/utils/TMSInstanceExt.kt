@file:JvmName("TMSInstanceExt")

package com.taobao.themis.kernel.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.container.PageModel
import com.taobao.themis.kernel.container.Window

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** A handler on the kernel's own background thread, for delayed checks off the main thread. */
val asyncHandler: Handler by lazy {
    val thread = HandlerThread("TMSAsyncHandler")
    thread.start()
    Handler(thread.looper)
}

/** Runs the block at once on the main thread, or posts it there from any other thread. */
fun runInMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        mainHandler.post(block)
    }
}

/** Puts the runnable at the front of the main thread's queue. */
fun postToUiThreadFront(runnable: Runnable) {
    mainHandler.postAtFrontOfQueue(runnable)
}

/** The page of the given id in the app's pages, or among the pages registered at run time. */
fun TMSInstance.getPageModelFromPages(pageId: String): PageModel? {
    val containerModel = getContainerModel() ?: return null
    return containerModel.pages?.firstOrNull { it.id == pageId }
        ?: containerModel.externalRegisteredPages.firstOrNull { it.id == pageId }
}

/**
 * The window a page opens with: the app's window, overlaid by the page's own, overlaid by the one
 * the opener passed.
 */
fun TMSInstance.getTargetPageWindow(pageId: String, window: Window?): Window? {
    var result = getContainerModel()?.window
    for (layer in listOf(getPageModelFromPages(pageId)?.window, window)) {
        if (layer != null) {
            result = if (result == null) layer else Window.merge(result, layer)
        }
    }
    return result
}

/** Whether the instance is started by the task scheduler of the new launcher. */
fun TMSInstance.enableLaunchNG(): Boolean = getLaunchScheduler() != null

/** Whether the instance is a mini program named by app id rather than a uni-app. */
fun TMSInstance.isTinyApp(): Boolean = getUniAppId().isNullOrEmpty() && !getAppId().isNullOrEmpty()

/** Reloads the instance: its activity is created anew on the main thread and launches again. */
fun TMSInstance.autoReload() {
    runInMainThread { getActivityOrNull()?.recreate() }
}

/**
 * Merges [second] into [first] to two levels: nested objects under the same key are merged key by
 * key, anything else from [second] replaces what [first] holds. Null when both are null.
 */
fun mergeTwoLevelJSONObjects(first: JSONObject?, second: JSONObject?): JSONObject? {
    if (first == null) return second
    if (second == null) return first
    val result = JSONObject()
    result.putAll(first)
    for ((key, value) in second) {
        val old = result[key]
        if (old is JSONObject && value is JSONObject) {
            val merged = JSONObject()
            merged.putAll(old)
            merged.putAll(value)
            result[key] = merged
        } else {
            result[key] = value
        }
    }
    return result
}
