/*
 * Wraps a send-result map in typed fields, and toMap turns them back into a map under the same
 * keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

public class PowerMsgSendResult(data: Map<*, *>) {
    public var code: Int? = data.getIntOrNull("code")

    /**
     * Any missing or non-map value under "data" leaves this null.
     */
    public var data: Map<String, Any?>? = (data["data"] as? Map<Any?, Any?>)?.toStringAnyMap()

    public fun toMap(): Map<String, Any?> {
        return mapOf(
            "code" to this.code,
            "data" to this.data
        )
    }
}
