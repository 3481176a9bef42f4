/*
 * Keeps the user info map that the global menu passes on to the mini program, so it can be read
 * back later.
 */
package com.taobao.themis.kernel.extension.page

/**
 * 全局菜单传递给小程序用户信息默认实现类
 */
open class DefaultGlobalMenuPageUserInfoExtension : IGlobalMenuPageUserInfoExtension {

    override fun setPageUserInfo(params: Map<String, Any?>) {
        mPageInfo = params
    }

    override fun getPageUserInfo(): Map<String, Any>?{
        // Returns null until setPageUserInfo has been called.
        return mPageInfo as Map<String, Any>?
    }

    private var mPageInfo: Map<String, Any?>? = null

}
