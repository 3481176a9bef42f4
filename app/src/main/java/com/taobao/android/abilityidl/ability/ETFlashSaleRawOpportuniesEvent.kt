package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * Events that reached an observed raw opportunity.
 */
class ETFlashSaleRawOpportuniesEvent : Serializable {
    @JvmField
    var events: List<ETFlashSaleUEFEvent>? = null
}
