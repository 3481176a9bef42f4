package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Result that the ability hands to its callback; the page receives it as JSON.
 */
class UploaderCompleteResult : Serializable {
    @JvmField
    var status: Int? = null

    @JvmField
    var headers: Map<String, Any?>? = null

    @JvmField
    var body: String? = null
}
