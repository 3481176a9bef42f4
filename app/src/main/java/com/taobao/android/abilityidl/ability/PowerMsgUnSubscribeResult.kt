package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Data that the ability hands to its callback; the page receives it as JSON.
 */
class PowerMsgUnSubscribeResult : Serializable {
    @JvmField
    var topic: String? = null

    @JvmField
    var code: Int? = null

    @JvmField
    var data: Map<String, Any?>? = null
}
