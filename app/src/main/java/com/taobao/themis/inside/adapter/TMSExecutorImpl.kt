package com.taobao.themis.inside.adapter

import android.os.Handler
import android.os.Looper
import com.taobao.themis.kernel.executor.ExecutorType
import com.taobao.themis.kernel.executor.IExecutorService
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Hands out one executor per kind of work: the main thread for UI work, thread pools for the rest.
 */
class TMSExecutorImpl : IExecutorService {

    override fun getExecutor(type: ExecutorType): Executor {
        return when (type) {
            ExecutorType.UI -> uiExecutor
            ExecutorType.URGENT_DISPLAY, ExecutorType.URGENT -> urgentExecutor
            ExecutorType.IO -> ioExecutor
            ExecutorType.NETWORK -> networkExecutor
            ExecutorType.IDLE -> idleExecutor
            else -> normalExecutor
        }
    }

    companion object {
        private val uiExecutor: Executor by lazy {
            val handler = Handler(Looper.getMainLooper())
            Executor { command -> handler.post(command) }
        }
        private val urgentExecutor: Executor by lazy { Executors.newCachedThreadPool() }
        private val normalExecutor: Executor by lazy { Executors.newFixedThreadPool(4) }
        private val ioExecutor: Executor by lazy { Executors.newFixedThreadPool(4) }
        private val networkExecutor: Executor by lazy { Executors.newFixedThreadPool(4) }
        private val idleExecutor: Executor by lazy { Executors.newSingleThreadExecutor() }
    }
}
