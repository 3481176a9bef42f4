/*
 * Holds the prerender state for one instance: a settable real URL and an enable flag. Every
 * accessor and lifecycle override first asks AndroidInstantRuntime whether the ipChange hook
 * supports its id. If it does, the hook's result is used and the local logic is skipped.
 */
package com.taobao.themis.kernel.extension.instance

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.TMSInstance

/**
 * 实例预渲染扩展实现
 */
class InstancePrerenderExtension : IInstancePrerenderExtension {

    /**
     * Starts as an empty string until a caller assigns it. Without the hook, the getter returns
     * the stored value and the setter stores its argument.
     */
    override var realUrl: String = ""
        get() = if (AndroidInstantRuntime.support(ipChange, "158161")) {
            ipChange!!.`ipc$dispatch`("158161", arrayOf<Any>(this)) as String
        } else {
            field
        }
        set(realUrl) {
            if (AndroidInstantRuntime.support(ipChange, "158182")) {
                ipChange!!.`ipc$dispatch`("158182", arrayOf<Any>(this, realUrl))
                return
            }
            field = realUrl
        }

    /**
     * True whenever the hook does not support this id, so without the hook prerendering always
     * reports enabled. Otherwise the hook's Boolean decides.
     */
    override fun getEnable(): Boolean =
        !AndroidInstantRuntime.support(ipChange, "158142") || ipChange!!.`ipc$dispatch`(
            "158142",
            arrayOf<Any>(this)
        ) as Boolean

    override fun onRegister(instance: TMSInstance) {
        if (AndroidInstantRuntime.support(ipChange, "158171")) {
            ipChange!!.`ipc$dispatch`("158171", arrayOf<Any>(this, instance))
            return
        }
        // The explicit super qualifier selects IInstancePrerenderExtension's default onRegister.
        super<IInstancePrerenderExtension>.onRegister(instance)
    }

    override fun onUnRegister() {
        if (AndroidInstantRuntime.support(ipChange, "158177")) {
            ipChange!!.`ipc$dispatch`("158177", arrayOf<Any>(this))
            return
        }
        super<IInstancePrerenderExtension>.onUnRegister()
    }

    companion object {
        private val ipChange: IpChange? = null
    }
}
