package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Params of Preference.getItem / removeItem: the business whose preferences are read, and the key.
 * Both are required.
 */
class PreferenceReadParam private constructor() {
    @JvmField
    var bizID: String = ""

    @JvmField
    var key: String = ""

    constructor(input: Map<String, Any?>?) : this() {
        bizID = MegaUtils.getStringValueOrDefault(input, "bizID", null) ?: throw RuntimeException("bizID 参数必传！")
        key = MegaUtils.getStringValueOrDefault(input, "key", null) ?: throw RuntimeException("key 参数必传！")
    }
}
