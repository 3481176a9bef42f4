/*
 * Reads a loosely typed map into an optional header, text and values, and writes them back to a
 * map under the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

class PowerMsgTextMessage(data: Map<*, *>) {
    /**
     * A header entry that is not a map gives null instead of throwing.
     */
    var header: PowerMsgMessageHeader? = (data["header"] as? Map<*, *>)?.let(::PowerMsgMessageHeader)
    var text: String? = data.getStringOrNull("text")
    var values: Map<String, Any?>? = (data["values"] as? Map<*, *>)?.toStringAnyMap()
    /**
     * Null fields stay in the map as null entries.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "header" to header?.toMap(),
        "text" to text,
        "values" to values,
    )
}
