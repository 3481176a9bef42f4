/*
 * Declares an instance extension whose single callback, onPop, runs after a page is popped from
 * the stack.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance

interface IPopPageExtension : IExtension {
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    /**
     * Page出栈后回调
     */
    fun onPop()

    override fun onUnRegister() {
        super.onUnRegister()
    }
}
