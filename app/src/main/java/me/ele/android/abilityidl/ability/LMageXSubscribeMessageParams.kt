/*
 * Parses the single required messageType that names the message channel to subscribe to; a map
 * without it makes the constructor throw a RuntimeException naming that key.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

class LMageXSubscribeMessageParams {
    /**
     * 用来标识自定义的消息通道
     */
    @JvmField
    var messageType: String = ""

    constructor()

    @Throws(Throwable::class)
    constructor(data: Map<String, *>?) {
        messageType = MegaUtils.getStringValueOrDefault(data, "messageType", null)
            ?: throw RuntimeException("messageType 参数必传！")
    }
}
