package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Data that the ability hands to its callback; the page receives it as JSON.
 */
class PowerMsgTextMessage : Serializable {
    @JvmField
    var text: String? = null

    @JvmField
    var values: Map<String, Any?>? = null
}
