/*
 * Groups a tab's page id, page instance and tab bar item, each nullable and settable.
 */
package com.taobao.themis.container.app.page

import com.taobao.themis.kernel.metaInfo.manifest.TabBarItem
import com.taobao.themis.kernel.page.ITMSPage

class TMSPageTabItem {
    var pageId: String? = null

    var page: ITMSPage? = null

    var model: TabBarItem? = null
}
