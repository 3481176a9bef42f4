package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Outcome of a flash-sale call: whether it worked, and its data.
 */
class ETFlashSaleCallbackResult : Serializable {
    @JvmField
    var success: Boolean? = null

    @JvmField
    var data: Map<String, Any?>? = null
}
