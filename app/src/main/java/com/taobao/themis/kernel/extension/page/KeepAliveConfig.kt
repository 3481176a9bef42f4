/*
 * Keep-alive settings: a match mode, defaulting to page ID, and optional match keys.
 */
package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.extension.instance.KeepAliveMatchMode

data class KeepAliveConfig(
    val matchMode: KeepAliveMatchMode = KeepAliveMatchMode.PAGE_ID,
    val matchKeys: MutableList<String>? = null,
)
