/*
 * Closes the whole app by telling the page's instance to exit, passing true.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/**
 *应用级别关闭应用拓展
 */
class AppCloseAppPageExtension(val page: ITMSPage) : ICloseAppPageExtension {
    override fun closeApp() {
        page.instance.exit(true)
    }
}
