package com.taobao.themis.kernel.extension.page

/**
 * 页面自定义埋点数据: what the page adds to the mega abilities' environment and to each call's
 * tracking.
 */
interface IMegaUserMapDataExtension : IPageExtension {

    fun getMegaUserEnv(): Map<String, Any>?

    fun getCustomUserMap(ability: String, action: String, params: String): Map<String, Any>?
}
