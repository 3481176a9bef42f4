/*
 * Reads toast text and duration from a map without checking either, so both stay null when
 * missing; duration gets no default value.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * 通用toast
 */
class ELMToastToastParams {
    /**
     * 展示的文本
     */
    @JvmField
    var text: String? = null

    /**
     * Toast.DURATION_LONG - 1, Toast.DURATION_SHORT - 0
     */
    @JvmField
    var duration: Int? = null

    constructor()

    constructor(data: Map<String, Any?>?) : this() {
        this.text = MegaUtils.getStringValueOrDefault(data, "text", null)
        this.duration = MegaUtils.getIntValueOrDefault(data, "duration", null)
    }
}
