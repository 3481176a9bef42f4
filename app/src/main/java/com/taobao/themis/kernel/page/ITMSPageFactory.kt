package com.taobao.themis.kernel.page

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.container.Window
import com.taobao.themis.kernel.extension.page.IPageExtension

/**
 * Creates the pages of an instance, by the page id of the app's pages or by a bare url, and tells
 * the registered listeners of every page it creates.
 */
interface ITMSPageFactory {

    /** The page of the given id, or null when the app's pages hold no such id. */
    fun createPageById(
        pageId: String,
        window: Window?,
        url: String?,
        extraParams: JSONObject?,
        list: List<IPageExtension>?
    ): ITMSPage?

    fun createPageByUrl(
        url: String,
        window: Window?,
        extraParams: JSONObject?,
        pageName: String?,
        list: List<IPageExtension>?
    ): ITMSPage

    fun registerPageCreatedListener(listener: IPageCreatedListener)

    fun unregisterPageCreatedListener(listener: IPageCreatedListener)

    /** Hears each page the factory created, before the page is initialised. */
    interface IPageCreatedListener {
        fun onPageCreated(page: ITMSPage)
    }
}
