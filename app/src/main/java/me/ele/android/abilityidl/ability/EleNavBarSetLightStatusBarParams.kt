/*
 * Parses status bar lightness flags. solid and isSolidColor default to true, even on a null
 * lookup, while from and to stay null when not given, so a caller can tell an absent value from
 * false.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleNavBarSetLightStatusBarParams() {
    @JvmField var solid: Boolean = true
    @JvmField var from: Boolean? = null
    @JvmField var to: Boolean? = null
    @JvmField var isSolidColor: Boolean = true

    constructor(data: Map<String, Any?>?) : this() {
        solid = MegaUtils.getBooleanValueOrDefault(data, "solid", true) ?: true
        from = MegaUtils.getBooleanValueOrDefault(data, "from", null)
        to = MegaUtils.getBooleanValueOrDefault(data, "to", null)
        isSolidColor = MegaUtils.getBooleanValueOrDefault(data, "isSolidColor", true) ?: true
    }
}
