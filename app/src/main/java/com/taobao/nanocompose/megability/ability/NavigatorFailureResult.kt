/*
 * Wraps an optional failure message read from a loosely typed map and writes it back out under the
 * same errorMsg key.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class NavigatorFailureResult(data: Map<*, *>) {

    // 失败结果，错误信息
    var errorMsg : String? = data.getStringOrNull("errorMsg")

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "errorMsg" to errorMsg
        )
    }
}
