/*
 * Holds one custom menu entry; toMap gives the key-value form GlobalMenu.show sends, with unset
 * fields kept as null values.
 */
package com.taobao.nanocompose.megability.ability

class GlobalMenuCustomItem {
    /** 标题 **/
    var title: String? = null

    /** iconfont 图标名 **/
    var iconFont: String? = null

    /**
     * 图标 URL
     */
    var imageUrl: String? = null

    /** 角标内容 **/
    var badge: String? = null

    fun toMap(): Map<String, Any?> = mapOf(
        "title" to title,
        "iconFont" to iconFont,
        "imageUrl" to imageUrl,
        "badge" to badge
    )
}
