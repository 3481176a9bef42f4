/*
 * Holds one action sheet item read from an untyped map: four strings and one boolean, each taken
 * through the getStringOrNull or getBooleanOrNull helpers.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class ActionSheetShowItemResult constructor(
    data: Map<*, *>,
) {
    var title: String? = null
    var subtitle: String? = null
    var icon: String? = null
    var iconText: String? = null
    var isShowRightArrow: Boolean? = null
    init {
        title = data.getStringOrNull("title")
        subtitle = data.getStringOrNull("subtitle")
        icon = data.getStringOrNull("icon")
        iconText = data.getStringOrNull("iconText")
        isShowRightArrow = data.getBooleanOrNull("isShowRightArrow")
    }

    /**
     * Writes under the same keys that init reads, and keeps null fields as explicit null entries.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "title" to title,
        "subtitle" to subtitle,
        "icon" to icon,
        "iconText" to iconText,
        "isShowRightArrow" to isShowRightArrow,
    )
}
