/*
 * Reports whether a UniApp instance should be kept alive, with registration hooks deferring to the
 * interface defaults.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.utils.LocalSwitchUtils

/**
 * UniApp实例保活
 */
class UniAppKeepLiveExtension(private val instance: TMSInstance) : IKeepLiveExtension {

    companion object {
        private const val TAG = "KeepLiveExtension"
    }

    override var enableKeepLive: Boolean = false
        get() {
            // Reads true if the flag was set or the local switch enables keep-alive, so assigning
            // false has no effect while the switch is on.
            return field || LocalSwitchUtils.enableKeepLive()
        }

    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    override fun onUnRegister() {
        super.onUnRegister()
    }

    override fun setActivityState(activityState: IKeepLiveExtension.ActivityState) {

    }

}
