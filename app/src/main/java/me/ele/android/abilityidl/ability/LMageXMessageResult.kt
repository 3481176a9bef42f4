/*
 * Payload of the onMessage event, holding the message type and its data, which the wrapper
 * serialises to JSON.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class LMageXMessageResult : IAbilityResult {

    /**
     * 响应的消息类型
     */
    @JvmField
    var messageType: String? = null

    /**
     * 响应消息携带的数据
     */
    @JvmField
    var data: Map<String, Any>? = null


}
