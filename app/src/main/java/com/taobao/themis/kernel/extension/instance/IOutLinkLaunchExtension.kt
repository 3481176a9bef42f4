/*
 * Declares an instance extension with a callback for when the activity finishes and a switch that
 * stops automatic return to the launching app.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance

interface IOutLinkLaunchExtension : IExtension {
    /**
     * Only defers to the IExtension default.
     */
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    /**
     * 外链进入的小程序 在Activity销毁时调用此接口
     */
    fun onActivityFinish()

    /**
     * 禁止当前小程序自动返回原应用
     */
    fun disableBackJump()

    override fun onUnRegister() {
        super.onUnRegister()
    }
}
