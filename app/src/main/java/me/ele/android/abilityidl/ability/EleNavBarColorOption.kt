/*
 * Parses three optional colour strings, solid, from and to, for the nav bar title and background
 * colour calls; none is required, and each may be null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleNavBarColorOption() {
    @JvmField var solid: String? = null
    @JvmField var from: String? = null
    @JvmField var to: String? = null

    constructor(data: Map<String, Any?>?) : this() {
        solid = MegaUtils.getStringValueOrDefault(data, "solid", null)
        from = MegaUtils.getStringValueOrDefault(data, "from", null)
        to = MegaUtils.getStringValueOrDefault(data, "to", null)
    }
}
