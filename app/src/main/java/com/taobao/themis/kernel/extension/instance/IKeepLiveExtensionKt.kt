/*
 * Adds an instance-level keep-alive check built on the keep-alive extension.
 */
@file:JvmName("IKeepLiveExtensionKt")

package com.taobao.themis.kernel.extension.instance

import com.taobao.themis.kernel.TMSInstance

/**
 * 当前小程序是否开启了保活能力
 */
fun TMSInstance.enableKeepAlive(): Boolean {
    // Falls back to false when getExtension returns null.
    return getExtension(IKeepLiveExtension::class.java)?.enableKeepLive ?: false
}
