/*
 * Parses the integer nav type, using 0 both as the default and for a null lookup.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleNavBarSetNavTypeParams() {
    @JvmField var type: Int = 0

    constructor(data: Map<String, Any?>?) : this() {
        type = MegaUtils.getIntValueOrDefault(data, "type", 0) ?: 0
    }
}
