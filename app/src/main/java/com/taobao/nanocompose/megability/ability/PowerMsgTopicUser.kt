/*
 * Holds one topic user's addTime, userID and nick as nullable strings read from a map at
 * construction; toMap returns them under the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getStringOrNull

class PowerMsgTopicUser(data: Map<*, *>) {
    var addTime: String? = data.getStringOrNull("addTime")

    var userID: String? = data.getStringOrNull("userID")

    var nick: String? = data.getStringOrNull("nick")

    fun toMap(): Map<String, Any?> {
        return mapOf("addTime" to addTime, "userID" to userID, "nick" to nick)
    }
}
