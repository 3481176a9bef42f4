package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Params of Permission.request: the permission keys, the privacy scene, the text shown to the
 * user, and how many seconds a refusal keeps the request silent.
 */
class PermissionRequestParams private constructor() {
    @JvmField
    var permissions: List<String>? = null

    @JvmField
    var privacyID: String? = null

    @JvmField
    var description: String? = null

    @JvmField
    var silenceTime: Long = 0

    constructor(input: Map<String, Any?>?) : this() {
        permissions = readPermissionKeys(input)
        privacyID = MegaUtils.getStringValueOrDefault(input, "privacyID", null)
        description = MegaUtils.getStringValueOrDefault(input, "description", null)
        silenceTime = MegaUtils.getLongValueOrDefault(input, "silenceTime", 0L) ?: 0L
    }
}
