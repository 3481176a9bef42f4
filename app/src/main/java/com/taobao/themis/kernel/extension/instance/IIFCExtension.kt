/*
 * Declares a single handler that takes an ad URL string.
 */
package com.taobao.themis.kernel.extension.instance

/**
 * 处理离线广告包需要的 extension
 */
interface IIFCExtension : IExtension {
    fun handleAdUrl(url: String)
}
