/*
 * Holds the pages of one instance that were marked keep-alive and finds them again by URL or by
 * page id. keepPage admits a page only when its keep-alive extension has a config and the pool is
 * below MAX_KEEP_ALIVE_SIZE. takePageByUrl and takePageByPageId pick a pooled page by its config's
 * match mode and return it without removing it. removePage and clear take pages out, and clear
 * also destroys them. Pool changes are reported through TMSRemoteLogger, and each method first
 * defers to an installed dispatch handler that supports its key.
 */
package com.taobao.themis.kernel.keepalive

import android.net.Uri
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.extension.instance.IPageKeepAlivePoolExtension
import com.taobao.themis.kernel.extension.instance.KeepAliveMatchMode
import com.taobao.themis.kernel.extension.page.IKeepAlivePageExtension
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.utils.TMSUrlUtils
import java.util.concurrent.CopyOnWriteArraySet

class PageKeepAlivePoolExtension : IPageKeepAlivePoolExtension {

    companion object {
        private const val TAG = "PageKeepAlivePool"
        /**
         * With a limit of 1, a second keepPage while one page is pooled logs "keep alive pool is
         * full" and returns false.
         */
        private const val MAX_KEEP_ALIVE_SIZE = 1
        @Transient
        private var ipChange: IpChange? = null
    }

    /**
     * Copy-on-write set: iteration walks a snapshot, so clear can destroy pages even if that
     * removes them mid-loop, and lookups return the first match in insertion order.
     */
    private val mPool: MutableSet<ITMSPage> = CopyOnWriteArraySet()
    /**
     * Used only for the trace id and instance id in clear's log entry.
     */
    private var mInstance: TMSInstance? = null

    override fun onRegister(instance: TMSInstance) {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157218")){
            ipChange!!.`ipc$dispatch`("157218", arrayOf(this, instance))
            return
        }
        mInstance = instance
    }

    override fun onUnRegister() {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157220")){
            ipChange!!.`ipc$dispatch`("157220", arrayOf(this))
            return
        }
        clear()
    }

    override fun keepPage(page: ITMSPage): Boolean {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157202")){
            return ipChange!!.`ipc$dispatch`("157202", arrayOf(this, page)) as Boolean
        }
        // Pages without a keep-alive extension, or whose config is null, are refused without
        // logging.
        if (page.getExtension(IKeepAlivePageExtension::class.java)?.keepAliveConfig == null) {
            return false
        }
        if (mPool.size >= MAX_KEEP_ALIVE_SIZE) {
            TMSRemoteLogger.e("Themis/Global/Permanent/Page", "ON_STAGE", "TMS_Global",
                page.getLogTraceId(),
                JSONObject().apply {
                    put("stage", "keep-alive.failed")
                    put("pageId", page.pageParams.pageModel.id)
                    put("url", page.pageUrl)
                    put("reason", "keep alive pool is full")
                })
            return false
        }
        // Re-adding a page that is already present never reaches this line, because the set is
        // then already full.
        mPool.add(page)
        TMSRemoteLogger.i("Themis/Global/Permanent/Page", "ON_STAGE", "TMS_Global",
            page.getLogTraceId(),
            JSONObject().apply {
                put("stage", "keep-alive.success")
                put("pageId", page.pageParams.pageModel.id)
                put("url", page.pageUrl)
                put("keepAliveConfig", page.getExtension(IKeepAlivePageExtension::class.java)?.keepAliveConfig)
            })
        return true
    }

    override fun takePageByUrl(url: String): ITMSPage? {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157262")){
            return ipChange!!.`ipc$dispatch`("157262", arrayOf(this, url)) as ITMSPage?
        }
        // An unparsable url returns null with a warning before the pool is scanned.
        val uri = TMSUrlUtils.parseUrl(url)
        if (uri == null) {
            TMSLogger.w(TAG, "takePageByUrl failed: invalid url=${url}")
            return null
        }
        mPool.forEach { page ->
            val config = page.getExtension(IKeepAlivePageExtension::class.java)?.keepAliveConfig
            // Only pages configured for URL matching are considered; PAGE_ID pages are skipped
            // here even if their url matches.
            if (config != null && config.matchMode == KeepAliveMatchMode.URL
                && matchUrl(page.pageUrl, uri, config.matchKeys)
            ) {
                return page
            }
        }
        return null
    }

    override fun takePageByPageId(pageId: String): ITMSPage? {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157225")){
            return ipChange!!.`ipc$dispatch`("157225", arrayOf(this, pageId)) as ITMSPage?
        }
        mPool.forEach { page ->
            val matchMode = page.getExtension(IKeepAlivePageExtension::class.java)
                ?.keepAliveConfig?.matchMode
            // Both conditions are required, so a URL-mode page with the same id is not returned.
            if (matchMode == KeepAliveMatchMode.PAGE_ID && page.pageParams.pageModel.id == pageId) {
                return page
            }
        }
        return null
    }

    override fun removePage(page: ITMSPage) {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157221")){
            ipChange!!.`ipc$dispatch`("157221", arrayOf(this, page))
            return
        }
        // Only an actual removal is logged, so removing a page that is not pooled does nothing.
        val result = mPool.remove(page)
        if (result) {
            TMSRemoteLogger.e("Themis/Global/Permanent/Page", "ON_STAGE", "TMS_Global",
                page.getLogTraceId(),
                JSONObject().apply {
                    put("stage", "unmark")
                    put("pageId", page.pageParams.pageModel.id)
                    put("url", page.pageUrl)
                })
        }
    }

    override fun getPoolSize(): Int {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157197")){
            return ipChange!!.`ipc$dispatch`("157197", arrayOf(this)) as Int
        }
        return mPool.size
    }

    override fun clear() {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157190")){
            ipChange!!.`ipc$dispatch`("157190", arrayOf(this))
            return
        }
        // Pages are destroyed before the set is emptied; the log entry is written even when the
        // pool was already empty.
        mPool.forEach { it.destroy() }
        mPool.clear()
        TMSRemoteLogger.e("Themis/Global/Permanent/Page", "ON_STAGE", "TMS_Global",
            mInstance?.getLogTraceId(),
            JSONObject().apply {
                put("stage", "clear")
                put("instanceId", mInstance?.instanceId)
            })
    }

    /**
     * Compares scheme, host and path exactly, then query parameters according to matchList.
     * Example: with matchList [id], a pooled ...p?id=1&x=2 matches a target ...p?id=1&x=3, since
     * only id is compared; with [*] it fails because x differs. A null or empty matchList matches
     * on scheme, host and path alone.
     */
    private fun matchUrl(url: String?, uri: Uri, matchList: List<String>?): Boolean {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157212")){
            return ipChange!!.`ipc$dispatch`("157212", arrayOf(this, url, uri, matchList)) as Boolean
        }
        // A page with no url never matches.
        if (url == null) {
            return false
        }
        val urlUri = TMSUrlUtils.parseUrl(url)
        if (urlUri == null || urlUri.scheme != uri.scheme || urlUri.host != uri.host
            || urlUri.path != uri.path
        ) {
            return false
        }

        if (!matchList.isNullOrEmpty()) {
            // When * is present, any other keys in matchList are ignored.
            if (matchList.contains("*")) {
                // "*" requires every query parameter to be identical
                val urlParams = urlUri.queryParameterNames
                val targetParams = uri.queryParameterNames
                // Equal counts plus equal first values for every name of the pooled url make both
                // parameter sets identical in names.
                if (urlParams.size == targetParams.size && urlParams.all { k ->
                        urlUri.getQueryParameter(k) == uri.getQueryParameter(k)
                    }) {
                    return true
                }
                return false
            } else if (!matchList.all { k -> urlUri.getQueryParameter(k) == uri.getQueryParameter(k) }) {
                return false
            }
        }
        return true
    }

}
