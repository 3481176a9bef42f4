/*
 * Registers one memory-warning listener that empties the global prerender pool when a critical
 * warning arrives. An AtomicBoolean gate ensures that repeated or concurrent enableIfNeeded calls
 * add only one listener. Each critical event is logged locally, reported remotely with its level,
 * type and value, and then TMSInstancePreRenderPool.clearAll runs.
 */
package com.taobao.themis.kernel.preload

import com.alibaba.fastjson.JSONObject
import com.taobao.nanocompose.megability.ability.Performance
import com.taobao.nanocompose.megability.ability.PerformanceLevel
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 预渲染池内存守卫
 *
 * 收到严重（critical）内存警告时，清空全局预渲染池。
 */
object PreRenderPoolMemoryGuard {
    private const val TAG = "PreRenderPoolMemoryGuard"
    private val registered = AtomicBoolean(false)

    fun enableIfNeeded() {
        // compareAndSet succeeds only for the first caller, and every later call returns before
        // adding a listener.
        if (!registered.compareAndSet(false, true)) return
        TMSLogger.i(TAG, "Registering memory warning listener for prerender pool")
        Performance.addMemoryWarningListener {
            onWarning = { ev ->
                if (ev.level == PerformanceLevel.critical) {
                    TMSLogger.i(
                        TAG,
                        "Critical memory warning received, clearing prerender pool. category=${ev.category}, type=${ev.type}, value=${ev.value}"
                    )
                    val payload = JSONObject().apply {
                        put("level", ev.level?.rawValue)
                        put("type", ev.type?.rawValue)
                        put("value", ev.value)
                    }
                    TMSRemoteLogger.w(
                        "Themis/Global/App/Prewarm",
                        "memory.warning.clear",
                        "TMS_Global",
                        null,
                        payload
                    )
                    TMSInstancePreRenderPool.clearAll()
                }
            }
        }
    }
}
