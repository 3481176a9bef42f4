/*
 * Typed parameters for addNotificationListener, holding a single required notification name.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class LMageXAddNotificationListenerParams {
    /**
     * 必传 需要监听的事件名
     */
    @JvmField
    var notificationName: String = ""


    constructor()

    constructor(data: Map<String, Any>?) {
        // A null lookup throws, and the wrapper reports it as paramsInvalid with this message.
        this.notificationName = MegaUtils.getStringValueOrDefault(data, "notificationName", null) ?: run {
            throw RuntimeException("notificationName 参数必传！")
        }
    }
}
