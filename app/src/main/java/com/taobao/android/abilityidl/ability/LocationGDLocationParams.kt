package com.taobao.android.abilityidl.ability

/**
 * Params of Location.requestGD; the call takes none that are read.
 */
class LocationGDLocationParams() {
    constructor(@Suppress("UNUSED_PARAMETER") __rawParams: Map<String, Any?>?) : this()
}
