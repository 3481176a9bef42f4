/*
 * Declares an IExtension contract with three prefetch overloads that take either a page object or
 * a page id and URL, optionally with meta info.
 */
package com.taobao.themis.uniapp.solution.extension.instance

import com.taobao.themis.kernel.extension.instance.IExtension
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper
import com.taobao.themis.kernel.page.ITMSPage

interface IMTOPPrefetchExtension : IExtension {

    fun prefetch(metaInfo: TMSMetaInfoWrapper, pageId: String, pageUrl: String)

    fun prefetch(page: ITMSPage)
    fun prefetch(pageId: String, pageUrl: String)

}
