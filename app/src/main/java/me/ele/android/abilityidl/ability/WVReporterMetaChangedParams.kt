/*
 * Typed input for the metaChanged API, filled from the raw call map with the meta map and a
 * nullable initial flag.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * AbilityInput
 */
class WVReporterMetaChangedParams() {
    @JvmField
    var meta: Map<String, Any>? = null
    @JvmField
    var initial: Boolean? = null

    constructor(data: Map<String, Any>?) : this() {
        meta = MegaUtils.getMapValueOrDefault(data, "meta")
        // A null default keeps the flag three-valued: true, false or unset.
        initial = MegaUtils.getBooleanValueOrDefault(data, "initial", null)

    }


}
