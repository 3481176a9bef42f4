/*
 * Holds the setNaviBarHidden argument; show is read from the raw map and is true when missing or
 * null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class EleWVHybridAPISetNaviBarHiddenParams {
    @JvmField
    var show: Boolean = true

    constructor(params: Map<String, Any?>?) {
        show = MegaUtils.getBooleanValueOrDefault(params, "show", true) ?: true
    }

    constructor()
}
