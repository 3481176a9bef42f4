/*
 * Collects menu items by their type and feeds their data into a GNBMoreMenu toolbox, then sends
 * toolbox button clicks back to the item with the same name. The menu reference comes from the
 * page title bar's menu action. It is fetched when the context is bound, and again on every resume
 * and view appearance. Binding alone does not fill the toolbox: items only reach it through
 * addItems once a menu is bound.
 */
package me.ele.android.themis_alsc.eleme.menu

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.container.ui.titlebar.IGlobalMenuPageExtension
import com.taobao.themis.kernel.container.ui.titlebar.IMenuAction
import com.taobao.themis.kernel.page.ITMSPage
import me.ele.globalnavibar.toolbar.GNBMoreMenu
import me.ele.globalnavibar.toolbox.GNBToolboxController

open class MenuPageExtension(private val page: ITMSPage) : IGlobalMenuPageExtension, GNBToolboxController.CustomButtonListener {

    protected var moreMenu: GNBMoreMenu? = null

    protected val items: MutableMap<String, IGlobalMenuPageExtension.TMSMenuItem> = HashMap()

    /**
     * 按类型收集菜单项，菜单已绑定时用全部菜单项重新初始化工具箱
     */
    override fun addItems(item: List<IGlobalMenuPageExtension.TMSMenuItem>) {
        for (i in item) {
            // An item with a type already present replaces the earlier one, so two SHARE items
            // leave only the second.
            items[i.getType()] = i
        }
        // With no bound menu the items are only stored. Otherwise the toolbox is rebuilt from the
        // whole map in HashMap iteration order.
        moreMenu?.let { menu ->
            val array = JSONArray()
            for (i in items.values) {
                array.add(i.menuItemData)
            }
            menu.initToolbox(array, this)
        }
    }

    override fun removeItem(itemType: String) {
    }

    override fun reset() {
    }

    /**
     * 显示菜单入口
     */
    override fun show() {
        // Does nothing until bindMoreMenu has found a menu.
        moreMenu?.showToolbox()
    }

    override fun hide() {

    }

    override fun onRegister(page: ITMSPage) {
        super.onRegister(page)
    }

    override fun onUnRegister() {
        super.onUnRegister()
    }

    override fun onBindContext() {
        super.onBindContext()
        bindMoreMenu(page)
        // Rebinding here refreshes only the menu reference and resets item colors; it does not
        // reinitialize the toolbox.
        page.addLifeCycleListener(object : ITMSPage.LifeCycleListener {

            override fun onResume(page: ITMSPage) {
                super.onResume(page)
                bindMoreMenu(page)
            }

            override fun onViewAppear(page: ITMSPage) {
                super.onViewAppear(page)
                bindMoreMenu(page)
            }
        })
    }

    private fun bindMoreMenu(page: ITMSPage) {
        // If any link is missing, or the view is not a GNBMoreMenu, the earlier moreMenu stays as
        // it was.
        val titleBar = page.pageContext?.titleBar ?: return
        val iMenuAction = titleBar.getAction(IMenuAction::class.java) ?: return
        val menu = iMenuAction.menuActionView as? GNBMoreMenu ?: return
        moreMenu = menu
        iMenuAction.resetCustomItemColor()
    }

    override fun onCustomButtonClick(customButton: JSONObject) {
        // A button without a name is ignored.
        val name = customButton.getString("name") ?: return
        items.values.forEach {
            // Only the first item whose name matches handles the click; later items with the same
            // name never run.
            if (name == (it.menuItemData as JSONObject).getString("name")) {
                it.onClick()
                return
            }
        }
    }
}
