/*
 * Parses the required immersive flag; a null lookup throws, and the wrapper reports that as
 * paramsInvalid.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleNavBarImmersiveParams() {
    @JvmField var immersive: Boolean = false

    constructor(data: Map<String, Any?>?) : this() {
        immersive = MegaUtils.getBooleanValueOrDefault(data, "immersive", null) ?: throw RuntimeException("immersive 参数必传！")
    }
}
