package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Result that the ability hands to its callback; the page receives it as JSON.
 */
class PowerMsgTopicStatusResult : Serializable {
    @JvmField
    var code: Int? = null

    @JvmField
    var visitNUM: Int? = null

    @JvmField
    var onlineNUM: Int? = null

    @JvmField
    var totalNUM: Int? = null

    @JvmField
    var msgNUM: Int? = null

    @JvmField
    var digNUM: Int? = null
}
