/*
 * Returns a GPS fix as an IAbilityResult; every value, including coordinates, timestamp and
 * accuracy, is a nullable String left for the caller to parse.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class EWVLocationGetGPSLocationResult : IAbilityResult {
    /**
     * 经度
     */
    @JvmField var longitude: String? = null
    /**
     * 纬度
     */
    @JvmField var latitude: String? = null
    /**
     * 坐标系类型
     */
    @JvmField var crs: String? = null
    /**
     * 时间戳
     */
    @JvmField var timeStamp: String? = null
    /**
     * 精确度
     */
    @JvmField var accuracy: String? = null
}
