package com.taobao.themis.kernel.extension.page.tab

import com.taobao.themis.kernel.extension.page.IPageExtension
import com.taobao.themis.kernel.page.ITMSPage

/**
 * tabItem page的相关能力
 */
interface ITabItemPageExtension : IPageExtension {

    /**
     * 获取tabItem在tabBar中的index
     */
    fun getTabItemIndex(): Int

    /**
     * 获取TabItem所属的TabPage页面
     */
    fun getTabPage(): ITMSPage

}
