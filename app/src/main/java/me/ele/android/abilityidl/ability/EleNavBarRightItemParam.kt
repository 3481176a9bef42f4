/*
 * Describes one right-side nav bar item parsed from a map. title and eventName are required and
 * throw when the lookup yields null, while overflow defaults to false and iconHash may stay null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleNavBarRightItemParam() {
    @JvmField var title: String = ""
    @JvmField var eventName: String = ""
    @JvmField var overflow: Boolean = false
    @JvmField var iconHash: String? = null

    constructor(data: Map<String, Any?>?) : this() {
        overflow = MegaUtils.getBooleanValueOrDefault(data, "overflow", false) ?: false
        title = MegaUtils.getStringValueOrDefault(data, "title", null) ?: throw RuntimeException("title 参数必传！")
        iconHash = MegaUtils.getStringValueOrDefault(data, "iconHash", null)
        eventName = MegaUtils.getStringValueOrDefault(data, "eventName", null) ?: throw RuntimeException("eventName 参数必传！")
    }
}
