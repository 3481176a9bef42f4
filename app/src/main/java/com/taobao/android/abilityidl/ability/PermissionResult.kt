package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * The state of each asked permission, by permission key; a permission that was not asked stays
 * null.
 */
class PermissionResult : Serializable {
    @JvmField
    var FINE_LOCATION: String? = null

    @JvmField
    var COARSE_LOCATION: String? = null

    @JvmField
    var READ_CALENDAR: String? = null

    @JvmField
    var WRITE_CALENDAR: String? = null

    @JvmField
    var RECORD_AUDIO: String? = null
}
