package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Result that the ability hands to its callback; the page receives it as JSON.
 */
class UTResultWithData : Serializable {
    @JvmField
    var success: Boolean? = null

    @JvmField
    var utData: Map<String, Any?>? = null
}
