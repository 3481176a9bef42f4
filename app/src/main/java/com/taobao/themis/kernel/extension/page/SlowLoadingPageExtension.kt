/*
 * Shows a slow-loading view when a page has not finished rendering within a configured delay. On
 * registration, if the instance's slow-loading extension asks for the check, a delayed task is
 * posted on asyncHandler and this object starts listening for render events. A render success or
 * an unregister cancels the pending task and asks the extension to hide the view.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.extension.instance.ITMSSlowLoadingExtension
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.asyncHandler
import com.taobao.themis.kernel.utils.TMSConfigUtils

class SlowLoadingPageExtension : ISlowLoadingPageExtension, ITMSPage.RenderListener {

    /**
     * Holds the single pending delayed task, or null when none is scheduled or it has been
     * cancelled.
     */
    private var slowLoadingCheckTask: Runnable? = null
    var page: ITMSPage? = null

    override fun onRegister(page: ITMSPage) {
        this.page = page
        val extension = page.instance.getExtension(ITMSSlowLoadingExtension::class.java)
        if (extension != null && extension.shouldCheckSlowLoading()) {
            startSlowLoadingCheck()
            page.addRenderListener(this)
        }
    }

    override fun onUnRegister() {
        cancelSlowLoadingCheck()
        // Hide is requested even if the view was never shown; the instance extension decides what
        // that means.
        hideSlowLoadingView()
    }

    private fun startSlowLoadingCheck() {
        // Cancels any earlier task so at most one check is pending at a time.
        if (slowLoadingCheckTask != null) {
            cancelSlowLoadingCheck()
        }
        slowLoadingCheckTask = genSlowLoadingCheckTask()
        asyncHandler.postDelayed(slowLoadingCheckTask!!, TMSConfigUtils.getSlowLoadingThreshold())
    }

    private fun cancelSlowLoadingCheck() {
        slowLoadingCheckTask?.let {
            asyncHandler.removeCallbacks(it)
            // Clearing the field makes a second cancel, for example from onUnRegister after
            // onRenderSuccess, do nothing.
            slowLoadingCheckTask = null
        }
    }

    private fun genSlowLoadingCheckTask(): Runnable {
      return Runnable {
        showSlowLoadingView()
      }
    }

    private fun showSlowLoadingView() {
        page?.let { targetPage ->
            val extension = targetPage.instance.getExtension(ITMSSlowLoadingExtension::class.java)
            // Runs from the delayed task once the threshold passes. Nothing happens if the
            // instance has no slow-loading extension.
            extension?.showSlowLoadingView(targetPage)
        }
    }

    private fun hideSlowLoadingView() {
        page?.let { targetPage ->
            val extension = targetPage.instance.getExtension(ITMSSlowLoadingExtension::class.java)
            extension?.hideSlowLoadingView(targetPage)
        }
    }

  override fun onRenderSuccess(page: ITMSPage) {
    cancelSlowLoadingCheck()
    hideSlowLoadingView()
  }

  override fun onBindContext() {
  }

  override fun onRenderReady(page: ITMSPage) {
  }
}
