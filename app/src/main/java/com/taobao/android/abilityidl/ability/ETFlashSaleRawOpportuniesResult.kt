package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * First answer to observeRawOpportunities: the opportunity config and the events seen before.
 */
class ETFlashSaleRawOpportuniesResult : Serializable {
    @JvmField
    var config: Map<String, Any?>? = null

    @JvmField
    var previousEvents: List<ETFlashSaleUEFEvent>? = null
}
