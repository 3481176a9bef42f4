/*
 * Wraps a bridge payload, reading its "result" entry as a nullable Boolean and turning it back
 * into a map.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull

class NavigatorActionResult(data: Map<*, *>) {
    var result: Boolean? = data.getBooleanOrNull("result")

    fun toMap(): Map<String, Any?> = mapOf(
        "result" to (result),
    )

}
