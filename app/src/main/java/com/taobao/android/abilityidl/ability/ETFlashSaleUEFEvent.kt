/*
 * Holds one UEF tracking event, read from a loosely typed map, as an IAbilityResult. The map
 * constructor reads each field by its own key through MegaUtils, passing null as the default. The
 * no-argument constructor leaves every field null.
 */
package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import com.alibaba.ability.result.IAbilityResult

class ETFlashSaleUEFEvent : IAbilityResult {

    constructor()

    constructor(data: Map<String, Any?>) {
        eventKey = MegaUtils.getStringValueOrDefault(data, "eventKey", null)
        eventId = MegaUtils.getStringValueOrDefault(data, "eventId", null)
        pageName = MegaUtils.getStringValueOrDefault(data, "pageName", null)
        arg1 = MegaUtils.getStringValueOrDefault(data, "arg1", null)
        // beginTime is the only numeric field and is read as a Long; all others except properties
        // are read as strings.
        beginTime = MegaUtils.getLongValueOrDefault(data, "beginTime", null)
        uefBiz = MegaUtils.getStringValueOrDefault(data, "uefBiz", null)
        uefPhase = MegaUtils.getStringValueOrDefault(data, "uefPhase", null)
        spm = MegaUtils.getStringValueOrDefault(data, "spm", null)
        uefId = MegaUtils.getStringValueOrDefault(data, "uefId", null)
        // properties takes the nested map under "properties" with no explicit default argument,
        // unlike the other fields.
        properties = MegaUtils.getMapValueOrDefault(data, "properties")
    }


    @JvmField
    var eventKey: String? = null

    @JvmField
    var eventId: String? = null

    @JvmField
    var pageName: String? = null

    @JvmField
    var arg1: String? = null

    @JvmField
    var beginTime: Long? = null

    @JvmField
    var uefBiz: String? = null

    @JvmField
    var uefPhase: String? = null

    @JvmField
    var spm: String? = null

    @JvmField
    var uefId: String? = null

    @JvmField
    var properties: Map<String, Any?>? = null
}
