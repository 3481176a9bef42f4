/*
 * Holds the optional storage rules attached to a set-storage request: isolation flags for user,
 * city, address and app version, an expiry, a size limit and a cache policy name. Every field is
 * nullable. The map constructor has no required-key checks and passes null as every default, so a
 * missing key leaves its field null.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

/**
 * 参数结构
 */
class LMageXStorageStrategy {
    /**
     * 多用户隔离。
     */
    @JvmField
    var user: Boolean? = null

    /**
     * 城市隔离。
     */
    @JvmField
    var city: Boolean? = null

    /**
     * 地址隔离。
     */
    @JvmField
    var address: Boolean? = null

    /**
     * version 版本隔离。
     */
    @JvmField
    var appVersion: Boolean? = null

    /**
     * 缓存过期时间。
     */
    @JvmField
    var expireDate: Double? = null

    /**
     * 限制缓存大小。
     */
    @JvmField
    var limitSize: Double? = null

    /**
     * 缓存策略。
     */
    @JvmField
    var cachePolicy: String? = null

    constructor()

    constructor(data: Map<String, *>?) {
        user = MegaUtils.getBooleanValueOrDefault(data, "user", null)

        city = MegaUtils.getBooleanValueOrDefault(data, "city", null)

        address = MegaUtils.getBooleanValueOrDefault(data, "address", null)

        appVersion = MegaUtils.getBooleanValueOrDefault(data, "appVersion", null)

        expireDate = MegaUtils.getDoubleValueOrDefault(data, "expireDate", null)

        limitSize = MegaUtils.getDoubleValueOrDefault(data, "limitSize", null)

        // The raw string goes through LMageXCachePolicy.cast2Enum before it is stored, so
        // cachePolicy holds that call's result rather than the input text.
        cachePolicy = LMageXCachePolicy.cast2Enum(MegaUtils.getStringValueOrDefault(data, "cachePolicy", null))
    }
}
