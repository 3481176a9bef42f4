/*
 * Holds the setLightStatusBar arguments read from the raw map. solid and isSolidColor fall back to
 * true when missing or null. from and to are read with a null default, so an absent value stays
 * distinct from false.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class EleWVHybridAPISetLightStatusBarParams {
    @JvmField
    var solid: Boolean = true

    @JvmField
    var from: Boolean? = null

    @JvmField
    var to: Boolean? = null

    @JvmField
    var isSolidColor : Boolean = true

    constructor(params: Map<String, Any?>?) {
        solid = MegaUtils.getBooleanValueOrDefault(params, "solid", true) ?: true
        from = MegaUtils.getBooleanValueOrDefault(params, "from", null)
        to = MegaUtils.getBooleanValueOrDefault(params, "to", null)
        isSolidColor = MegaUtils.getBooleanValueOrDefault(params,"isSolidColor",true) ?: true
    }

    constructor()
}
