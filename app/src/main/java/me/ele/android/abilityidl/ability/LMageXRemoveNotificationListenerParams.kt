/*
 * Turns a loosely typed map into the two required values for removing a notification listener, the
 * notification name and the listener id; the no-argument constructor leaves both as empty strings.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

class LMageXRemoveNotificationListenerParams {
    /**
     * 自定义的通知名称。
     */
    @JvmField
    var notificationName: String = ""

    /**
     * 监听id
     */
    @JvmField
    var listenerId: String = ""

    constructor()

    @Throws(Throwable::class)
    constructor(data: Map<String, *>?) {
        // Checks run in declaration order, so a map missing both keys fails on notificationName
        // and listenerId is never read.
        notificationName = MegaUtils.getStringValueOrDefault(data, "notificationName", null)
            ?: throw RuntimeException("notificationName 参数必传！")

        listenerId = MegaUtils.getStringValueOrDefault(data, "listenerId", null)
            ?: throw RuntimeException("listenerId 参数必传！")
    }
}
