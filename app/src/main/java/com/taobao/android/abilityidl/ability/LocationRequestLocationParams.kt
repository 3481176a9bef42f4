package com.taobao.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

/**
 * Params of Location.request: the calling business, whose permission is checked, and the name of
 * how long a cached fix stays usable.
 */
class LocationRequestLocationParams() {

    @JvmField
    var bizName: String = ""

    @JvmField
    var expires: String = ""

    constructor(__rawParams: Map<String, Any?>?) : this() {
        bizName = MegaUtils.getStringValueOrDefault(__rawParams, "bizName", "") ?: ""
        expires = MegaUtils.getStringValueOrDefault(__rawParams, "expires", "") ?: ""
    }
}
