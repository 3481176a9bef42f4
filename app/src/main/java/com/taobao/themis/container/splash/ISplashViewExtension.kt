/*
 * Declares what a splash view extension must do: show the launch, loading and error states and
 * exit, while registering and unregistering like any instance extension. Both hooks first offer
 * the call to a runtime handler and run the default only when the handler does not take it.
 */
package com.taobao.themis.container.splash

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.extension.instance.IExtension

interface ISplashViewExtension : IExtension {
    /**
     * showLaunch
     */
    fun showLaunch()

    /**
     * showLoading
     */
    fun showLoading()

    /**
     * onLaunchError
     */
    fun showError(error: TMSError)

    /**
     * exit
     */
    fun exit()

    override fun onRegister(instance: TMSInstance) {
        // When the handler exists and the runtime supports this key, the arguments go to the
        // handler and the super call is skipped.
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "155287"
            )
        ) {
            ipChange!!.`ipc$dispatch`("155287", arrayOf<Any>(this, instance))
            return
        }
        super.onRegister(instance)
    }

    override fun onUnRegister() {
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "155292"
            )
        ) {
            ipChange!!.`ipc$dispatch`("155292", arrayOf<Any>(this))
            return
        }
        super.onUnRegister()
    }

    companion object {
        /**
         * While this is null, both hooks fall through to the IExtension defaults.
         */
        @Transient
        private val ipChange: IpChange? = null
    }
}
