/*
 * Wraps a raw map as a count message, parsing its header and values once at construction and
 * turning them back into a map through toMap.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

/**
 * 计数消息
 */
class PowerMsgCountMessage(data: Map<*, *>) {
    /**
     * 消息header
     */
    var header: PowerMsgMessageHeader?

    /**
     * 计数值
     */
    var values: Map<String, Any?>?

    init {
        // A missing or non-map "header" entry leaves header null instead of throwing; "values"
        // below follows the same rule.
        header = (data["header"] as? Map<*, *>)?.let { PowerMsgMessageHeader(it) }
        values = (data["values"] as? Map<*, *>)?.let { it.toStringAnyMap() }
    }

    /**
     * Both keys are always present, and a null header or null values comes out as a null entry.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "header" to header?.toMap(),
            "values" to values,
        )
    }
}
