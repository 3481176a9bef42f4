/*
 * Parses toast parameters from a map, where content is required and duration is optional.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class ALSCToastShowParams() {

    @JvmField var content: String = ""

    @JvmField var duration: Double? = null

    constructor(data: Map<String, Any>?) : this() {
        val paramsValue = MegaUtils.getStringValueOrDefault(data, "content", null)

        // When content comes back null, construction throws; ALSCToastAbilityWrapper catches this
        // and returns a params-invalid error.
        if (paramsValue == null) {
            throw RuntimeException("content 参数必传！")
        } else {
            content = paramsValue
        }
        duration = MegaUtils.getDoubleValueOrDefault(data, "duration", null)
    }
}
