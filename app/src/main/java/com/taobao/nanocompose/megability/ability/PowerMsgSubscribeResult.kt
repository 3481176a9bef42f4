/*
 * Reads a subscribe reply's topic, code and nested data map into typed fields, and toMap writes
 * them back under the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

class PowerMsgSubscribeResult(data: Map<*, *>) {
    var topic: String? = data.getStringOrNull("topic")
    var code: Int? = data.getIntOrNull("code")
    /**
     * Here data on the right is the constructor map, not the property; a value that is not a map
     * becomes null.
     */
    var data: Map<String, Any?>? = (data["data"] as? Map<*, *>)?.toStringAnyMap()
    fun toMap(): Map<String, Any?> = mapOf(
        "topic" to topic,
        "code" to code,
        "data" to data,
    )
}
