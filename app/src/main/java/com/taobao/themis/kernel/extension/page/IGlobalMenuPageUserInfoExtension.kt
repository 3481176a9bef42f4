package com.taobao.themis.kernel.extension.page

/**
 * 全局菜单传递给小程序的用户信息: the global menu sets it on the page, the mini program reads it.
 */
interface IGlobalMenuPageUserInfoExtension : IPageExtension {

    fun setPageUserInfo(params: Map<String, Any?>)

    fun getPageUserInfo(): Map<String, Any>?
}
