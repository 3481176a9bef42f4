/*
 * Forwards page lifecycle events to the page's RUM extension: start and view appearance report the
 * view as appearing, while pause, stop and view disappearance record stages and commit data. Each
 * call looks the extension up again and does nothing when it is absent.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.extension.page.rum.IRUMPageExtension
import com.taobao.themis.kernel.extension.page.rum.TMSRumTarget
import com.taobao.themis.kernel.page.ITMSPage

class RUMLifeCycleListener : ITMSPage.LifeCycleListener {
    override fun onStart(page: ITMSPage) {
        super.onStart(page)
        page.getExtension(IRUMPageExtension::class.java)?.onViewAppear()
        page.getExtension(IRUMPageExtension::class.java)?.getPageSpan()
    }

    override fun onStop(page: ITMSPage) {
        super.onStop(page)
        // Stop records a custom "pageStop" stage stamped with the current wall-clock time, then
        // commits the pop finish.
        page.getExtension(IRUMPageExtension::class.java)?.addStage("pageStop", System.currentTimeMillis(), TMSRumTarget.CUSTOM)
        page.getExtension(IRUMPageExtension::class.java)?.commitPopFinish()
    }

    override fun onResume(page: ITMSPage) {
        super.onResume(page)
    }

    override fun onViewAppear(page: ITMSPage) {
        super.onViewAppear(page)
        page.getExtension(IRUMPageExtension::class.java)?.onViewAppear()
    }

    override fun onPause(page: ITMSPage) {
        super.onPause(page)
        val extension = page.getExtension(IRUMPageExtension::class.java)
        extension?.addStage("pagePause", System.currentTimeMillis(), TMSRumTarget.CUSTOM)
        // Finishing the span in pause is allowed right before each commit, here and in
        // onViewDisappear.
        extension?.allowFinishSpanInPause(true)
        extension?.commitPageRUM()
    }

    override fun onViewDisappear(page: ITMSPage) {
        super.onViewDisappear(page)
        page.getExtension(IRUMPageExtension::class.java)?.allowFinishSpanInPause(true)
        page.getExtension(IRUMPageExtension::class.java)?.commitPageRUM()
    }
}
