package com.taobao.themis.kernel.container.ui.titlebar

import android.view.View
import com.taobao.themis.kernel.metaInfo.manifest.TabBar
import com.taobao.themis.kernel.metaInfo.manifest.TabBarItem

/**
 * The tab bar below the pages of a tab app. Changes by index report whether they were applied.
 */
interface ITabBar {

    /** Whether this is the host's generic tab bar rather than the kernel's own; the kernel's is not. */
    fun isGenericTabBar(): Boolean = false

    /** Builds the bar from the tab bar of the manifest. */
    fun setUp(tabBar: TabBar)

    fun getContentView(): View?

    fun switchTo(index: Int)

    fun setOnTabClickListener(listener: TabClickListener)

    fun showTabBar()

    fun hideTabBar()

    fun getHeight(): Int

    fun setTabBarMode(mode: String): Boolean

    fun replace(index: Int, tabBarItemModel: TabBarItem): Boolean

    fun setTabBarBadge(index: Int, text: String): Boolean

    fun removeTabBarBadge(index: Int): Boolean

    fun swizzleTab(index1: Int, index2: Int)

    fun addTabItem(index: Int, tabBarItemModel: TabBarItem): Boolean

    fun removeTabItem(index: Int): Boolean

    /** Hears a click on the tab item of the index. */
    interface TabClickListener {
        fun onTabClick(index: Int)
    }
}
