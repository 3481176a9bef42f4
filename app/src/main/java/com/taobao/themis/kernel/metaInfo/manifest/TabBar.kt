package com.taobao.themis.kernel.metaInfo.manifest

import java.io.Serializable

/**
 * tab bar config
 * Tab bar/导航栏 include tab bar item list, display mode and visibility
 */
class TabBar : Serializable {

    /**
     * tabBar item list
     */
    var items: List<TabBarItem>? = null

    /**
     * tab bar mode, e.g. bulge or act
     */
    var mode: String? = null


    /**
     * tab bar is invisible
     */
    var invisible: Boolean = false

    // bulge mode only applies when the item count is odd
    fun isBulge(): Boolean {
        // Null items count as zero, which is even, so bulge stays off; e.g. five items in bulge
        // mode give true, four give false.
        return (items?.size ?: 0) % 2 == 1 && mode == "bulge"
    }

    fun isAct(): Boolean {
        return mode == "act"
    }

}
