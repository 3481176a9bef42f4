package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Data that the ability hands to its callback; the page receives it as JSON.
 */
class PowerMsgJoinMessage : Serializable {
    @JvmField
    var totalCount: Int? = null

    @JvmField
    var onlineCount: Int? = null

    @JvmField
    var pageViewCount: Int? = null

    @JvmField
    var addUsers: Map<String, Any?>? = null
}
