/*
 * Holds a stream message's ID and data strings read from a map, and toMap writes them back under
 * the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class PowerMsgStreamMessageDataResult(data: Map<*, *>) {
    var messageID: String? = data.getStringOrNull("messageID")
    var data: String? = data.getStringOrNull("data")
    fun toMap(): Map<String, Any?> = mapOf(
        "messageID" to messageID,
        "data" to data,
    )
}
