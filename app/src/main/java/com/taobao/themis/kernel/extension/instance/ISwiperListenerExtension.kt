/*
 * Declares an instance extension that supplies the ISwiperSwitchListener objects used for swiper
 * switching.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.extension.page.swiper.ISwiperSwitchListener

interface ISwiperListenerExtension : IExtension {
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    /**
     * Returns a read-only List, so callers cannot add listeners through it.
     */
    fun getSwiperListeners(): List<ISwiperSwitchListener>

    override fun onUnRegister() {
        super.onUnRegister()
    }
}
