/*
 * Reads status, headers and body out of a response map into mutable fields; toMap rebuilds a
 * three-key map from their current values.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

class HTTPRequestResponseResult(data: Map<*, *>) {
    var status: Int? = data.getIntOrNull("status")
    /**
     * A missing or non-map "headers" entry gives null through the safe cast, before any conversion
     * runs.
     */
    var headers: Map<String, Any?>? = (data["headers"] as? Map<*, *>)?.toStringAnyMap()
    var body: String? = data.getStringOrNull("body")

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "status" to status,
            "headers" to headers,
            "body" to body
        )
    }
}
