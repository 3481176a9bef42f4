/*
 * Registers with and unregisters from a TMS instance as a code-launch extension, passing both
 * calls to the interface's default implementations.
 */
package me.ele.android.themis_alsc.eleme.container

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.extension.instance.IAFCCodeLaunchExtension

class CodeLaunchExtension :IAFCCodeLaunchExtension {
    override fun onRegister(instance: TMSInstance) {
        super<IAFCCodeLaunchExtension>.onRegister(instance)
    }

    override fun onUnRegister() {
        super<IAFCCodeLaunchExtension>.onUnRegister()
    }
}
