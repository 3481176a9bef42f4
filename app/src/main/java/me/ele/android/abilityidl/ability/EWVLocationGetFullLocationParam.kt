/*
 * Holds the two integer options of a full-location request, read from a loosely typed map; each
 * defaults to 0, and a null lookup result also becomes 0.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EWVLocationGetFullLocationParam() {
    @JvmField var requestType: Int = 0
    @JvmField var forceLocation: Int = 0

    constructor(data: Map<String, Any?>?) : this() {
        requestType = MegaUtils.getIntValueOrDefault(data, "requestType", 0) ?: 0
        forceLocation = MegaUtils.getIntValueOrDefault(data, "forceLocation", 0) ?: 0
    }
}
