/*
 * Base downgrade-to-web extension whose hooks defer to the interface defaults; downgradeToWeb does
 * nothing unless a subclass overrides it.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPage

abstract class TMSBaseDowngradeToWebExtension : IDowngradeToWebExtension {

    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    override fun onUnRegister() {
        super.onUnRegister()
    }

    override fun downgradeToWeb(page: ITMSPage) {
    }
}
