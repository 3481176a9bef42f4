/*
 * Extension interface that keeps the default register hooks and defines the flag key string
 * TMS_AFC_FLAG.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance

interface IAFCCodeLaunchExtension : IExtension {

    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    override fun onUnRegister() {
        super.onUnRegister()
    }

    companion object {
        const val TMS_AFC_FLAG = "isAFCColdLaunch"
    }
}
