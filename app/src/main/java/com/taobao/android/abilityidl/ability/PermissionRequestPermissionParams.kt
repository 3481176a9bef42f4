package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Params of Permission.requestPermission: the permission types and the calling business.
 */
class PermissionRequestPermissionParams private constructor() {
    @JvmField
    var permissions: List<String>? = null

    @JvmField
    var bizName: String? = null

    constructor(input: Map<String, Any?>?) : this() {
        permissions = readPermissionKeys(input)
        bizName = MegaUtils.getStringValueOrDefault(input, "bizName", null)
    }
}
