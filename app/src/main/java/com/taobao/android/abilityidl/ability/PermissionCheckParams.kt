package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Params of Permission.check: the permission keys and the privacy scene.
 */
class PermissionCheckParams private constructor() {
    @JvmField
    var permissions: List<String>? = null

    @JvmField
    var privacyID: String? = null

    constructor(input: Map<String, Any?>?) : this() {
        permissions = readPermissionKeys(input)
        privacyID = MegaUtils.getStringValueOrDefault(input, "privacyID", null)
    }
}
