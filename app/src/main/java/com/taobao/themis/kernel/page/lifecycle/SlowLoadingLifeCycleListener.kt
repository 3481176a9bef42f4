/*
 * Cancels any pending slow-loading check and hides the slow-loading view when the page pauses or
 * its view disappears; other callbacks do nothing extra.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.extension.instance.ITMSSlowLoadingExtension
import com.taobao.themis.kernel.page.ITMSPage

class SlowLoadingLifeCycleListener : ITMSPage.LifeCycleListener {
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
        page.getExtension(ITMSSlowLoadingExtension::class.java)?.let {
            it.cancelSlowLoadingCheck()
            it.hideSlowLoadingViewIgnoreTrigger()
        }
    }

    override fun onViewDisappear(page: ITMSPage) {
        super.onViewDisappear(page)
        // View disappearance reuses the pause path, so both events tear down slow-loading state
        // the same way.
        onPause(page)
    }
}
