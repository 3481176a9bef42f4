/*
 * Handles the cache-tracker report by passing the reported resources and the invoking web view's
 * current URL to the page's CachePageExtension for merging and reporting.
 */
package com.taobao.themis.web.cache

import android.taobao.windvane.extra.uc.WVUCWebView
import com.alibaba.ability.env.IAbilityContext
import com.taobao.android.abilityidl.ability.AbsCacheTrackerAbility
import com.taobao.android.abilityidl.ability.CacheTrackerCacheStatParams
import com.taobao.android.abilityidl.callback.IAbilityCallback
import com.taobao.themis.kernel.utils.getTMSPage

open class CacheTrackerAbility : AbsCacheTrackerAbility() {

    override fun report(
        context: IAbilityContext,
        params: CacheTrackerCacheStatParams,
        callback: IAbilityCallback
    ) {
        val page = context.getTMSPage()
        val cachePageExtension = page?.getExtension(CachePageExtension::class.java)

        val webView = context.getInvokeViewRef()?.get() as? WVUCWebView
        val url = webView?.url ?: ""
        // If the invoking view is not a WVUCWebView, or its URL is empty, the report is dropped
        // and the extension is never called.
        if (url.isNotEmpty()) {
            cachePageExtension?.cacheTrackerMergeAndReport(params.resources, url)
        }
    }

}
