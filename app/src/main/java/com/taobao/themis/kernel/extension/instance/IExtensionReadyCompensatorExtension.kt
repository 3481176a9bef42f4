/*
 * Defines asynchronous waiting for a page extension of a given class.
 */
package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.extension.page.IPageExtension

/**
 * ExtensionReadyCompensatorExtension 的定义，可通过 waitForExtension 异步等待页面 extension 注入
 */
interface IExtensionReadyCompensatorExtension : IExtension {
    /**
     * The onReady callback receives an instance of the requested type, while onError is optional
     * and defaults to null.
     */
    fun <T : IPageExtension> waitForExtension(
        clazz: Class<T>,
        onReady: (T) -> Unit,
        onError: ((Exception) -> Unit)? = null
    )
}
