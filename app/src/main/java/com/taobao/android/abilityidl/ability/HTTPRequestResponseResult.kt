package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Data that the ability hands to its callback; the page receives it as JSON.
 */
class HTTPRequestResponseResult : Serializable {
    @JvmField
    var status: Int? = null

    @JvmField
    var body: String? = null
}
