/*
 * Tracks whether one page is held in its instance's keep-alive pool and with which config.
 * onRegister binds the page. markKeepAlive checks the page kind, stores the config, asks the
 * instance's IPageKeepAlivePoolExtension to keep the page and caches the answer. unmarkKeepAlive
 * clears that state and removes the page from the pool, and onUnRegister does the same and then
 * drops the page. Each method first forwards to an installed dispatch handler when it supports the
 * method's key, returning that handler's result instead.
 */
package com.taobao.themis.kernel.keepalive

import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.extension.instance.IPageKeepAlivePoolExtension
import com.taobao.themis.kernel.extension.page.IKeepAlivePageExtension
import com.taobao.themis.kernel.extension.page.KeepAliveConfig
import com.taobao.themis.kernel.logger.TMSRemoteLogger
import com.taobao.themis.kernel.logger.getLogTraceId
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.page.isSwiperItemPage
import com.taobao.themis.kernel.page.isTabItemPage

class KeepAlivePageExtension : IKeepAlivePageExtension {

    companion object {
        private const val TAG = "KeepAlivePageExtension"
        @Transient
        private var ipChange: IpChange? = null
    }

    /**
     * Set by markKeepAlive before the pool is asked, so it can be non-null even when the page was
     * not pooled.
     */
    private var mConfig: KeepAliveConfig? = null
    private var mPage: ITMSPage? = null
    /**
     * True only after the pool accepted the page; isKeepAlive reports this cached value rather
     * than querying the pool.
     */
    private var mIsInPool = false

    override fun onBindContext() {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157236")){
            ipChange!!.`ipc$dispatch`("157236", arrayOf(this))
            return
        }
        super.onBindContext()
    }

    override fun onRegister(page: ITMSPage) {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157239")){
            ipChange!!.`ipc$dispatch`("157239", arrayOf(this, page))
            return
        }
        mPage = page
    }

    override fun onUnRegister() {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157242")){
            ipChange!!.`ipc$dispatch`("157242", arrayOf(this))
            return
        }
        // Runs before mPage is cleared, because unmarkKeepAlive needs the page to remove it from
        // the pool.
        unmarkKeepAlive()
        mPage = null
        mConfig = null
        mIsInPool = false
    }

    override fun markKeepAlive(config: KeepAliveConfig): Boolean {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157231")){
            return ipChange!!.`ipc$dispatch`("157231", arrayOf(this, config)) as Boolean
        }
        // Without a registered page there is nothing to pool, and no config is stored.
        val page = mPage ?: return false
        // tab 和 滑动页不支持 keep alive
        if (page.isTabItemPage() || page.isSwiperItemPage()) {
            TMSRemoteLogger.e("Themis/Global/Permanent/Page", "ON_STAGE", "TMS_Global",
                page.getLogTraceId(),
                JSONObject().apply {
                    put("stage", "keep-alive.failed")
                    put("pageId", page.pageParams.pageModel.id)
                    put("url", page.pageUrl)
                    put("reason", "tab or swiper page not support keep alive")
                })
            return false
        }
        // Stored before keepPage is called, because keepPage returns false when the page's
        // keep-alive extension reports a null config.
        mConfig = config
        // If the instance has no pool extension, false is returned while the config stays set.
        val keepAlivePool = page.instance.getExtension(IPageKeepAlivePoolExtension::class.java)
            ?: return false
        mIsInPool = keepAlivePool.keepPage(page)
        return mIsInPool
    }

    override fun unmarkKeepAlive() {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157245")){
            ipChange!!.`ipc$dispatch`("157245", arrayOf(this))
            return
        }
        mConfig = null
        mIsInPool = false
        val page = mPage ?: return
        // instance is read with a safe call here, so for a page whose instance is null only the
        // local state is reset.
        val keepAlivePool = page.instance?.getExtension(
            IPageKeepAlivePoolExtension::class.java
        ) ?: return
        keepAlivePool.removePage(page)
    }

    override fun isKeepAlive(): Boolean {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157227")){
            return ipChange!!.`ipc$dispatch`("157227", arrayOf(this)) as Boolean
        }
        return mIsInPool
    }

    override fun getKeepAliveConfig(): KeepAliveConfig? {
        if(ipChange != null && AndroidInstantRuntime.support(ipChange, "157223")){
            return ipChange!!.`ipc$dispatch`("157223", arrayOf(this)) as KeepAliveConfig?
        }
        return mConfig
    }

}
