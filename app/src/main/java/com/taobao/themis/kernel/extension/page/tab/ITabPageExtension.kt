package com.taobao.themis.kernel.extension.page.tab

import android.view.View
import com.taobao.themis.kernel.container.ui.titlebar.ITabBar
import com.taobao.themis.kernel.extension.page.IVirtualPageExtension
import com.taobao.themis.kernel.metaInfo.manifest.TabBar
import com.taobao.themis.kernel.metaInfo.manifest.TabBarItem
import com.taobao.themis.kernel.page.ITMSPage

/**
 * Tab-changing operations report success as a Boolean, while showTabBar and hideTabBar return
 * nothing. switchTo's source is null unless the caller gives one.
 */
interface ITabPageExtension : IVirtualPageExtension {

    /***
     * 初始化，完成必要 TabBar 结构的构建
     */
    fun init(tabBarConfig: TabBar): Boolean

    /***
     * 清理TabBarView 以及内部的 page
     */
    fun clear(): Boolean

    /***
     * 添加一个新的 Tab Item
     */
    fun addTabItem(index: Int, item: TabBarItem): Boolean

    /***
     * 删除一个 Tab Item
     */
    fun removeTabItem(index: Int): Boolean

    /***
     * 切换到某一个 Tab Item
     */
    fun switchTo(index: Int, source: TabSwitchSource? = null): Boolean

    /***
     * 替换一个 Tab Item 的内容
     */
    fun replace(index: Int, item: TabBarItem): Boolean

    /***
     * 交换两个标签的位置
     */
    fun swizzleTab(index1: Int, index2: Int): Boolean

    /**
     * TabBar的显示模式
     */
    fun setTabBarMode(mode: String): Boolean

    /***
     * 设置一个标签右上角小红点的内容
     */
    fun setTabBarBadge(index: Int, badge: String): Boolean

    /***
     * 移除一个标签右上角小红点
     */
    fun removeTabBarBadge(index: Int): Boolean

    /***
     * 显示 TabBar
     */
    fun showTabBar()

    /***
     * 隐藏 TabBar
     */
    fun hideTabBar()

    /***
     * 拦截 TabBar 上的点击事件，交由 Listener 处理
     */
    fun interceptTabBarClick(listener: TabItemClickListener)

    /***
     * 添加 Tab 切换的生命周期监听
     */
    fun addTabSwitchListener(listener: (tabItemIndex: Int, source: String) -> Unit)

    /***
     * 移除 Tab 切换的生命周期监听
     */
    fun removeAllTabSwitchListener()

    /**
     * The tab bar, its view and a tab item page may all be null, so callers must check before use.
     */
    fun getTabBar(): ITabBar?

    fun getTabBarView(): View?

    /***
     * 获取指定 Index 的 TabBarPage
     */
    fun getTabItemPage(index: Int): ITMSPage?

    fun getTabItemIndex(page: ITMSPage): Int

    /**
     * 获取TabBar的高度
     */
    fun getTabBarHeight(): Int

}
