/*
 * Owns the page-recycling controllers of one instance: one for pages, one for tabs, and one per
 * swiper host page. The setters create or replace these controllers. The page controller uses an
 * LRU limit taken from config and the manifest, and onManifestReady recomputes that limit once the
 * manifest is known. A lifecycle listener added in onRegister recycles tabs and swipers when the
 * activity stops after a user leave. onUnRegister destroys every controller.
 */
package com.taobao.themis.kernel.extension.instance

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.ActivityStackTracker
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.TMSUserLeaveBinder
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.recycle.IPageRecycler
import com.taobao.themis.kernel.recycle.PageRecycleController
import com.taobao.themis.kernel.recycle.PageRecycleType
import com.taobao.themis.kernel.recycle.strategy.IPageRecycleStrategy
import com.taobao.themis.kernel.recycle.strategy.KeepCurHomePageStrategy
import com.taobao.themis.kernel.recycle.strategy.LRUPageRecycleStrategy
import com.taobao.themis.kernel.utils.TMSConfigUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

class PageControllerExtension : IPageControllerExtension {

    /**
     * Set in onRegister and read by setPageRecycler to size the LRU strategy. Before registration
     * it is null, so the limit then comes from config alone.
     */
    private var mInstance: TMSInstance? = null

    /**
     * Created only by setPageRecycler; null until a page recycler is set.
     */
    override var pageController: PageRecycleController? = null
        get() = if (AndroidInstantRuntime.support(ipChange, "158194")) {
            ipChange!!.`ipc$dispatch`("158194", arrayOf<Any>(this)) as PageRecycleController?
        } else {
            field
        }
        private set

    /**
     * Created only by setTabRecycler; null until a tab recycler is set.
     */
    override var tabController: PageRecycleController? = null
        get() = if (AndroidInstantRuntime.support(ipChange, "158209")) {
            ipChange!!.`ipc$dispatch`("158209", arrayOf<Any>(this)) as PageRecycleController?
        } else {
            field
        }
        private set

    /**
     * Maps each swiper host page to its own controller. As a concurrent map, onStop and
     * onUnRegister can iterate it while entries are added without a
     * ConcurrentModificationException.
     */
    private val swiperController = ConcurrentHashMap<ITMSPage, PageRecycleController>()

    override fun onRegister(instance: TMSInstance) {
        if (AndroidInstantRuntime.support(ipChange, "158220")) {
            ipChange!!.`ipc$dispatch`("158220", arrayOf<Any>(this, instance))
            return
        }
        // Stored before any recycler setter runs after registration, so generatePageStrategy can
        // read the manifest's page limit.
        mInstance = instance
        instance.addLifecycleListener(object : TMSInstance.LifeCycleListener {
            override fun onStart() {
                if (AndroidInstantRuntime.support(ipChange, "158293")) {
                    ipChange!!.`ipc$dispatch`("158293", arrayOf<Any>(this))
                    return
                }
            }

            override fun onResume() {
                if (AndroidInstantRuntime.support(ipChange, "158290")) {
                    ipChange!!.`ipc$dispatch`("158290", arrayOf<Any>(this))
                    return
                }
            }

            override fun onStop() {
                if (AndroidInstantRuntime.support(ipChange, "158303")) {
                    ipChange!!.`ipc$dispatch`("158303", arrayOf<Any>(this))
                    return
                }
                // Recycling tabs and swipers on stop is switched on or off by config.
                if (!TMSConfigUtils.enableTabSwiperRecycle()) {
                    return
                }
                val userLeaveBinder = instance.getExtension(
                    TMSUserLeaveBinder::class.java
                )
                // Continues only if the stop followed a user leave hint. A missing binder counts
                // as no hint.
                if (userLeaveBinder == null || !userLeaveBinder.getUserLeaveHint()) {
                    return
                }
                // Skips recycling when the tracker reports no activity above this instance's
                // activity.
                if (ActivityStackTracker.getActivityNameAbove(instance.activity) == null) {
                    return
                }
                // Skips when the instance no longer returns an IPageControllerExtension. Otherwise
                // the tab controller and then every swiper controller recycle.
                if (instance.getExtension(IPageControllerExtension::class.java) == null) {
                    return
                }
                // doRecycleTab
                tabController?.doRecycle()
                // doRecycleSwiper
                getAllSwiperController().entries
                    .map { (_, pageRecycleController) ->
                        pageRecycleController.doRecycle()
                    }
            }

            override fun onPause() {
                if (AndroidInstantRuntime.support(ipChange, "158284")) {
                    ipChange!!.`ipc$dispatch`("158284", arrayOf<Any>(this))
                    return
                }
            }
        })
        super<IPageControllerExtension>.onRegister(instance)
    }

    override fun onUnRegister() {
        if (AndroidInstantRuntime.support(ipChange, "158228")) {
            ipChange!!.`ipc$dispatch`("158228", arrayOf<Any>(this))
            return
        }
        super<IPageControllerExtension>.onUnRegister()
        // The controllers are destroyed after the default unregister runs. The swiper map is then
        // cleared so destroyed controllers are no longer handed out.
        pageController?.destroy()
        tabController?.destroy()
        swiperController.values.forEach { it.destroy() }
        swiperController.clear()
    }

    override fun getSwiperController(page: ITMSPage): PageRecycleController? {
        if (AndroidInstantRuntime.support(ipChange, "158201")) {
            return ipChange!!.`ipc$dispatch`(
                "158201",
                arrayOf<Any>(this, page)
            ) as PageRecycleController?
        }
        // Null when no swiper recycler was ever set for this page.
        return swiperController[page]
    }

    override fun getAllSwiperController(): Map<ITMSPage, PageRecycleController> {
        if (AndroidInstantRuntime.support(ipChange, "158183")) {
            return ipChange!!.`ipc$dispatch`(
                "158183",
                arrayOf<Any>(this)
            ) as Map<ITMSPage, PageRecycleController>
        }
        // Returns the live map itself, so callers see later additions and the clear done in
        // onUnRegister.
        return swiperController
    }

    override fun setPageRecycler(recycler: IPageRecycler) {
        if (AndroidInstantRuntime.support(ipChange, "158232")) {
            ipChange!!.`ipc$dispatch`("158232", arrayOf<Any>(this, recycler))
            return
        }
        // Read into a local so the null check and the recycler comparison use the same controller.
        val controller = pageController
        if (controller != null) {
            // 重复设置，直接返回
            if (controller.getRecycler() == recycler) {
                // An equal recycler keeps the existing controller and its current strategy
                // untouched.
                return
            }

            pageController?.destroy()
        }
        // If called before onRegister, mInstance is null and the LRU limit comes from config
        // alone. onManifestReady can later refine it.
        pageController = PageRecycleController(
            generatePageStrategy(mInstance),
            recycler,
            PageRecycleType.PAGE
        )
    }

    override fun setTabRecycler(recycler: IPageRecycler) {
        if (AndroidInstantRuntime.support(ipChange, "158243")) {
            ipChange!!.`ipc$dispatch`("158243", arrayOf<Any>(this, recycler))
            return
        }
        tabController?.let {
            // 重复设置, 直接返回
            if (it.getRecycler() == recycler) {
                return
            }

            tabController?.destroy()
        }
        // Tabs use KeepCurHomePageStrategy rather than an LRU limit, and onManifestReady never
        // changes it.
        tabController =
            PageRecycleController(KeepCurHomePageStrategy(), recycler, PageRecycleType.TAB)
    }

    override fun setSwiperRecycler(recycler: IPageRecycler, key: ITMSPage) {
        if (AndroidInstantRuntime.support(ipChange, "158238")) {
            ipChange!!.`ipc$dispatch`("158238", arrayOf<Any>(this, recycler, key))
            return
        }
        swiperController[key]?.let {
            // 重复设置, 直接返回
            if (it.getRecycler() == recycler) {
                return
            }

            swiperController[key]?.destroy()
        }
        // Each page key gets its own controller. A different recycler for the same key destroys
        // the prior one first.
        swiperController[key] =
            PageRecycleController(KeepCurHomePageStrategy(), recycler, PageRecycleType.SWIPER)
    }

    override fun onManifestReady(instance: TMSInstance) {
        if (AndroidInstantRuntime.support(ipChange, "158213")) {
            ipChange!!.`ipc$dispatch`("158213", arrayOf<Any>(this, instance))
            return
        }
        // Recomputes the limit now that instanceControl.pageLimit may be available. It does
        // nothing when no page recycler has been set yet.
        pageController?.setRecycleStrategy(generatePageStrategy(instance))
    }

    /**
     * 构建page策略
     *
     * @param instance tms [TMSInstance]
     * @return 页面回收策略
     */
    private fun generatePageStrategy(instance: TMSInstance?): IPageRecycleStrategy {
        if (AndroidInstantRuntime.support(ipChange, "158157")) {
            return ipChange!!.`ipc$dispatch`(
                "158157",
                arrayOf<Any?>(this, instance)
            ) as IPageRecycleStrategy
        }
        // A config value of -1 means config sets no limit. Any other value caps the manifest's
        // limit.
        val defaultPageLimit = TMSConfigUtils.getDefaultPageLimit()
        val limitRes: Int = if (defaultPageLimit == -1) {
            // Config -1 uses the manifest limit raised to at least 1, so a manifest value of 0
            // becomes 1. With no manifest limit the result stays -1.
            instance?.solution?.containerModel?.instanceControl?.pageLimit?.coerceAtLeast(1) ?: -1
        } else {
            // The smaller of the config and manifest limits wins, never below 1. For example,
            // config 5 with manifest 3 gives 3, and with manifest 8 gives 5. With no manifest
            // value, config 5 gives 5 and config 0 gives 1.
            instance?.solution?.containerModel?.instanceControl?.pageLimit?.let {
                min(defaultPageLimit, it)
                    .coerceAtLeast(1)
            } ?: max(defaultPageLimit, 1)
        }
        return LRUPageRecycleStrategy(limitRes)
    }

    companion object {
        private val ipChange: IpChange? = null
    }

}
