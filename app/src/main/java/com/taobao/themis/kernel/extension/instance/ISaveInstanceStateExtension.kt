/*
 * Lets listeners register with an instance extension so they are told when the host saves instance
 * state.
 */
package com.taobao.themis.kernel.extension.instance

import android.os.Bundle
import com.taobao.themis.kernel.TMSInstance

/**
 * onSaveInstanceState时，通知已注册的监听
 */
interface ISaveInstanceStateExtension : IExtension {
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    /**
     * Removes a listener that registerListener added.
     */
    fun unregisterListener(listener: SaveInstanceStateListener)

    fun registerListener(listener: SaveInstanceStateListener)
    override fun onUnRegister() {
        super.onUnRegister()
    }

    /**
     * Each listener receives the outgoing Bundle. It is nullable, so implementations must handle
     * null.
     */
    interface SaveInstanceStateListener {
        fun onSaveInstanceState(outState: Bundle?)
    }
}
