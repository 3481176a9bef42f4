/*
 * Instance extension that always reports that downgrading to web is allowed, without consulting
 * the instance it holds.
 */
package com.taobao.themis.uniapp.solution.extension.instance

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.extension.instance.TMSBaseDowngradeToWebExtension

class TMSUniAppDowngradeToWebExtension(val instance: TMSInstance): TMSBaseDowngradeToWebExtension() {
    override fun canDowngradeToWeb(): Boolean {
        return true
    }
}
