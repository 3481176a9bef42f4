/*
 * Reads a required url and an optional ret from a map. A null url lookup throws RuntimeException,
 * while a null ret simply stays null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class AluWVJSBridgeAluOpenWebViewByUrlParams() {

    /**
     * url
     */
    @JvmField
    var url: String = ""

    /**
     * ret
     */
    @JvmField
    var ret: String? = null

    constructor(params: Map<String, Any?>?) : this() {
        val tmpValue: String? = MegaUtils.getStringValueOrDefault(params, "url", null)
        url = tmpValue ?: throw RuntimeException("url 参数必传！")

        ret = MegaUtils.getStringValueOrDefault(params, "ret", null)
    }
}
