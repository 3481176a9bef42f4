/*
 * Payload of the onNotification event, carrying the event name and extra data, which the wrapper
 * serialises to JSON.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

import kotlin.jvm.JvmField

class LMageXNotificationResult : IAbilityResult {

    /**
     * 事件名
     */
    @JvmField
    var notificationName: String? = null

    /**
     * 附加参数
     */
    @JvmField
    var data: Map<String, Any>? = null


}
