/*
 * Wraps an untyped map of topic status counts in nullable Int fields, each read once at
 * construction through getIntOrNull. toMap writes the current values back under the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull

class PowerMsgTopicStatusResult(data: Map<*, *>) {
    var code: Int? = data.getIntOrNull("code")

    var visitNUM: Int? = data.getIntOrNull("visitNUM")

    var onlineNUM: Int? = data.getIntOrNull("onlineNUM")

    var totalNUM: Int? = data.getIntOrNull("totalNUM")

    var msgNUM: Int? = data.getIntOrNull("msgNUM")

    var digNUM: Int? = data.getIntOrNull("digNUM")

    /**
     * Reads the var fields at call time, so values changed after construction are what get
     * returned.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf("code" to code, "visitNUM" to visitNUM, "onlineNUM" to onlineNUM,
            "totalNUM" to totalNUM, "msgNUM" to msgNUM, "digNUM" to digNUM)
    }
}
