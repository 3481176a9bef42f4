/*
 * Declares an instance extension that may expose a UTVirtualContainer. Its register and unregister
 * callbacks run IExtension's defaults unless the companion's ipChange hook supports the call's id,
 * in which case the hook runs instead.
 */
package com.taobao.themis.kernel.extension.instance

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.TMSInstance
import com.ut.mini.UTVirtualContainer

interface IUTExtension : IExtension {
    /**
     * Nullable, so callers must handle an extension that offers no container.
     */
    val uTVirtualContainer: UTVirtualContainer?

    override fun onRegister(instance: TMSInstance) {
        if (AndroidInstantRuntime.support(ipChange, "158197")) {
            ipChange!!.`ipc$dispatch`("158197", arrayOf(this, instance))
            return
        }
        super.onRegister(instance)
    }

    override fun onUnRegister() {
        if (AndroidInstantRuntime.support(ipChange, "158214")) {
            ipChange!!.`ipc$dispatch`("158214", arrayOf(this))
            return
        }
        super.onUnRegister()
    }

    companion object {
        private val ipChange: IpChange? = null
    }
}
