/*
 * Runs SDK setup once behind a synchronized entry point and tracks whether it is running or
 * finished. On the first call, init queues the caller's listener, adds a default listener,
 * computes an AB bucket id and runs TMSInitializer.initAll. It then sends necessary-success to
 * every queued listener, sets the flags and sends complete-success. Later init calls replay both
 * callbacks at once, or only queue the listener while isInitializing is set. ensureInitialized
 * falls back to reflection-based setup and sets the same flags without notifying any listener.
 */
package com.taobao.themis.kernel

import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import com.taobao.themis.kernel.basic.TMSLogger
import com.taobao.themis.kernel.initializer.ITMSManifest
import com.taobao.themis.kernel.initializer.TMSInitializer
import com.taobao.themis.kernel.utils.TMSABTestUtils

/**
 * TMS SDK 统一入口
 *
 * 用户只需在 Application 中调用 [init] 一次即可完成所有初始化。
 */
@Keep
object TMSSDK {

    private const val TAG = "TMSSDK"

    /**
     * Overwritten on every init call, including repeated ones after setup has finished.
     */
    @Volatile
    private var mApplication: Application? = null
    @Volatile
    private var isInitialized = false
    @Volatile
    private var isInitializing = false

    /**
     * 获取 Application
     */
    @JvmStatic
    @Synchronized
    fun getApplicationContext(): Application? = mApplication

    interface InitListener {
        /**
         * 必要初始化成功
         */
        fun onNecessaryInitSuccess()

        /**
         * 完整初始化成功
         */
        fun onCompleteInitSuccess()

        /**
         * 初始化失败
         */
        fun onInitFail()
    }

    /**
     * Listeners stay in the list after being notified and are walked in insertion order, so the
     * first caller's listener runs before the default one.
     */
    private val mInitListeners = mutableListOf<InitListener>()

    private var mDefaultInitListener: InitListener? = null

    /**
     * The null guard ensures the default listener is added to the list at most once.
     */
    private fun initDefaultInitListener() {
        if (mDefaultInitListener != null) {
            return
        }
        mDefaultInitListener = object : InitListener {
            override fun onNecessaryInitSuccess() {
                TMSSDKInitUtils.notifyNecessaryInitSuccess()
            }

            override fun onCompleteInitSuccess() {
                TMSSDKInitUtils.notifyCompleteInitSuccess()
            }

            override fun onInitFail() {
                TMSSDKInitUtils.notifyInitFailed()
            }
        }
        mInitListeners.add(mDefaultInitListener!!)
    }

    /**
     * 获取当前 SDK 是否初始化成功
     */
    @JvmStatic
    @Synchronized
    fun isInitialized(): Boolean = isInitialized

    /**
     * TMS SDK 初始化入口，由外部调用
     *
     * 通过 [TMSInitializer] 执行 [ITMSManifest] 中的初始化
     */
    @JvmOverloads
    @JvmStatic
    @Synchronized
    fun init(application: Application, manifest: ITMSManifest, listener: InitListener? = null) {
        mApplication = application

        // For example, a second init after success calls the new listener's two success callbacks
        // directly and never queues it.
        if (isInitialized || isInitializing) {
            if (isInitialized) {
                listener?.onNecessaryInitSuccess()
                listener?.onCompleteInitSuccess()
            } else {
                listener?.let { mInitListeners.add(it) }
            }
            return
        }

        // Set before the work starts, so a re-entrant init reaches the queuing branch instead of
        // starting setup again.
        isInitializing = true
        listener?.let { mInitListeners.add(it) }
        TMSLogger.i(TAG, "init: start initContainerNecessary")
        this@TMSSDK.initContainerNecessary(application, manifest)
    }

    /**
     * 确保 TMS SDK 已初始化尝试进行补偿性初始化
     */
    @JvmStatic
    @Synchronized
    fun ensureInitialized(): Boolean {
        if (isInitialized) {
            return true
        }
        if (isInitializing) {
            TMSLogger.w(TAG, "ensureInitialized: SDK is initializing, skip re-entry")
            return false
        }
        TMSLogger.i(TAG, "ensureInitialized: start compensation initialization")
        isInitializing = true
        val result = TMSInitializer.initByReflection()
        // Cleared whatever the result, so a failed attempt leaves the next call free to retry.
        isInitializing = false
        if (result) {
            isInitialized = true
            TMSLogger.i(TAG, "ensureInitialized: compensation initialization completed")
        } else {
            TMSLogger.e(TAG, "ensureInitialized failed: no Manifest found or init error")
        }
        return result
    }

    /**
     * TMS 容器初始化（必要初始化 + 完整初始化）
     */
    private fun initContainerNecessary(context: Context, manifest: ITMSManifest) {
        initDefaultInitListener()

        TMSABTestUtils.makeBucketId(context)

        TMSInitializer.initAll(manifest)
        notifyInitListeners()
    }

    /**
     * Because the flags change between the two loops, isInitialized() returns false inside
     * onNecessaryInitSuccess and true inside onCompleteInitSuccess.
     */
    private fun notifyInitListeners() {
        for (listener in mInitListeners) {
            listener.onNecessaryInitSuccess()
        }
        isInitializing = false
        isInitialized = true
        for (listener in mInitListeners) {
            listener.onCompleteInitSuccess()
        }
    }

    private fun notifyInitFail() {
        for (listener in mInitListeners) {
            listener.onInitFail()
        }
    }
}
