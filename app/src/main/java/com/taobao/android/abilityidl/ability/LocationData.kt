package com.taobao.android.abilityidl.ability

import java.io.Serializable

/**
 * One location fix handed to a page: coordinates, their system (crs) and when they were taken
 * (milliseconds, as text).
 */
class LocationData : Serializable {
    @JvmField
    var longitude: String? = null

    @JvmField
    var latitude: String? = null

    @JvmField
    var timeStamp: String? = null

    @JvmField
    var crs: String? = null
}
