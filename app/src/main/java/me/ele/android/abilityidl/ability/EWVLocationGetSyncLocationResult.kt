/*
 * Returns a synchronous location snapshot as an IAbilityResult, with every value held as a
 * nullable String.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class EWVLocationGetSyncLocationResult : IAbilityResult {
    /**
     * 经度
     */
    @JvmField var lng: String? = null
    /**
     * 纬度
     */
    @JvmField var lat: String? = null
    /**
     * 具体位置信息
     */
    @JvmField var address: String? = null
    /**
     * The result keeps two coordinate pairs, lng/lat and locLng/locLat, and each field is set
     * independently, so either pair may be missing.
     */
    @JvmField var geohash: String? = null
    /**
     * 城市编码
     */
    @JvmField var cityId: String? = null
    /**
     * 定位经度
     */
    @JvmField var locLng: String? = null
    /**
     * 定位纬度
     */
    @JvmField var locLat: String? = null
}
