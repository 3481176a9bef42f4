/*
 * Parses a topic user-list reply: code becomes an Int, and each map inside the users list becomes
 * a PowerMsgTopicUser.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull

class PowerMsgTopicUsersResult(data: Map<*, *>) {
    var code: Int? = data.getIntOrNull("code")

    // Entries that are not maps are skipped
    var users: List<PowerMsgTopicUser>? = (data["users"] as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.let { power -> PowerMsgTopicUser(power) } }

    fun toMap(): Map<String, Any?> {
        // A missing or non-list users value stays null here rather than becoming an empty list.
        return mapOf("code" to code, "users" to users?.map { it.toMap() })
    }
}
