/*
 * Wraps a message made of a nested header and a string payload: a map under header becomes a
 * PowerMsgMessageHeader, anything else leaves it null, and toMap flattens it back.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

@Suppress("unused")
class PowerMsgPowerMessage(data: Map<*,*>) {
    var header: PowerMsgMessageHeader? = null
    var data: String? = null

    init {
        val headerValue = data["header"]
        this.header = (headerValue as? Map<*, *>)?.let { PowerMsgMessageHeader(it) }
        this.data = data.getStringOrNull("data")
    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "header" to header?.toMap(),
            "data" to data
        )
    }
}
