/*
 * Parses the parameters for storing one string value. bizCode, key and value are all required and
 * are checked in that order, while an optional nested map becomes an LMageXStorageStrategy.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import kotlin.jvm.JvmField

class LMageXSetStorageParams {
    /**
     * 业务标识。
     */
    @JvmField
    var bizCode: String = ""

    /**
     * 需要存储的数据 key。
     */
    @JvmField
    var key: String = ""

    /**
     * 需要存储的内容。
     */
    @JvmField
    var value: String = ""

    /**
     * 缓存策略。
     */
    @JvmField
    var strategy: LMageXStorageStrategy? = null

    constructor()

    @Throws(Throwable::class)
    constructor(data: Map<String, *>?) {
        // Example: a map holding only value fails here with the bizCode message, and key is never
        // examined.
        bizCode = MegaUtils.getStringValueOrDefault(data, "bizCode", null)
            ?: throw RuntimeException("bizCode 参数必传！")

        key = MegaUtils.getStringValueOrDefault(data, "key", null)
            ?: throw RuntimeException("key 参数必传！")

        value = MegaUtils.getStringValueOrDefault(data, "value", null)
            ?: throw RuntimeException("value 参数必传！")

        // The key's presence decides, not whether its value is usable: any "strategy" entry builds
        // an LMageXStorageStrategy from whatever the map lookup returns, possibly null, and only
        // an absent key leaves strategy null.
        strategy = if (data?.containsKey("strategy") == true)
            LMageXStorageStrategy(MegaUtils.getMapValueOrDefault(data, "strategy")) else null
    }
}
