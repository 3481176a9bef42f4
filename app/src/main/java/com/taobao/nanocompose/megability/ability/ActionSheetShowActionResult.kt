/*
 * Reads an action sheet result from an untyped map: tabIndex as a string, and nested data as an
 * item result. toMap rebuilds the same shape.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class ActionSheetShowActionResult constructor(
    data: Map<*, *>,
) {
    var tabIndex: String? = null
    var data: ActionSheetShowItemResult? = null
    init {
        tabIndex = data.getStringOrNull("tabIndex")
        this.data = ((data["data"] as? Map<*, *>)
?.let { ActionSheetShowItemResult(it) })
    }

    fun toMap(): Map<String, Any?> = mapOf(
        "tabIndex" to tabIndex,
        "data" to data?.toMap(),
    )
}
