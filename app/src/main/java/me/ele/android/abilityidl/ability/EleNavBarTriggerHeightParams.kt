/*
 * Parses the required height; a null lookup throws, and the wrapper turns that into paramsInvalid
 * before calling the implementation.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class EleNavBarTriggerHeightParams() {
    @JvmField var height: Int = 0

    constructor(data: Map<String, Any?>?) : this() {
        height = MegaUtils.getIntValueOrDefault(data, "height", null) ?: throw RuntimeException("height 参数必传！")
    }
}
