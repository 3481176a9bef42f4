/*
 * Turns a loosely typed map into parameters for posting a named notification: the name is
 * required, while the payload map is optional and carried along unchanged.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

class LMageXPostNotificationParams {
    /**
     * 自定义的通知名称。
     */
    @JvmField
    var notificationName: String = ""

    /**
     * 自定义数据
     */
    @JvmField
    var data: Map<String, *>? = null

    constructor()

    @Throws(Throwable::class)
    constructor(data: Map<String, *>?) {
        notificationName = MegaUtils.getStringValueOrDefault(data, "notificationName", null)
            ?: throw RuntimeException("notificationName 参数必传！")

        // this. is needed because the constructor parameter shadows the field; the payload stays
        // null when the lookup yields nothing.
        this.data = MegaUtils.getMapValueOrDefault(data, "data")
    }
}
