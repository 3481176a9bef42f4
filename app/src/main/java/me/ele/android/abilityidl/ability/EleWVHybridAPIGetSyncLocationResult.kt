package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult
import kotlin.jvm.JvmField

/**
 * 组件结果
 *
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class EleWVHybridAPIGetSyncLocationResult : IAbilityResult {
    /**
     * 详细地址
     */
    @JvmField
    var address: String? = null

    /**
     * 城市ID
     */
    @JvmField
    var cityId: String? = null

    /**
     * geohash
     */
    @JvmField
    var geohash: String? = null

    /**
     * 纬度
     */
    @JvmField
    var lat: String? = null

    /**
     * 经度
     */
    @JvmField
    var lng: String? = null

    /**
     * 纬度
     */
    @JvmField
    var locLat: String? = null

    /**
     * 经度
     */
    @JvmField
    var locLng: String? = null

}
