/*
 * Page extension interface whose lifecycle hooks only delegate to the IPageExtension defaults, so
 * implementers inherit that behavior unless they override it.
 */
package com.taobao.themis.uniapp.solution.extension.page

import com.taobao.themis.kernel.extension.page.IPageExtension
import com.taobao.themis.kernel.page.ITMSPage

interface IMTOPPrefetchPageExtension: IPageExtension {
    override fun onBindContext() {
        super.onBindContext()

    }

    override fun onRegister(page: ITMSPage) {
        super.onRegister(page)

    }

    override fun onUnRegister() {
        super.onUnRegister()

    }
}
