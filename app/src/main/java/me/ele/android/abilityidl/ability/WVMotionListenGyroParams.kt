/*
 * Parses gyro listen settings from a raw map. on falls back to false and frequency falls back to
 * 100, and no key is checked as required.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

class WVMotionListenGyroParams {
    /**
     * 开启或关闭监听
     */
    @JvmField
    var on = false

    /**
     * 监听的频率
     * 默认值：100
     */
    @JvmField
    var frequency = 100

    constructor()

    constructor(data: Map<String, Any?>?) : this() {
        on = MegaUtils.getBooleanValueOrDefault(data, "on", false) ?: false
        // The elvis fallback keeps frequency at 100 whenever the lookup returns null.
        frequency = MegaUtils.getIntValueOrDefault(data, "frequency", 100) ?: 100
    }
}
