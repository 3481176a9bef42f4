/*
 * Lets registered interceptors claim a page close or back press. onBackPressed asks each one in
 * turn and stops at the first that returns true, which marks the press as handled. Interceptors
 * are added and removed at runtime.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.TMSBackPressedType
import com.taobao.themis.kernel.page.ITMSPage
import java.util.PriorityQueue

/**
 *应用级别页面关闭
 */
class AppPageClosePageExtension(val page: ITMSPage) : IPageClosePageExtension {
    /**
     * The comparator subtracts priorities, so a higher priority sits at the head of the queue. A
     * capacity of 10 only sets the starting size, because the queue grows as needed.
     */
    private val interceptors =
        PriorityQueue(10) { interceptor1: IPageClosePageExtension.PageCloseInterceptor, interceptor2: IPageClosePageExtension.PageCloseInterceptor ->
            interceptor2.priority - interceptor1.priority
        }

    override fun onBackPressed(type: TMSBackPressedType): Boolean {
        // With an empty queue, or when no interceptor returns true, the result is false.
        interceptors.forEach {
            val finish = it.onClose(page, type)
            if (finish) {
                return true
            }
        }
        return false
    }

    override fun addPageCloseInterceptor(interceptor: IPageClosePageExtension.PageCloseInterceptor) {
        interceptors.add(interceptor)
    }

    override fun removePageCloseInterceptor(interceptor: IPageClosePageExtension.PageCloseInterceptor) {
        // Removal matches by equals and drops at most one entry.
        interceptors.remove(interceptor)
    }
}
