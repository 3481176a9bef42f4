/*
 * Typed parameters for getGlobalData, holding one required key.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class LMageXGetGlobalDataParams {
    /**
     * 必传 获取该key的值
     */
    @JvmField
    var key: String = ""


    /**
     * The no-argument constructor skips the check and leaves key empty.
     */
    constructor()

    constructor(data: Map<String, Any>?) {
        this.key = MegaUtils.getStringValueOrDefault(data, "key", null) ?: run {
            throw RuntimeException("key 参数必传！")
        }
    }
}
