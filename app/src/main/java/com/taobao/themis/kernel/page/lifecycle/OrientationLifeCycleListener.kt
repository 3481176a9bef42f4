/*
 * Sets the host activity's requested orientation from a page's orientation: on resume for the
 * resuming page, and on pause for the page then on top of the instance's page manager, so the
 * screen follows the page that stays visible. preCheck gates both paths, exempting tab item pages,
 * embedded containers, and pads or foldables when config enables auto-rotation and the page's
 * render type is not "FANVAS".
 */
package com.taobao.themis.kernel.page.lifecycle

import android.content.pm.ActivityInfo
import com.taobao.themis.kernel.TMSContainerType
import com.taobao.themis.kernel.container.Window
import com.taobao.themis.kernel.extension.page.tab.ITabItemPageExtension
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.page.getOrientation
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.utils.TMSCommonUtils

class OrientationLifeCycleListener : ITMSPage.LifeCycleListener {
    override fun onStart(page: ITMSPage) {
        super.onStart(page)
    }

    override fun onStop(page: ITMSPage) {
        super.onStop(page)
    }

    override fun onResume(page: ITMSPage) {
        if (!preCheck(page)) {
            return
        }
        requestOrientation(page)
    }

    override fun onViewAppear(page: ITMSPage) {
        super.onViewAppear(page)
    }

    override fun onPause(page: ITMSPage) {
        if (!preCheck(page)) {
            return
        }
        val topPage = page.instance.pageManager.getTopPage()
        // Skipped when no page is on top or the pausing page is still the top one, so a leaving
        // page never re-applies its own orientation.
        if (topPage != null && topPage != page) {
            requestOrientation(topPage)
        }
    }

    override fun onViewDisappear(page: ITMSPage) {
        super.onViewDisappear(page)
    }

    private fun requestOrientation(page: ITMSPage) {
        when (page.getOrientation()) {
            Window.Orientation.PORTRAIT -> {
                page.instance.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            Window.Orientation.LANDSCAPE -> {
                page.instance.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            Window.Orientation.UNSPECIFIED -> {
                //TODO 保持跟随系统还是跟随应用
            }
        }
    }

    /**
     * Returns false for pages that must not change the activity orientation; any one matching
     * condition is enough.
     */
    private fun preCheck(page: ITMSPage): Boolean {
        if (page.getExtension(ITabItemPageExtension::class.java) != null) {
            return false
        } else if (page.instance.containerType == TMSContainerType.EMBEDDED) {
            return false
        } else if (TMSConfigUtils.enableFoldOrPadAutoRotation()
                && TMSCommonUtils.isPadOrFold(page.instance.activity)
                && page.renderType != "FANVAS") {
            return false
        }
        return true
    }
}
