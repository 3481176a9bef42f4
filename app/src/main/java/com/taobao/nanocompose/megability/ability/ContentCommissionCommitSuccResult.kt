/*
 * Wraps a loosely typed result map into typed fields and turns it back into a string-keyed map
 * with the same two keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

class ContentCommissionCommitSuccResult(data: Map<*, Any?>) {
    var isSuccess: Boolean? = data.getBooleanOrNull("isSuccess")
    /**
     * A "result" value that is not a map becomes null rather than throwing.
     */
    var result: Map<String, Any?>? = (data["result"] as? Map<*, Any?>)?.toStringAnyMap()

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "isSuccess" to isSuccess,
            "result" to result
        )
    }
}
