package com.taobao.themis.web.external

import android.content.Context

/**
 * Lets a business take over a URL that its web page is about to load; true when it took it.
 */
interface IWebURLLoadingInterceptor {

    fun shouldOverrideUrlLoading(context: Context, url: String): Boolean
}
