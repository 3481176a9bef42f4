/*
 * Defines a share entry for the global menu. It supplies a fixed icon and name for the toolbox. A
 * click reads the page's share config and hands it to the registered IShareAdapter.
 */
package me.ele.android.themis_alsc.eleme.share

import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.adapter.IShareAdapter
import com.taobao.themis.kernel.container.ui.titlebar.IGlobalMenuPageExtension
import com.taobao.themis.kernel.container.ui.titlebar.TMSMenuItemTypeConstant
import com.taobao.themis.kernel.extension.page.ISharePageExtension
import com.taobao.themis.kernel.manager.TMSAdapterManager
import com.taobao.themis.kernel.page.ITMSPage
import me.ele.R

/**
 * 分享菜单项
 * @param page 分享页面
 */
class ShareMenuItem(page: ITMSPage) : IGlobalMenuPageExtension.TMSMenuItem(page) {

    private val data: JSONObject = JSONObject()

    init {
        data["icon"] =
            "https://cdn.example/share-icon-60-60.png"
        // This name is what MenuPageExtension matches a toolbox button click against.
        data["name"] = "分享"
    }

    override fun getId(): Int = R.id.menu_item_share

    /**
     * The type is the key in MenuPageExtension's item map, so this item replaces any other SHARE
     * item.
     */
    override fun getType(): String = TMSMenuItemTypeConstant.SHARE

    override fun getMenuItemData(): JSONObject = data

    /**
     * 这里是点击事件
     */
    override fun onClick() {
        shareCurrentPage(mPage)
    }

    private fun shareCurrentPage(page: ITMSPage) {
        // Without a share extension or a config, the click does nothing.
        val shareExtension = page.getExtension(ISharePageExtension::class.java) ?: return
        val config = shareExtension.shareConfig ?: return
        val iShareAdapter: IShareAdapter = TMSAdapterManager.getNotNull(IShareAdapter::class.java)
        val activity = page.instance.activity
        // Every listener callback is empty, so the share result is not acted on here.
        iShareAdapter.share(activity, page, config, ShareMenuItem.ShareListener())
    }

    /**
     * 分享回调
     */
    class ShareListener : IShareAdapter.IShareListener {
        override fun onSuccess(msg: String) {

        }

        override fun onFail(msg: String) {

        }

        override fun onCancel(msg: String) {

        }
    }
}
