/*
 * Converts page lifecycle callbacks into appear and disappear events for the render layer's
 * window. Resume and view-appear both map to ON_APPEAR, and pause and view-disappear both map to
 * ON_DISAPPEAR. Events before render success are dropped, but the latest state is remembered and
 * replayed once rendering succeeds. The first event actually sent can carry a firstLoad flag when
 * the config switch allows it.
 */
package com.taobao.themis.kernel.extension.page

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.TMSConfigUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 拆分渲染逻辑 lifecycle
 */
class LifecycleEventExtension : ILifecycleEventExtension {
    private var mPage: ITMSPage? = null

    /**
     * Set once on render success; until then `sendLifeCycleEvent` discards every event.
     */
    private val mHasReady = AtomicBoolean(false)
    /**
     * Updated even while events are blocked, so render success can replay the state the page is
     * in.
     */
    private var mCurrentLifecycle: LifeCycleEvent? = null

    /**
     * Wraps an int code, so `==` compares the codes: 1 means appear, 2 means disappear.
     */
    @JvmInline
    value class LifeCycleEvent(
        val lifecycle: Int
    ) {
        companion object {
            val ON_APPEAR = LifeCycleEvent(1)
            val ON_DISAPPEAR = LifeCycleEvent(2)
        }
    }

    override fun onRegister(page: ITMSPage) {
        super.onRegister(page)
        mPage = page

        page.addLifeCycleListener(object : ITMSPage.LifeCycleListener {
            override fun onResume(page: ITMSPage) {
                super.onResume(page)
                mCurrentLifecycle = LifeCycleEvent.ON_APPEAR
                sendLifeCycleEvent(page, LifeCycleEvent.ON_APPEAR)
            }

            override fun onPause(page: ITMSPage) {
                super.onPause(page)
                mCurrentLifecycle = LifeCycleEvent.ON_DISAPPEAR
                sendLifeCycleEvent(page, LifeCycleEvent.ON_DISAPPEAR)
            }

            override fun onViewAppear(page: ITMSPage) {
                super.onViewAppear(page)
                mCurrentLifecycle = LifeCycleEvent.ON_APPEAR
                sendLifeCycleEvent(page, LifeCycleEvent.ON_APPEAR)
            }

            override fun onViewDisappear(page: ITMSPage) {
                super.onViewDisappear(page)
                mCurrentLifecycle = LifeCycleEvent.ON_DISAPPEAR
                sendLifeCycleEvent(page, LifeCycleEvent.ON_DISAPPEAR)
            }
        })

        page.addRenderListener(object : ITMSPage.RenderListener {
            override fun onRenderReady(page: ITMSPage) {

            }

            override fun onRenderSuccess(page: ITMSPage) {
                // Must be set before the replay below, or that replay would be dropped too.
                mHasReady.set(true)

                TMSLogger.i(TAG, "start sendLifeCycleEvent")

                // Only the latest state is replayed. For example, resume then pause before render
                // success sends just ON_DISAPPEAR.
                if (mCurrentLifecycle != null) {
                    sendLifeCycleEvent(page, mCurrentLifecycle!!)
                }
            }
        })
    }

    /**
     * Marks whether an event has passed the render gate; only the first event to do so can be
     * tagged as firstLoad.
     */
    private val hasSendEvent = AtomicBoolean(false)

    /**
     * 发送生命周期事件，渲染成功之前不发送
     */
    private fun sendLifeCycleEvent(page: ITMSPage, lifecycle: LifeCycleEvent) {
        if (!mHasReady.get()) {
            return
        }

        // compareAndSet runs first, so the first sent event consumes the flag even when the config
        // check is false; later events never get firstLoad.
        val params: JSONObject? = if (hasSendEvent.compareAndSet(false, true) && TMSConfigUtils.enableLifecycleEventFirstLoad()) {
            JSONObject().apply {
                put("firstLoad", true)
            }
        } else null

        if (lifecycle == LifeCycleEvent.ON_APPEAR) {
            page.sendTargetEventToRender("window", "TMS.EVENT.ON_APPEAR", params)
        } else if (lifecycle == LifeCycleEvent.ON_DISAPPEAR) {
            page.sendTargetEventToRender("window", "TMS.EVENT.ON_DISAPPEAR", params)
        }
    }

    companion object {
        private const val TAG = "RenderLifecycleExtension"
    }
}
