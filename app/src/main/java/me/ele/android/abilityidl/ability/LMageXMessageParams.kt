/*
 * Typed parameters for postMessage: a required message type and an optional nested data map.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class LMageXMessageParams {
    /**
     * 必传 消息类型
     */
    @JvmField
    var messageType: String = ""

    /**
     * 非必传 消息数据
     */
    @JvmField
    var data: Map<String, Any>? = null


    constructor()

    constructor(data: Map<String, Any>?) {
        this.messageType = MegaUtils.getStringValueOrDefault(data, "messageType", null) ?: run {
            throw RuntimeException("messageType 参数必传！")
        }
        // The argument data is the whole input map, while this.data is the field, which receives
        // only the nested "data" entry.
        this.data = MegaUtils.getMapValueOrDefault(data, "data")
    }
}
