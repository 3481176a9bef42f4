/*
 * Sends app lifecycle callbacks to the home view page, which is the single alive page that is
 * either outside a fragment or belongs to a fragment-container instance. Until the extension
 * counts as attached, each callback is only recorded by name. handleHomePageStickyLifeCycle then
 * replays them on the page in arrival order and marks it attached. onRegister marks it attached
 * right away when enableLaunchNG holds and a home page can already be found.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.enableLaunchNG

import java.util.concurrent.atomic.AtomicBoolean

class HomeViewLifeCycleExtension(val instance: TMSInstance) : IAppLifeCycleExtension {

    /**
     * Callback names in the order they arrived before attach, for example onStart, onResume,
     * onPause.
     */
    private val mStickyList = mutableListOf<String>()
    /**
     * Once true, callbacks go straight to the page; if no home page is found then, they are
     * dropped rather than recorded.
     */
    private val hasAttach = AtomicBoolean(false)

    override fun onUnRegister() {
        super.onUnRegister()
    }

    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
        if (instance.enableLaunchNG() && getHomeViewPage() != null) {
            hasAttach.set(true)
        }
    }

    override fun onStart() {
        if (!hasAttach.get()) {
            mStickyList.add("onStart")
            return
        }
        getHomeViewPage()?.onStart()
    }

    override fun onResume() {
        if (!hasAttach.get()) {
            mStickyList.add("onResume")
            return
        }
        getHomeViewPage()?.onResume()
    }

    override fun onPause() {
        if (!hasAttach.get()) {
            mStickyList.add("onPause")
            return
        }
        getHomeViewPage()?.onPause()
    }

    override fun onStop() {
        if (!hasAttach.get()) {
            mStickyList.add("onStop")
            return
        }
        getHomeViewPage()?.onStop()
    }

    /**
     * Replays the recorded names in order on the given page; for example, a list of onStart then
     * onResume calls page.onStart() followed by page.onResume().
     */
    fun handleHomePageStickyLifeCycle(page: ITMSPage) {
        mStickyList.forEach {
            when (it) {
                "onPause" -> page.onPause()
                "onStart" -> page.onStart()
                "onStop" -> page.onStop()
                "onResume" -> page.onResume()
            }
        }
        hasAttach.set(true)
    }

    private fun getHomeViewPage(): ITMSPage? {
        val pageManager = instance.pageManager ?: return null
        // With two alive pages this gives null, so callbacks after attach reach no page.
        if (pageManager.alivePageCount == 1) {
            val firstPage = pageManager.getPageByIndex(0)
            val currentFragment = firstPage?.pageContext?.currentFragment
            if (currentFragment == null // 非 Fragment 中的 page，可处理
                || firstPage?.instance?.startParams?.isFragmentContainer == true // fragment container 的 page 直接返回原 page
            ) {
                return firstPage
            }
        }
        return null
    }
}
