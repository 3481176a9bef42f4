/*
 * Builds threads with a fixed priority and numbered names; prefix "io" gives io-1, io-2 and so on.
 */
package com.alibaba.android.schedule

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamingThreadFactory @JvmOverloads constructor(
    private val prefix: String,
    private val prior: Int = Thread.NORM_PRIORITY
) : ThreadFactory {
    /**
     * Shared by all calls to newThread; the atomic increment keeps numbers unique even when
     * threads are requested concurrently.
     */
    private val mCount: AtomicInteger = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        val thread = Thread(r)

        thread.priority = prior
        thread.name = prefix + "-" + mCount.incrementAndGet()

        return thread
    }

}
