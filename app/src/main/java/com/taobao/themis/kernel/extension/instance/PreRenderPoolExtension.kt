/*
 * Tracks sub-pages being prerendered for one instance in two pools, one for started pages and one
 * for succeeded pages. A page enters the start pool through startSubPagePreRender, but only while
 * both pools are empty. subPagePreRenderSuccess moves it to the success pool, and
 * getAndRemovePreRenderSubPage hands it out when its URL matches. clearPreRenderSubPage, which
 * also runs on unregister, destroys and drops every pooled page.
 */
package com.taobao.themis.kernel.extension.instance

import android.widget.Toast
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.isDebugMode
import com.taobao.themis.utils.TMSUrlUtils
import java.util.concurrent.CopyOnWriteArrayList

class PreRenderPoolExtension(instance: TMSInstance) : IPreRenderPoolExtension {

    /**
     * Used only as the source of the activity for the debug toast.
     */
    val instance: TMSInstance = instance
        get() = if (AndroidInstantRuntime.support(ipChange, "158350")) {
            ipChange!!.`ipc$dispatch`("158350", arrayOf<Any>(this)) as TMSInstance
        } else {
            field
        }

    // 子页面预渲染开始存放池子
    private val mSubPagePreRenderStartPool = CopyOnWriteArrayList<ITMSPage>()

    // 子页面预渲染成功存放池子
    private val mSubPagePreRenderSuccessPool = CopyOnWriteArrayList<ITMSPage>()

    override fun startSubPagePreRender(page: ITMSPage): Boolean {
        if (AndroidInstantRuntime.support(ipChange, "158372")) {
            return ipChange!!.`ipc$dispatch`("158372", arrayOf<Any>(this, page)) as Boolean
        }
        // Returns false while either pool holds a page, so a second start fails until the first
        // page is taken or cleared.
        if (canIPreRenderSubPage()) {
            mSubPagePreRenderStartPool.add(page)
            return true
        }
        return false
    }

    override fun subPagePreRenderSuccess(page: ITMSPage) {
        if (AndroidInstantRuntime.support(ipChange, "158376")) {
            ipChange!!.`ipc$dispatch`("158376", arrayOf<Any>(this, page))
            return
        }
        // The page is added to the success pool even if it was never in the start pool, because
        // remove simply finds nothing.
        mSubPagePreRenderStartPool.remove(page)
        mSubPagePreRenderSuccessPool.add(page)
    }

    override fun getAndRemovePreRenderSubPage(pageUrl: String): ITMSPage? {
        if (AndroidInstantRuntime.support(ipChange, "158341")) {
            return ipChange!!.`ipc$dispatch`(
                "158341",
                arrayOf<Any>(this, pageUrl)
            ) as ITMSPage?
        }
        // A matching page in the start pool is still rendering, so it is removed and destroyed
        // rather than returned, and the search continues. CopyOnWriteArrayList iterates a
        // snapshot, so removing inside forEach is allowed.
        mSubPagePreRenderStartPool.forEach {
            if (TMSUrlUtils.compareUrl(pageUrl, it.pageUrl)) {
                mSubPagePreRenderStartPool.remove(it)
                it.destroy()
            }
        }

        // Returns the first undestroyed match from the success pool. Every match is removed from
        // the pool, including destroyed ones.
        mSubPagePreRenderSuccessPool.forEach {
            if (TMSUrlUtils.compareUrl(pageUrl, it.pageUrl)) {
                mSubPagePreRenderSuccessPool.remove(it)
                if (it.isDestroyed) {
                    // Only skips to the next element; it does not leave the method.
                    return@forEach
                }
                // The toast shows only in debug mode, using the instance's activity as context.
                if (isDebugMode()) {
                    Toast.makeText(instance.activity, "子页命中预渲染", Toast.LENGTH_SHORT).show()
                }
                return it
            }
        }
        // Null when no success-pool page matched or every match was already destroyed.
        return null
    }

    override fun canIPreRenderSubPage(): Boolean {
        if (AndroidInstantRuntime.support(ipChange, "158310")) {
            return ipChange!!.`ipc$dispatch`("158310", arrayOf<Any>(this)) as Boolean
        }
        // 保证单个 TMSInstance 预加载页面数量只有一个
        val canPreRenderSupProcess = mSubPagePreRenderStartPool.size == 0
                && mSubPagePreRenderSuccessPool.size == 0
        return canPreRenderSupProcess
    }

    override fun clearPreRenderSubPage() {
        if (AndroidInstantRuntime.support(ipChange, "158327")) {
            ipChange!!.`ipc$dispatch`("158327", arrayOf<Any>(this))
            return
        }
        // Start-pool pages are destroyed and cleared first, then success-pool pages.
        mSubPagePreRenderStartPool.forEach {
            it.destroy()
        }
        mSubPagePreRenderStartPool.clear()
        mSubPagePreRenderSuccessPool.forEach {
            it.destroy()
        }
        mSubPagePreRenderSuccessPool.clear()
    }

    override fun onUnRegister() {
        if (AndroidInstantRuntime.support(ipChange, "158360")) {
            ipChange!!.`ipc$dispatch`("158360", arrayOf<Any>(this))
            return
        }
        // Releases any pooled pages so none outlive the extension's registration.
        clearPreRenderSubPage()
    }

    /**
     * Registration needs no setup, because both pools start empty at construction.
     */
    override fun onRegister(instance: TMSInstance) {
        if (AndroidInstantRuntime.support(ipChange, "158357")) {
            ipChange!!.`ipc$dispatch`("158357", arrayOf<Any>(this, instance))
            return
        }
    }

    companion object {
        private val ipChange: IpChange? = null
    }
}
