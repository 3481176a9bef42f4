/*
 * Shows the page container's title bar on resume and hides it on pause; other callbacks keep the
 * interface defaults.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.page.ITMSPage

class TitleBarLifeCycleListener : ITMSPage.LifeCycleListener {
    override fun onStart(page: ITMSPage) {
        super.onStart(page)
    }

    override fun onStop(page: ITMSPage) {
        super.onStop(page)
    }

    override fun onResume(page: ITMSPage) {
        // Any missing link in the page context, container or title bar chain turns this into a
        // no-op.
        page.pageContext?.pageContainer?.titleBar?.onShow()
    }

    override fun onViewAppear(page: ITMSPage) {
        super.onViewAppear(page)
    }

    override fun onPause(page: ITMSPage) {
        page.pageContext?.pageContainer?.titleBar?.onHide()
    }

    override fun onViewDisappear(page: ITMSPage) {
        super.onViewDisappear(page)
    }
}
