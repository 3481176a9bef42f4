/*
 * Typed parameters for addGlobalData, built from the raw map the wrapper receives. Both key and
 * value are required strings.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class LMageXAddGlobalDataParams {
    /**
     * 必传 设置key
     */
    @JvmField
    var key: String = ""

    /**
     * 必传
     */
    @JvmField
    var value: String = ""


    constructor()

    constructor(data: Map<String, Any>?) {
        // key is checked before value, so when both lookups yield null the error names key.
        this.key = MegaUtils.getStringValueOrDefault(data, "key", null) ?: run {
            throw RuntimeException("key 参数必传！")
        }
        this.value = MegaUtils.getStringValueOrDefault(data, "value", null) ?: run {
            throw RuntimeException("value 参数必传！")
        }
    }
}
