/*
 * Declares an instance extension through which listeners subscribe to window size changes.
 * Implementers supply the add and remove methods. Register and unregister fall through to
 * IExtension's defaults unless the ipChange hook supports the id and takes the call.
 */
package com.taobao.themis.kernel.extension.instance

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.TMSInstance

interface IWindowResizeExtension : IExtension {

    override fun onRegister(instance: TMSInstance) {
        if (AndroidInstantRuntime.support(ipChange, "158193")) {
            ipChange!!.`ipc$dispatch`("158193", arrayOf(this, instance))
            return
        }
        super.onRegister(instance)
    }

    override fun onUnRegister() {
        if (AndroidInstantRuntime.support(ipChange, "158204")) {
            ipChange!!.`ipc$dispatch`("158204", arrayOf(this))
            return
        }
        super.onUnRegister()
    }

    /**
     * Implementers decide how listeners are stored; nothing here prevents adding the same listener
     * twice.
     */
    fun addOnWindowResizeListener(listener: OnWindowResizeListener)

    fun removeOnWindowResizeListener(listener: OnWindowResizeListener)

    interface OnWindowResizeListener {
        // The parameters are named as differences in width and height, not as absolute dimensions.
        fun onWindowResize(deltaWidth: Int, deltaHeight: Int)
    }

    companion object {
        private val ipChange: IpChange? = null
    }
}
