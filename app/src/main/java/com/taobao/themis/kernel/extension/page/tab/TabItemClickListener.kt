package com.taobao.themis.kernel.extension.page.tab

/**
 * Takes over the clicks on the tab bar's items: a click the listener handled (true) does not
 * switch the tab.
 */
interface TabItemClickListener {
    fun onTabItemClick(index: Int): Boolean
}
