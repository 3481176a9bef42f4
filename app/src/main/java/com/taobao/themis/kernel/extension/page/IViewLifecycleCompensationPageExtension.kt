/*
 * Page extension contract that is given a top page and then relays that page's resume and pause
 * events.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

interface IViewLifecycleCompensationPageExtension : IPageExtension {

    fun setTopPage(page: ITMSPage)

    fun handleTopPageOnResume()

    fun handleTopPageOnPause()

}
