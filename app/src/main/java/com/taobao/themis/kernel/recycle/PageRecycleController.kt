/*
 * Tracks pages in least-to-most recently used order and, when asked, recycles whichever of them a
 * pluggable strategy picks. Page lifecycle callbacks keep a list of weak references up to date:
 * creation appends, use moves a page to the tail, and destruction removes it. doRecycle passes the
 * live pages to the strategy, hands each chosen page to the recycler, and drops it from the list.
 * Each event is sent to the remote logger with a snapshot of the whole list.
 */
package com.taobao.themis.kernel.recycle

import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.page.isKeepAlive
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.monitor.TMSMonitorUtils
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.recycle.strategy.IPageRecycleStrategy
import com.taobao.themis.kernel.utils.TMSConfigUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * mRecycler receives every page the strategy selects. mPageRecycleType decides whether a recycle
 * pass runs as soon as a page is created, and its name is added to logs and monitor data.
 */
class PageRecycleController(
    mRecycleStrategy: IPageRecycleStrategy,
    private val mRecycler: IPageRecycler,
    private val mPageRecycleType: PageRecycleType
) {
    private var mRecycleStrategy: IPageRecycleStrategy = mRecycleStrategy
    /**
     * Weak references keep this list from holding pages in memory. Entries whose page has been
     * collected return null from get() and are skipped when pages are unpacked. A copy-on-write
     * list lets callbacks read it while another thread changes it.
     */
    private val mRecentlyUsed = CopyOnWriteArrayList<WeakReference<ITMSPage>>()

    companion object {
        // When this field is set and reports support for a method's id, each method passes its
        // arguments to the dispatcher and returns the dispatcher's result instead of running its
        // own body.
        @Transient
        private var `$ipChange`: IpChange? = null
        private const val TAG = "PageRecycleController"
    }

    fun getRecycler(): IPageRecycler {
        if (`$ipChange` != null && AndroidInstantRuntime.support(`$ipChange`, "156559")) {
            return `$ipChange`!!.`ipc$dispatch`(
                "156559",
                arrayOf<Any>(this)
            ) as IPageRecycler
        }
        return mRecycler
    }

    /**
     * Changing the strategy starts a recycle pass at once with no used page, so the new rules also
     * apply to pages that are already open.
     */
    fun setRecycleStrategy(recycleStrategy: IPageRecycleStrategy) {
        if (`$ipChange` != null && AndroidInstantRuntime.support(
                `$ipChange`,
                "156606"
            )
        ) {
            `$ipChange`!!.`ipc$dispatch`("156606", arrayOf<Any>(this, recycleStrategy))
            return
        }
        mRecycleStrategy = recycleStrategy
        doRecycle()
    }

    fun onPageCreated(page: ITMSPage) {
        if (`$ipChange` != null && AndroidInstantRuntime.support(`$ipChange`, "156576")) {
            `$ipChange`!!.`ipc$dispatch`("156576", arrayOf<Any>(this, page))
            return
        }
        // While recycling is disabled, created pages are not tracked, so later use, destroy and
        // recycle calls find nothing to act on.
        if (!TMSConfigUtils.enableRecycle()) {
            return
        }
        mRecentlyUsed.add(WeakReference(page))
        // Only the PAGE type recycles on creation. For any other type, a pass runs only when
        // setRecycleStrategy or doRecycle is called.
        if (mPageRecycleType == PageRecycleType.PAGE) {
            doRecycle(page)
        }
        log("PAGE_CREATED", page)
    }

    fun onPageUsed(page: ITMSPage) {
        if (`$ipChange` != null && AndroidInstantRuntime.support(`$ipChange`, "156588")) {
            `$ipChange`!!.`ipc$dispatch`("156588", arrayOf<Any>(this, page))
            return
        }
        // A page found past the head of the list is moved to the tail. A page that is not in the
        // list is left untracked and is not added.
        val index = mRecentlyUsed.indexOfFirst { it.get() == page }
        if (index > 0) {
            mRecentlyUsed.removeAt(index)
            mRecentlyUsed.add(WeakReference(page))
        }
        log("PAGE_USED", page)
    }

    fun onPageDestroyed(page: ITMSPage) {
        if (`$ipChange` != null && AndroidInstantRuntime.support(`$ipChange`, "156583")) {
            `$ipChange`!!.`ipc$dispatch`("156583", arrayOf<Any>(this, page))
            return
        }
        removePage(page)
        log("PAGE_DESTROYED", page)
    }

    /**
     * usedPage is only passed through to the monitor report. It does not affect which pages are
     * selected.
     */
    fun doRecycle(usedPage: ITMSPage? = null) {
        if (`$ipChange` != null && AndroidInstantRuntime.support(
                `$ipChange`,
                "156546"
            )
        ) {
            `$ipChange`!!.`ipc$dispatch`("156546", arrayOf<Any?>(this, usedPage))
            return
        }
        if (!TMSConfigUtils.enableRecycle()) {
            return
        }
        val startTime = System.currentTimeMillis()
        val tmsPages = unpackAllPages()
        // The strategy receives only live pages, in least-to-most recently used order.
        val currentToBeRecycled = mRecycleStrategy.selectToBeRecycled(tmsPages)
        if (currentToBeRecycled.isNotEmpty()) {
            currentToBeRecycled.forEach { page ->
                log("PAGE_RECYCLE", page)
                mRecycler.recycle(page)
                // Removing each page after recycling keeps it from being offered to the strategy
                // again on a later pass.
                removePage(page)
            }
        }
        cleanRecentlyUsed()
        val duration = System.currentTimeMillis() - startTime

        // A monitor report is sent only when at least one page was recycled. The instance is taken
        // from the first recycled page, and the list size is counted after removal.
        if (currentToBeRecycled.isNotEmpty()){
            TMSMonitorUtils.commitPageRecycleMonitor(
                currentToBeRecycled,
                currentToBeRecycled[0].getInstance(),
                usedPage,
                mRecentlyUsed.size,
                duration,
                mPageRecycleType.name,
                mRecycleStrategy.toString(),
                tmsPages
            )
        }

    }


    fun destroy() {
        if (`$ipChange` != null && AndroidInstantRuntime.support(
                `$ipChange`,
                "156528"
            )
        ) {
            `$ipChange`!!.`ipc$dispatch`("156528", arrayOf<Any>(this))
            return
        }
        TMSLogger.i(TAG, "destroy $mPageRecycleType, recentlyUsed: ${mRecentlyUsed.map { mapOf("page" to it.get()?.getToken(), "keepAlive" to it.get()?.isKeepAlive())}}")
        // Clearing the list only stops tracking. Pages that are still open are not recycled.
        mRecentlyUsed.clear()
    }

    private fun removePage(page: ITMSPage) {
        if (`$ipChange` != null && AndroidInstantRuntime.support(
                `$ipChange`,
                "156599"
            )
        ) {
            `$ipChange`!!.`ipc$dispatch`("156599", arrayOf<Any>(this, page))
            return
        }
        // Every entry that refers to this page is collected first, so duplicates are removed
        // together in a single removeAll call on the copy-on-write list.
        val removed = mRecentlyUsed.filter {
            it.get() == page
        }
        if(removed.isEmpty()){
            return
        }
        mRecentlyUsed.removeAll(removed.toSet())
    }

    private fun cleanRecentlyUsed() {
        if (`$ipChange` != null && AndroidInstantRuntime.support(`$ipChange`, "156519")) {
            `$ipChange`!!.`ipc$dispatch`("156519", arrayOf<Any>(this))
            return
        }
        val iterator = mRecentlyUsed.iterator()
        while (iterator.hasNext()) {
            if(iterator.next().get() == null){
                iterator.remove()
            }
        }
    }

    private fun unpackAllPages(): List<ITMSPage> {
        return if (`$ipChange` != null && AndroidInstantRuntime.support(
                `$ipChange`,
                "156613"
            )
        ) {
            `$ipChange`!!.`ipc$dispatch`(
                "156613",
                arrayOf<Any>(this)
            ) as List<ITMSPage>
        } else mRecentlyUsed.mapNotNull {
            it.get()
        }
    }

    private fun log(event: String, page: ITMSPage) {
        if (`$ipChange` != null && AndroidInstantRuntime.support(
                `$ipChange`,
                "156562"
            )
        ) {
            `$ipChange`!!.`ipc$dispatch`("156562", arrayOf<Any>(this, event, page))
            return
        }
        val traceId = page.getLogTraceId()
        val subTraceId = TMSRemoteLogger.generateSubTraceId(page.getLogTraceId())
        val bizData = JSONObject()
        bizData["page"] = page.getToken()
        bizData["recycleType"] = mPageRecycleType.name
        // Entries whose page has been collected show a null token and a null keepAlive value in
        // the logged snapshot.
        bizData["recentlyUsed"] = mRecentlyUsed.map {
            mapOf("page" to it.get()?.getToken(), "keepAlive" to it.get()?.isKeepAlive())
        }
        TMSRemoteLogger.i("Themis/Recycle", event, traceId, subTraceId, bizData)

    }

}
