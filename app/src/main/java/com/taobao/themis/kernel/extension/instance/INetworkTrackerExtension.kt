/*
 * Page-level extension that can create a network tracer or return null.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.extension.page.IPageExtension

/**
 * 页面级别的网络追踪模块
 */
interface INetworkTrackerExtension : IPageExtension {
    fun createNetworkTracer(): INetworkTracker?
}
