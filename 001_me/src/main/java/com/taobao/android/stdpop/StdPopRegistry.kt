/*
 * Keeps a process-wide map from namespace strings to IStdPopHandler instances, with constants
 * naming the Weex, DX and Themis namespaces. Lookups of an unregistered namespace return null.
 * Each accessor first offers the call to ipChange through AndroidInstantRuntime.
 */
package com.taobao.android.stdpop

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.android.stdpop.stdinterface.IStdPopHandler

object StdPopRegistry {
    private val mHandlerMap = mutableMapOf<String, IStdPopHandler>()
    const val STD_POP_WEEX_HANDLER = "std_pop_weex"
    const val STD_POP_DX_HANDLER = "std_pop_dx"
    const val STD_POP_THEMIS_HANDLER = "std_pop_themis"

    fun registerHandler(namespace: String, handler: IStdPopHandler) {
        val ipChange = ipChange
        if (AndroidInstantRuntime.support(
                ipChange,
                "95811"
            )
        ) {
            ipChange!!.`ipc$dispatch`("95811", arrayOf<Any>(this, namespace, handler))
            return
        }
        // Registering under an existing namespace replaces the earlier handler; the last write
        // wins.
        mHandlerMap[namespace] = handler
    }

    fun getHandler(namespace: String): IStdPopHandler? {
        val ipChange = ipChange
        if (AndroidInstantRuntime.support(
                ipChange,
                "95807"
            )
        ) {
            return (ipChange!!.`ipc$dispatch`(
                "95807",
                arrayOf<Any>(this, namespace)
            ) as IStdPopHandler?)
        }
        return mHandlerMap[namespace]
    }

    val allHandler: Map<String, IStdPopHandler>
        get() {
            val ipChange = ipChange
            if (AndroidInstantRuntime.support(
                    ipChange,
                    "95803"
                )
            ) {
                return (ipChange!!.`ipc$dispatch`("95803", arrayOf<Any>(this))) as Map<String, IStdPopHandler>
            }
            // Hands back the backing mutable map itself, typed as read-only, so handlers
            // registered later are visible through a reference fetched earlier.
            return mHandlerMap
        }

    @Transient
    private var ipChange: IpChange? = null
}
