package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * AbilityInput of reportPrerenderStatus: like the other reporter apis, the nested "params" entry.
 */
class WVReporterReportPrerenderStatusParams() {
    @JvmField
    var params: Map<String, Any>? = null

    constructor(data: Map<String, Any?>?) : this() {
        params = MegaUtils.getMapValueOrDefault(data, "params")
    }
}
