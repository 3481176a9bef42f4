/*
 * Typed input for the reportDomLoad API, holding only the nested map read from the call map's
 * "params" key.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * AbilityInput
 */
class WVReporterReportDomLoadParams() {
    @JvmField
    var params: Map<String, Any>? = null

    constructor(data: Map<String, Any>?) : this() {
        params = MegaUtils.getMapValueOrDefault(data, "params")

    }


}
