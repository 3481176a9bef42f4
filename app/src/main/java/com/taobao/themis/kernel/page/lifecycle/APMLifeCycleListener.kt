/*
 * Commits page APM data on pause, and on view disappearance through the same path, skipping pages
 * whose instance was started as a fragment container.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.extension.page.IAPMPageExtension
import com.taobao.themis.kernel.page.ITMSPage

class APMLifeCycleListener : ITMSPage.LifeCycleListener {
    override fun onStart(page: ITMSPage) {
        super.onStart(page)
    }

    override fun onStop(page: ITMSPage) {
        super.onStop(page)
    }

    override fun onResume(page: ITMSPage) {

    }

    override fun onViewAppear(page: ITMSPage) {
        super.onViewAppear(page)
    }

    override fun onPause(page: ITMSPage) {
        // 如果fragment容器的话，不做任何事情
        if (page.instance.startParams.isFragmentContainer) {
            return
        }
        // If the page has no APM extension, nothing is committed.
        page.getExtension(IAPMPageExtension::class.java)?.commitPageAPM()
    }

    override fun onViewDisappear(page: ITMSPage) {
        super.onViewDisappear(page)
        // Delegates to onPause so a disappearing view commits through the same fragment-container
        // check.
        onPause(page)
    }
}
