/*
 * Wraps the data of a GlobalMenu "onResult" event, reading index from its "index" entry through
 * getIntOrNull.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull

class GlobalMenuMenuClickResult(data: Map<*, *>) {
    /**
     * 点击的 item 下标
     */
    var index: Int? = data.getIntOrNull("index")
    fun toMap(): Map<String, Any?> = mapOf(
        "index" to index
    )
}
