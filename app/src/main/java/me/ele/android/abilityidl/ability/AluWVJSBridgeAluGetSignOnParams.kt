/*
 * Reads data from a map and throws RuntimeException when that lookup gives null; the no-arg
 * constructor leaves data at its default.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class AluWVJSBridgeAluGetSignOnParams() {

    @JvmField
    var data: String = ""

    constructor(params: Map<String, Any?>?) : this() {
        val tmpValue: String? = MegaUtils.getStringValueOrDefault(params, "data", null)
        data = tmpValue ?: throw RuntimeException("data 参数必传！")
    }
}
