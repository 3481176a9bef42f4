/*
 * Keeps a permission request event's result only when it is a map, after passing it through
 * toStringAnyMap; otherwise result stays null.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

class RequestPermissionEvent(data: Map<*, *>) {
    var result: Map<String, Any?>? = (data["result"] as? Map<*, *>)?.toStringAnyMap()

    fun toMap(): Map<String, Any?> {
        return mapOf("result" to result)
    }
}
