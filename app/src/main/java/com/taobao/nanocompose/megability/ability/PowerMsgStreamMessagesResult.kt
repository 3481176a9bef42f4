/*
 * Parses one stream-messages reply map into typed fields and turns its message list into
 * PowerMsgStreamMessageDataResult objects; toMap reverses this by rebuilding each message's map.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getLongOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class PowerMsgStreamMessagesResult(data: Map<*, *>) {
    var code: Int? = data.getIntOrNull("code")
    var bizCode: Int? = data.getIntOrNull("bizCode")
    var topic: String? = data.getStringOrNull("topic")
    var streamID: String? = data.getStringOrNull("streamID")
    var seqNUM: Long? = data.getLongOrNull("seqNUM")
    var downRT: Long? = data.getLongOrNull("downRT")
    /**
     * Entries that are not maps are dropped, so the list can be shorter than the input; a value
     * that is not a list leaves messages null.
     */
    var messages: List<PowerMsgStreamMessageDataResult>? = (data["messages"] as? List<*>)?.mapNotNull {
        (it as? Map<*, *>)?.let(::PowerMsgStreamMessageDataResult)
    }
    fun toMap(): Map<String, Any?> = mapOf(
        "code" to code,
        "bizCode" to bizCode,
        "topic" to topic,
        "streamID" to streamID,
        "seqNUM" to seqNUM,
        "downRT" to downRT,
        "messages" to messages?.map { it.toMap() },
    )
}
