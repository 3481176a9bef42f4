/*
 * Builds a bottom tab bar as Android views from a TabBar manifest and keeps a TabBarState in step
 * with those views. setUp must run first. It creates a container holding a white item row aligned
 * to the bottom with a 1dp divider above it, then calls updateView, which rebuilds every item view
 * from the state's models. Replace, swap, add, remove and a changed mode each edit the models, the
 * selected index or the bulge flag and then rebuild all items. switchTo only restyles the old and
 * the new selected item, and before setUp the state is null, so the state-based methods do nothing
 * or return false.
 */
package com.taobao.themis.kernel.extension.page.tab

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.legacy.widget.Space

import com.taobao.themis.kernel.container.ui.titlebar.ITabBar
import com.taobao.themis.kernel.metaInfo.manifest.TabBar
import com.taobao.themis.kernel.metaInfo.manifest.TabBarItem
import com.taobao.themis.kernel.utils.TMSConfigUtils
import com.taobao.themis.utils.TMSScreenUtils

class TMSTabBarNew(private val context: Context) : ITabBar {
    private var mTabBarLayout: LinearLayout? = null
    private var mTabContainerLayout: RelativeLayout? = null
    private var mTabClickListener: ITabBar.TabClickListener? = null
    /**
     * Holds the item models, the selected index, the bulge flag and the built TMSTabItem list.
     * Index checks use tabNumber for the models and tmsTabItems.size for the built items.
     */
    private var tabBarState: TabBarState? = null

    override fun isGenericTabBar(): Boolean {
        return super.isGenericTabBar()
    }

    /**
     * 加载TabBar布局
     */
    override fun setUp(tabBar: TabBar) {
        val visable: Boolean = !tabBar.invisible
        val isBulge = tabBar.isBulge
        // Selection starts at index 0. The items are copied into a new ArrayList, so later add,
        // remove and swap calls never touch the manifest's list, and null items give an empty bar.
        val tabBarState = TabBarState(
            0,
            ArrayList(tabBar.items ?: emptyList()),
            isBulge,
            ArrayList()
        )
        this@TMSTabBarNew.tabBarState = tabBarState
        // tabbar 容器子视图的id
        val innerIdx = View.generateViewId()

        mTabBarLayout = LinearLayout(context).apply {
            setBackgroundColor(Color.WHITE)
            clipChildren = false
            // 禁用触摸穿透
            setOnClickListener {

            }
            // The row needs an id so that the divider can be placed above it with the ABOVE rule
            // below.
            id = innerIdx
        }

        val tabBarLine = View(context).apply {
            // 解析失败时使用灰色
            var lineColor = Color.GRAY
            try {
                lineColor = Color.parseColor("#e9e9e9")
            } catch (e: Exception) {
            }
            setBackgroundColor(lineColor)
        }

        // tabbar容器视图(包含了tabbar视图、分割线)
        mTabContainerLayout = RelativeLayout(context).apply {
            clipChildren = false
            setBackgroundColor(Color.TRANSPARENT)
            // A bar marked invisible in the manifest starts GONE, and showTabBar can make it
            // visible later.
            visibility = if (visable) View.VISIBLE else View.GONE
        }

        // 添加tabbar视图
        mTabBarLayout?.apply {
            // The row is 49dp tall and pinned to the bottom, while updateView sets the container
            // to 50dp or 64dp. The space above the row holds the divider and, in bulge mode, the
            // raised centre item; clipChildren is false on both layouts, so a taller item is not
            // cut off.
            mTabContainerLayout?.addView(
                this,
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    TMSScreenUtils.dip2px(context, 49f)
                )
                    .apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
            )
        }

        mTabContainerLayout?.addView(
            tabBarLine,
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                TMSScreenUtils.dip2px(context, 1f)
            )
                .apply {
                    addRule(RelativeLayout.ABOVE, innerIdx)
                }
        )


        // Moves the row to the end of the container's children so it draws over the divider,
        // letting a bulged centre item cover the line.
        mTabBarLayout?.bringToFront()
        updateView()
    }

    /**
     * 更新tabbar视图（样式）
     */
    private fun updateView() {
        mTabBarLayout?.apply {
            // Clearing both the child views and tmsTabItems makes every call a full rebuild rather
            // than an append, so the item list always matches the current models.
            removeAllViews()
            tabBarState?.apply {
                this.tmsTabItems.clear()
                val tabBarSize = if (this.isBulge) {
                    TMSScreenUtils.dip2px(context, 64f)
                } else {
                    TMSScreenUtils.dip2px(context, 50f)
                }

                mTabContainerLayout?.layoutParams?.apply {
                    // 设置tabbar容器高度
                    this.height = tabBarSize
                }
                // 设置中间view的索引
                val centerIdx = this.tabNumber / 2
                // Only index tabNumber / 2 can bulge: with 5 tabs that is index 2, the middle one,
                // and with 4 tabs it is also index 2, the third tab.
                this.tabBarItemModels.forEachIndexed { idx, it ->
                    val isBulgePosition = centerIdx == idx && this.isBulge

                    val itemViewSize =
                        if (isBulgePosition)
                            TMSScreenUtils.dip2px(context, 63f)
                        else
                            TMSScreenUtils.dip2px(context, 49f)

                    val itemViewContainerSize =
                        if (isBulgePosition)
                            TMSScreenUtils.dip2px(context, 63f)
                        else
                            TMSScreenUtils.dip2px(context, 49f)


                    val tmsTabItem = TMSTabItem(it, context, isBulgePosition)
                    val view = tmsTabItem.view
                    if (TMSConfigUtils.enableTabBarAccessibility()) it.label?.let { l ->
                        view.contentDescription = l
                    }
                    // A click only reports its index to the listener; the selection itself changes
                    // only through switchTo.
                    view.setOnClickListener {
                        mTabClickListener?.onTabClick(idx)
                    }
                    // Each item sits between two Spaces of weight 1, so N items share the leftover
                    // width among 2N equal gaps. Items keep their fixed size, edge gaps are half
                    // as wide as the gaps between neighbours, and bottom gravity keeps a taller
                    // bulged item rising upward.
                    addView(Space(view.context), LinearLayout.LayoutParams(0, -1, 1f))
                    addView(
                        // 设置子项tabbaritem视图
                        view, LinearLayout.LayoutParams(itemViewSize, itemViewContainerSize)
                            .apply {
                                gravity = Gravity.BOTTOM
                            })

                    addView(Space(view.context), LinearLayout.LayoutParams(0, -1, 1f))
                    tmsTabItems.add(tmsTabItem)
                    if (idx == this.selectedIndex) {
                        tmsTabItem.setSelected(true)
                    }
                }
            }
        }
    }

    /**
     * 更新 tabItem (样式)
     */
    private fun updateView(index: Int) {
        tabBarState?.let {
            // An index outside the built items is ignored, so a stale index cannot throw.
            if (index in 0 until it.tmsTabItems.size) {
                it.tmsTabItems[index].setSelected(index == it.selectedIndex)
            }
        }
    }


    /**
     * 获取tabbar视图
     */
    override fun getContentView(): View? {
        return mTabContainerLayout
    }

    override fun switchTo(index: Int) {
        tabBarState?.let {
            // Choosing the tab that is already selected does nothing. The new index is stored
            // before restyling, so the old item is set unselected and the new one selected.
            if (index < 0 || index >= it.tabNumber || it.selectedIndex == index) {
                return
            }
            val lastIndex = it.selectedIndex
            it.selectedIndex = index
            // 更新上次的tabItem
            updateView(lastIndex)
            // 更新本次选中的tabItem
            updateView(index)
        }
    }

    /**
     * The listener field is read at click time, so it can be set before or after setUp; items that
     * already exist are also rebound here.
     */
    override fun setOnTabClickListener(listener: ITabBar.TabClickListener) {
        this.mTabClickListener = listener
        tabBarState?.apply {
            val models = tmsTabItems
            models.forEachIndexed { i, m ->
                m.view.setOnClickListener {
                    mTabClickListener?.onTabClick(i)
                }
            }
        }
    }


    override fun showTabBar() {
        mTabContainerLayout?.visibility = View.VISIBLE
    }

    override fun hideTabBar() {
        mTabContainerLayout?.visibility = View.GONE
    }

    override fun getHeight(): Int {
        // Returns the fixed 49 once setUp has run, whatever the bulge mode or visibility, and 0
        // before that.
        return if (mTabBarLayout != null) 49 else 0
    }

    override fun setTabBarMode(mode: String): Boolean {
        tabBarState?.apply {
            val isBulge = this.isBulge
            // Only the exact string "bulge" turns bulging on, and any other mode turns it off. The
            // items are rebuilt only when the flag actually changes, and true is returned whenever
            // the state exists.
            this.setIsBulgeFlag(mode == "bulge")
            if (isBulge != this.isBulge) {
                updateView()
            }
            return true
        }
        return false
    }

    override fun replace(index: Int, tabBarItemModel: TabBarItem): Boolean {
        tabBarState?.apply {
            if (index < 0 || index >= this.tabNumber) {
                return false
            }
            // Replacing a model rebuilds every item view, not just the one at this index.
            this.tabBarItemModels[index] = tabBarItemModel
            updateView()
            return true
        }
        return false
    }

    override fun setTabBarBadge(index: Int, text: String): Boolean {
        tabBarState?.apply {
            if (index < 0 || index >= this.tmsTabItems.size) {
                return false
            }
            return this.tmsTabItems[index].setBadgeText(text)
        }
        return false
    }

    override fun removeTabBarBadge(index: Int): Boolean {
        tabBarState?.apply {
            if (index < 0 || index >= this.tmsTabItems.size) {
                return false
            }
            return this.tmsTabItems[index].removeBadgeText()
        }
        return false
    }

    override fun swizzleTab(index1: Int, index2: Int) {
        tabBarState?.apply {
            if (index1 < 0 || index1 >= this.tabNumber || index2 < 0 || index2 >= this.tabNumber || index1 == index2) {
                return
            }
            // The selection follows the moved tab: if tab 1 is selected, swapping 1 and 3 makes 3
            // selected.
            if (this.selectedIndex == index1) {
                this.selectedIndex = index2
            } else if (this.selectedIndex == index2) {
                this.selectedIndex = index1
            }
            val model1 = this.tabBarItemModels[index1]
            val model2 = this.tabBarItemModels[index2]
            this.tabBarItemModels[index1] = model2
            this.tabBarItemModels[index2] = model1
            updateView()
        }
    }

    override fun addTabItem(index: Int, tabBarItemModel: TabBarItem): Boolean {
        tabBarState?.apply {
            // An index equal to tabNumber is allowed and appends the tab at the end.
            if (index < 0 || index > this.tabNumber) {
                return false
            }
            // The bar holds at most 5 items, so adding to a full bar fails.
            if (this.tabNumber >= 5) {
                return false
            }
            // Inserting at or before the selected tab shifts the selection right: with 2 selected,
            // inserting at 1 makes it 3, so the same tab stays selected.
            if (index <= this.selectedIndex) {
                this.selectedIndex++
            }
            this.tabBarItemModels.add(index, tabBarItemModel)
            updateView()
            return true
        }
        return false
    }

    override fun removeTabItem(index: Int): Boolean {
        tabBarState?.apply {
            if (index < 0 || index >= this.tabNumber) {
                return false
            }
            // The selected tab cannot be removed, and removal needs at least three tabs so that
            // two remain.
            if (index == this.selectedIndex) {
                return false
            }
            // 最少两个item
            if (this.tabNumber <= 2) {
                return false
            }
            // 更新选中索引
            if (index < this.selectedIndex) {
                // 当删除了当前处于中前部的item，则后面的往前移动。
                this.selectedIndex--
            }
            // Example of the earlier step: with 3 selected, removing 1 makes the selection 2,
            // which is still the same tab after the shift.
            this.tabBarItemModels.removeAt(index)
            updateView()
            return true
        }
        return false
    }
}
