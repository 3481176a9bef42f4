/*
 * Typed parameters for getStorageSync: bizCode and key are required, and an optional storage
 * strategy is parsed from a nested map.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import kotlin.jvm.JvmField

class LMageXGetStorageParams {
    /**
     * 必传 业务码
     */
    @JvmField
    var bizCode: String = ""

    /**
     * 必传 存储的key
     */
    @JvmField
    var key: String = ""

    /**
     * 非必传 缓存策略
     */
    @JvmField
    var strategy: LMageXStorageStrategy? = null


    constructor()

    constructor(data: Map<String, Any>?) {
        // bizCode is checked first, so when both lookups yield null the error names bizCode.
        this.bizCode = MegaUtils.getStringValueOrDefault(data, "bizCode", null) ?: run {
            throw RuntimeException("bizCode 参数必传！")
        }
        this.key = MegaUtils.getStringValueOrDefault(data, "key", null) ?: run {
            throw RuntimeException("key 参数必传！")
        }
        // A null map or a missing strategy key leaves strategy null. Once the key is present, a
        // strategy is always built from whatever the map lookup returns.
        this.strategy = if (data?.containsKey("strategy") == true) LMageXStorageStrategy(
                MegaUtils.getMapValueOrDefault(data, "strategy")) else null
    }
}
