/*
 * Pairs a check for whether a web fallback is possible with the call that performs it on a given
 * page.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.page.ITMSPage

interface IDowngradeToWebExtension : IExtension {
    fun canDowngradeToWeb(): Boolean

    // 降级外部 webview 的入口
    fun downgradeToWeb(page: ITMSPage)
}
