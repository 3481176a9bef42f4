package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Input of the user key-value storage's write call; bizID must be given.
 */
class UserKVStorageWriteParam private constructor() {

    @JvmField
    var bizID: String = ""

    constructor(params: Map<String, Any?>?) : this() {
        bizID = MegaUtils.getStringValueOrDefault(params, "bizID", null) ?: throw RuntimeException("bizID 参数必传！")
    }
}
