/*
 * Parses a loosely typed map into a status code plus four typed message lists, and turns it back
 * into a map with the same keys. Each list entry that is a map becomes a message object, and toMap
 * nests each message's own toMap, so the output holds only maps, lists and plain values.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull

/**
 * 历史消息结果
 */
class PowerMsgHistoryMessagesResult(data: Map<*, *>) {
    /**
     * 业务状态码
     */
    var code: Int? = null
    /**
     * 文本消息列表
     */
    var textMessages: List<PowerMsgTextMessage>? = null
    /**
     * 计数消息列表
     */
    var countMessages: List<PowerMsgCountMessage>? = null
    /**
     * 进群消息列表
     */
    var joinMessages: List<PowerMsgJoinMessage>? = null
    /**
     * 通用消息列表
     */
    var commonMessages: List<PowerMsgPowerMessage>? = null

    init {
        this.code = data.getIntOrNull("code")
        // A value that is not a List leaves the field null, and mapNotNull drops entries that are
        // not maps, so a list of one string and one map yields one message.
        this.textMessages = data["textMessages"].let { it as? List<*> }?.mapNotNull { (it as? Map<*, *>)?.let { PowerMsgTextMessage(it) } }
        this.countMessages = data["countMessages"].let { it as? List<*> }?.mapNotNull { (it as? Map<*, *>)?.let { PowerMsgCountMessage(it) } }
        this.joinMessages = data["joinMessages"].let { it as? List<*> }?.mapNotNull { (it as? Map<*, *>)?.let { PowerMsgJoinMessage(it) } }
        this.commonMessages = data["commonMessages"].let { it as? List<*> }?.mapNotNull { (it as? Map<*, *>)?.let { PowerMsgPowerMessage(it) } }
    }

    fun toMap(): Map<String, Any?> {
        // Null fields stay as null entries, so all five keys are always present.
        return mapOf(
            "code" to code,
            "textMessages" to textMessages?.map { it.toMap() },
            "countMessages" to countMessages?.map { it.toMap() },
            "joinMessages" to joinMessages?.map { it.toMap() },
            "commonMessages" to commonMessages?.map { it.toMap() },
        )
    }
}
