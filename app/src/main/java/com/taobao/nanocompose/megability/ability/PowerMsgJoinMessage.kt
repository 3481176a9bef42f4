/*
 * Builds a join message from a loosely typed map, holding a nested header, three counts and a
 * string-keyed user map, and writes them back out under the same keys.
 */
package com.taobao.nanocompose.megability.ability

import com.taobao.nanocompose.megability.extension.convertable.getIntOrNull
import com.taobao.nanocompose.megability.extension.convertable.toStringAnyMap

/**
 * 进群消息
 */
class PowerMsgJoinMessage(data: Map<*, *>) {
    /**
     * 消息头
     */
    var header: PowerMsgMessageHeader? = null
    /**
     * 总人数
     */
    var totalCount: Int? = null
    /**
     * 在线人数
     */
    var onlineCount: Int? = null
    /**
     * 浏览量
     */
    var pageViewCount: Int? = null
    /**
     * 新增用户
     */
    var addUsers: Map<String, Any?>? = null

    init {
        // A header that is not a map leaves the field null instead of failing.
        this.header = data["header"].let { it as? Map<*, *> }?.let { PowerMsgMessageHeader(it) }
        this.totalCount = data.getIntOrNull("totalCount")
        this.onlineCount = data.getIntOrNull("onlineCount")
        this.pageViewCount = data.getIntOrNull("pageViewCount")
        // New users are kept as a map from toStringAnyMap rather than parsed into objects, and a
        // value that is not a map gives null.
        this.addUsers = data["addUsers"].let { it as? Map<*, *> }?.toStringAnyMap()
    }

    /**
     * Null fields stay as null entries, so all five keys are always present.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "header" to header?.toMap(),
            "totalCount" to totalCount,
            "onlineCount" to onlineCount,
            "pageViewCount" to pageViewCount,
            "addUsers" to addUsers,
        )
    }
}
