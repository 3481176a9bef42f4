/*
 * Carries the tracking fields for the global menu: a business code, extra business params and the
 * two spm parts. All are optional and read by key with no validation.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

/**
 * 埋点信息
 */
class ALSCGlobalMenuTrackData {

    constructor() {
    }

    /**
     * bizCode
     */
    @JvmField
    var bizCode: String? = null


    /**
     * params
     */
    @JvmField
    var bizParams: Map<String, Any?>? = null


    /**
     * spma
     */
    @JvmField
    var spma: String? = null


    /**
     * spmb
     */
    @JvmField
    var spmb: String? = null


    constructor(data: Map<String, Any?>?) : this() {
        bizCode = MegaUtils.getStringValueOrDefault(data,"bizCode", null)
        // bizParams keeps the nested map itself rather than copying its entries into fields.
        bizParams = MegaUtils.getMapValueOrDefault(data,"bizParams")
        spma = MegaUtils.getStringValueOrDefault(data,"spma", null)
        spmb = MegaUtils.getStringValueOrDefault(data,"spmb", null)
    }
}
