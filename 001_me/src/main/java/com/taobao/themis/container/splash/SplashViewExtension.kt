/*
 * Implements the splash extension by forwarding each request to the splash view held by the
 * instance's solution, and creates that view inside splashContainer on first use. showLaunch,
 * showLoading and showError call tryInit first, so a view exists before it is shown. exit does not
 * call tryInit, so it only reaches a view that already exists. When the instance has no solution,
 * every request does nothing. Each method first offers the call to the ipChange hook, which runs
 * instead of the body when it is set and supported.
 */
package com.taobao.themis.container.splash

import android.view.ViewGroup
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.TMSError
import com.taobao.themis.kernel.TMSInstance

class SplashViewExtension(
    private val splashContainer: ViewGroup,
    val instance: TMSInstance
) : ISplashViewExtension {
    override fun onRegister(instance: TMSInstance) {
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "155317"
            )
        ) {
            ipChange!!.`ipc$dispatch`("155317", arrayOf<Any>(this, instance))
            return
        }
        super.onRegister(instance)
    }

    override fun onUnRegister() {
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "155320"
            )
        ) {
            ipChange!!.`ipc$dispatch`("155320", arrayOf<Any>(this))
            return
        }
        super.onUnRegister()
    }

    override fun showLaunch() {
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "155334"
            )
        ) {
            ipChange!!.`ipc$dispatch`("155334", arrayOf<Any>(this))
            return
        }
        tryInit()
        instance.getSolution()?.splashView?.showLaunch()
    }

    override fun showLoading() {
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "155337"
            )
        ) {
            ipChange!!.`ipc$dispatch`("155337", arrayOf<Any>(this))
            return
        }
        tryInit()
        instance.getSolution()?.splashView?.showLoading()
    }

    override fun showError(error: TMSError) {
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "155327"
            )
        ) {
            ipChange!!.`ipc$dispatch`("155327", arrayOf<Any>(this, error))
            return
        }
        tryInit()
        instance.getSolution()?.splashView?.onLaunchError(error, null)
    }

    override fun exit() {
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "155306"
            )
        ) {
            ipChange!!.`ipc$dispatch`("155306", arrayOf<Any>(this))
            return
        }
        // Unlike the show methods this skips tryInit, so calling exit before any show leaves
        // splashView null and creates nothing.
        instance.getSolution()?.splashView?.exit()
    }

    private fun tryInit() {
        if (ipChange != null && AndroidInstantRuntime.support(
                ipChange,
                "155343"
            )
        ) {
            ipChange!!.`ipc$dispatch`("155343", arrayOf<Any>(this))
            return
        }
        // Without a solution there is nowhere to hold a view, so creation is skipped and the
        // callers' safe calls do nothing.
        if (instance.getSolution() == null) {
            return
        }
        // Checking for null first reuses an existing view, so repeated show calls do not create
        // another one in splashContainer.
        if (instance.getSolution()?.splashView == null) {
            instance.getSolution()?.createSplashView(splashContainer)
        }
    }

    companion object {
        @Transient
        private val ipChange: IpChange? = null
    }
}
