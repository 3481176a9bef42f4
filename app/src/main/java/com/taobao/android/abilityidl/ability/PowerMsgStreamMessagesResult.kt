package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Data that the ability hands to its callback; the page receives it as JSON.
 */
class PowerMsgStreamMessagesResult : Serializable {
    @JvmField
    var code: Int? = null

    @JvmField
    var bizCode: Int? = null

    @JvmField
    var topic: String? = null

    @JvmField
    var streamID: String? = null

    @JvmField
    var seqNUM: Long? = null

    @JvmField
    var downRT: Long? = null
}
