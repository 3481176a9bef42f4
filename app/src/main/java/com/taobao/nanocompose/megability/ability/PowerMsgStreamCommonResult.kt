/*
 * Reads code, context and data from a stream result map, and toMap writes the three fields back
 * under the keys they came from.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

public class PowerMsgStreamCommonResult(data: Map<*, *>) {
    public var code: Int? = data.getIntOrNull("code")

    public var context: String? = data.getStringOrNull("context")

    /**
     * A missing or non-map "data" value gives null without calling toStringAnyMap.
     */
    public var data: Map<String, Any?>? = (data["data"] as? Map<Any?, Any?>)?.toStringAnyMap()

    public fun toMap(): Map<String, Any?> {
        return mapOf(
            "code" to this.code,
            "context" to this.context,
            "data" to this.data
        )
    }
}
