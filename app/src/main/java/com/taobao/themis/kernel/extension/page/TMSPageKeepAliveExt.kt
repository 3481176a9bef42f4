@file:JvmName("TMSPageKeepAliveExt")

package com.taobao.themis.kernel.extension.page

import com.taobao.themis.kernel.page.ITMSPage

/** Whether the page is kept alive when recycling; only its keep-alive extension can say so. */
fun ITMSPage.isKeepAlive(): Boolean =
    getExtension(IRecycleKeepAlivePageExtension::class.java)?.isKeepAlive() ?: false
