/*
 * Parses only the UEF event, from a non-null "event" entry; the callback argument is accepted but
 * unused, so no result lambdas exist here.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.callback.AbilityCallback
import java.io.Serializable

class ETFlashSaleSendUEFEventSyncExtParams : Serializable {

    constructor()

    constructor(data: Map<String, Any?>, callback: AbilityCallback?) {
        event = if (data.containsKey("event") && data["event"] != null)
            ETFlashSaleUEFEvent(MegaUtils.getMapValueOrDefault(data, "event") ?: emptyMap()) else null
    }


    @JvmField
    var event: ETFlashSaleUEFEvent? = null

}
