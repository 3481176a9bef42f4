/*
 * Sends user-tracking page appear and disappear events through IUserTrackerAdapter, with view
 * appear routed to onResume and view disappear routed to onPause. For instances with
 * IAFCCodeLaunchExtension, a per-listener flag suppresses both events until the first onPause
 * clears it. Embedded containers never report.
 */
package com.taobao.themis.kernel.page.lifecycle

import com.taobao.themis.kernel.TMSContainerType
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter
import com.taobao.themis.kernel.extension.instance.IAFCCodeLaunchExtension
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.solution.TMSSolutionType
import com.taobao.themis.kernel.utils.getUTPageObject
import com.taobao.themis.kernel.utils.TMSUserTrackerUtils

class UTLifeCycleListener : ITMSPage.LifeCycleListener {
    /**
     * Starts true and is set false at the end of the first onPause for every instance type;
     * nothing sets it back to true.
     */
    private var mTBOpenFirstEnter = true
    override fun onStart(page: ITMSPage) {
        super.onStart(page)
    }

    override fun onStop(page: ITMSPage) {
        super.onStop(page)
    }

    override fun onResume(page: ITMSPage) {
        val mPageObject = page.instance.getUTPageObject()
        if (page.instance.getExtension(IAFCCodeLaunchExtension::class.java) == null || !mTBOpenFirstEnter) {
            // TBOpen 第一次页面进入不进行pageAppear打点
            if (page.instance.containerType != TMSContainerType.EMBEDDED) {

                // UNIAPP instances report through the router variant, passing the alive page
                // count; all others use plain pageAppear.
                if (page.instance.solutionType == TMSSolutionType.UNIAPP) {
                    TMSAdapterManager.get(IUserTrackerAdapter::class.java)?.pageAppearWithRouter(mPageObject, page.instance.pageManager.getAlivePageCount())
                } else {
                    TMSAdapterManager.get(IUserTrackerAdapter::class.java)?.pageAppear(mPageObject)
                }
                TMSUserTrackerUtils.updateDefaultPageUTParam(page.instance)

            }
        }
    }

    override fun onViewAppear(page: ITMSPage) {
        super.onViewAppear(page)
        onResume(page)
    }

    override fun onPause(page: ITMSPage) {
        val mPageObject = page.instance.getUTPageObject()
        if (page.instance.getExtension(IAFCCodeLaunchExtension::class.java) == null || !mTBOpenFirstEnter) {
            // TBOpen 第一次页面进入不进行pageDisappear打点
            if (page.instance.containerType != TMSContainerType.EMBEDDED) {
                TMSAdapterManager.get(IUserTrackerAdapter::class.java)?.pageDisappear(mPageObject)
            }
        }
        // Cleared even when the event was skipped, so an instance with the extension misses only
        // its first appear and its first disappear.
        mTBOpenFirstEnter = false
    }

    override fun onViewDisappear(page: ITMSPage) {
        super.onViewDisappear(page)
        onPause(page)
    }

}
