/*
 * Typed input for the commitUTEvent API. The secondary constructor reads pageName and arg1 to arg3
 * as strings, args as a map and eventId as an Int, with null given as the default for the scalar
 * fields.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * AbilityInput
 */
class WVReporterCommitEventParams() {
    @JvmField
    var pageName: String? = null
    @JvmField
    var arg1: String? = null
    @JvmField
    var arg2: String? = null
    @JvmField
    var arg3: String? = null
    @JvmField
    var args: Map<String, Any>? = null
    @JvmField
    var eventId: Int? = null

    constructor(data: Map<String, Any>?) : this() {
        pageName = MegaUtils.getStringValueOrDefault(data, "pageName", null)
        arg1 = MegaUtils.getStringValueOrDefault(data, "arg1", null)
        arg2 = MegaUtils.getStringValueOrDefault(data, "arg2", null)
        arg3 = MegaUtils.getStringValueOrDefault(data, "arg3", null)
        args = MegaUtils.getMapValueOrDefault(data, "args")
        // The only integer field. Its default is null, not zero, so an unset id stays
        // distinguishable from 0.
        eventId = MegaUtils.getIntValueOrDefault(data, "eventId", null)

    }


}
