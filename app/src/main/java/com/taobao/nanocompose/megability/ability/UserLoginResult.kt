/*
 * Wraps a login result map, keeping its boolean result, which can be turned back into a map.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull

class UserLoginResult constructor(data: Map<*, *>) {

    var result: Boolean? = data.getBooleanOrNull("result")

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "result" to result
        )
    }
}
