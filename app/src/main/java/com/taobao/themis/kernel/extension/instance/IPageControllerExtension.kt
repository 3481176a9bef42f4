/*
 * Declares how an instance extension holds page recycling state. It keeps one recycler for
 * ordinary pages, one for tab containers and one per swiper container page, and getters return
 * PageRecycleController values. onManifestReady passes the instance once its manifest is ready.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.recycle.IPageRecycler
import com.taobao.themis.kernel.recycle.PageRecycleController

interface IPageControllerExtension : IExtension {
    override fun onRegister(instance: TMSInstance) {
        super.onRegister(instance)
    }

    /**
     * 当Manifest准备就绪时回调
     */
    fun onManifestReady(instance: TMSInstance)

    /**
     * Holds the recycler for ordinary pages, separate from the tab and swiper recyclers below.
     */
    fun setPageRecycler(recycler: IPageRecycler)

    /**
     * This is nullable, so callers must handle the case where no controller exists.
     */
    val pageController: PageRecycleController?

    /**
     * Tab容器使用
     */
    fun setTabRecycler(recycler: IPageRecycler)

    /**
     * 获取Tab容器的Controller
     */
    val tabController: PageRecycleController?

    /**
     * Swiper容器使用
     */
    fun setSwiperRecycler(recycler: IPageRecycler, containerPage: ITMSPage)

    /**
     * 获取Swiper容器的SwiperController
     */
    fun getSwiperController(containerPage: ITMSPage): PageRecycleController?

    fun getAllSwiperController(): Map<ITMSPage, PageRecycleController>

    /**
     * Only defers to the IExtension default.
     */
    override fun onUnRegister() {
        super.onUnRegister()
    }
}
