/*
 * Wraps text read from a map's data key, and writes it back under that key via toMap.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class FileReadAsStringResult(data: Map<*, *>) {

    /** 读取数据 */
    var data: String? = null

    init {
        // The this prefix is needed because the constructor parameter data shadows the property.
        this.data = data.getStringOrNull("data")
    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "data" to data,
        )
    }
}
