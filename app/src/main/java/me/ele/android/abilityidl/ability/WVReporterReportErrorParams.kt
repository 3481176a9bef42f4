/*
 * Typed input for the reportError API. The wrapper builds it from the raw call map, reading seven
 * string fields, each with null as the default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * AbilityInput
 */
class WVReporterReportErrorParams() {
    @JvmField
    var file: String? = null
    @JvmField
    var msg: String? = null
    /**
     * Line and column positions are kept as strings rather than numbers, matching how they are
     * read below.
     */
    @JvmField
    var line: String? = null
    @JvmField
    var col: String? = null
    @JvmField
    var stack: String? = null
    @JvmField
    var from: String? = null
    @JvmField
    var url: String? = null

    constructor(data: Map<String, Any>?) : this() {
        file = MegaUtils.getStringValueOrDefault(data, "file", null)
        msg = MegaUtils.getStringValueOrDefault(data, "msg", null)
        line = MegaUtils.getStringValueOrDefault(data, "line", null)
        col = MegaUtils.getStringValueOrDefault(data, "col", null)
        stack = MegaUtils.getStringValueOrDefault(data, "stack", null)
        from = MegaUtils.getStringValueOrDefault(data, "from", null)
        url = MegaUtils.getStringValueOrDefault(data, "url", null)

    }


}
