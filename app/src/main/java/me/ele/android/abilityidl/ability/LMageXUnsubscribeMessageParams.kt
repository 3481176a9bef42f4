/*
 * Parses the two required values for cancelling a subscription: the channel's messageType and the
 * subscriberId handed out at subscribe time. messageType is checked first.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

class LMageXUnsubscribeMessageParams {
    /**
     * 用来标识自定义的消息通道
     */
    @JvmField
    var messageType: String = ""

    /**
     * 订阅的id
     */
    @JvmField
    var subscriberId: String = ""

    /**
     * The no-argument constructor skips validation and leaves both fields as empty strings.
     */
    constructor()

    @Throws(Throwable::class)
    constructor(data: Map<String, *>?) {
        messageType = MegaUtils.getStringValueOrDefault(data, "messageType", null)
            ?: throw RuntimeException("messageType 参数必传！")

        subscriberId = MegaUtils.getStringValueOrDefault(data, "subscriberId", null)
            ?: throw RuntimeException("subscriberId 参数必传！")
    }
}
