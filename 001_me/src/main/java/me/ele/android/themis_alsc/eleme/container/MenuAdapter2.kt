/*
 * Supplies the title bar's menu pieces for a page. Each request for the more action gets a new
 * MoreMenuAction. Every page gets a MenuPageExtension as its global menu unless its instance is a
 * tiny app. Share is the only item type built here.
 */
package me.ele.android.themis_alsc.eleme.container

import com.taobao.themis.kernel.adapter.IGlobalMenuAdapter
import com.taobao.themis.kernel.container.ui.titlebar.IGlobalMenuPageExtension
import com.taobao.themis.kernel.container.ui.titlebar.IMenuAction
import com.taobao.themis.kernel.container.ui.titlebar.TMSMenuItemTypeConstant
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.utils.isTinyApp
import me.ele.android.themis_alsc.eleme.menu.MenuPageExtension
import me.ele.android.themis_alsc.eleme.share.ShareMenuItem

class MenuAdapter2 : IGlobalMenuAdapter {
    override fun getMoreAction(page :ITMSPage): IMenuAction {
        return MoreMenuAction()
    }
    override fun getGlobalMenu(page: ITMSPage): IGlobalMenuPageExtension? {
        // Tiny-app instances get no global menu, because null is returned instead of an extension.
        if(page.instance.isTinyApp()) {
            return null
        }
        return MenuPageExtension(page)
    }
    override fun createMenuItem(page: ITMSPage, type: IGlobalMenuPageExtension.MenuItemType): IGlobalMenuPageExtension.TMSMenuItem? {
        return when (type) {
            // Any other item type yields null, so share items are the only ones created by this
            // adapter.
            TMSMenuItemTypeConstant.SHARE -> ShareMenuItem(page)
            else -> null
        }
    }
}
