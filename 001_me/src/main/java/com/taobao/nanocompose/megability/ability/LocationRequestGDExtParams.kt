/*
 * Holds the optional settings for a location request: the location mode, whether an address is
 * needed, an expiry, and success and error callbacks. Any field left unset keeps its default, for
 * example NETWORK mode and TWO_HOUR expiry.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class LocationRequestGDExtParams internal constructor() {

    var locationMode: LocationMode = LocationMode.NETWORK

    var needAddress: Boolean = false

    var expires: LocationExpires = LocationExpires.TWO_HOUR

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: ((LocationData) -> Unit)? = null

    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
}
