/*
 * Builds a message header from a loosely typed map, reading each known key into a nullable field
 * once during construction, and turns it back into a string-keyed map with toMap. The fields stay
 * mutable after init, and toMap reads their current values, so later assignments show up in its
 * output. A tags value that is not a list leaves tags null, and an empty list stays empty.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getBooleanOrNull
import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.getLongOrNull
import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

@Suppress("unused")
class PowerMsgMessageHeader(data: Map<*, *>) {
    var type: Int? = null
    var priority: Int? = null
    var delay: Long? = null
    var attributes: Map<String, Any?>? = null
    var qosLevel: Int? = null
    var needACK: Boolean? = null
    var sendFullTags: Boolean? = null
    var timestamp: String? = null
    var messageID: String? = null
    var userID: String? = null
    var topic: String? = null
    var from: String? = null
    var to: String? = null
    var tags: List<String>? = null

    init {
        this.type = data.getIntOrNull("type")
        this.priority = data.getIntOrNull("priority")
        this.delay = data.getLongOrNull("delay")
        // An attributes value that is not a map becomes null instead of failing; a map is passed
        // through toStringAnyMap.
        val attributesValue = data["attributes"]
        this.attributes = if (attributesValue is Map<*, *>) attributesValue.toStringAnyMap() else null
        this.qosLevel = data.getIntOrNull("qosLevel")
        this.needACK = data.getBooleanOrNull("needACK")
        this.sendFullTags = data.getBooleanOrNull("sendFullTags")
        this.timestamp = data.getStringOrNull("timestamp")
        this.messageID = data.getStringOrNull("messageID")
        this.userID = data.getStringOrNull("userID")
        this.topic = data.getStringOrNull("topic")
        this.from = data.getStringOrNull("from")
        this.to = data.getStringOrNull("to")
        // Non-string entries are dropped.
        this.tags = (data["tags"] as? List<*>)?.mapNotNull { it as? String }
    }

    fun toMap(): Map<String, Any?> {
        // All fourteen keys are always present, even when a field is null, so callers see null
        // values instead of missing keys; for example, a header built from an empty map yields
        // fourteen entries that are all null.
        return mapOf(
            "type" to type,
            "priority" to priority,
            "delay" to delay,
            "attributes" to attributes,
            "qosLevel" to qosLevel,
            "needACK" to needACK,
            "sendFullTags" to sendFullTags,
            "timestamp" to timestamp,
            "messageID" to messageID,
            "userID" to userID,
            "topic" to topic,
            "from" to from,
            "to" to to,
            "tags" to tags
        )
    }
}
