/*
 * Typed input for the commitAppMonitorStat API. The wrapper builds it from the raw call map,
 * reading module and point as strings and dimensions and measures as maps.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * AbilityInput
 */
class WVReporterCommitAppMonitorStatParams() {
    @JvmField
    var module: String? = null
    @JvmField
    var point: String? = null
    @JvmField
    var dimensions: Map<String, Any>? = null
    @JvmField
    var measures: Map<String, Any>? = null

    /**
     * The string reads pass null as their default. Any Throwable raised here makes the wrapper
     * reply with paramsInvalid.
     */
    constructor(data: Map<String, Any>?) : this() {
        module = MegaUtils.getStringValueOrDefault(data, "module", null)
        point = MegaUtils.getStringValueOrDefault(data, "point", null)
        dimensions = MegaUtils.getMapValueOrDefault(data, "dimensions")
        measures = MegaUtils.getMapValueOrDefault(data, "measures")

    }


}
