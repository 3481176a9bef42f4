/*
 * Holds the optional callbacks a caller sets in the requestInfo builder lambda. WiFi.requestInfo
 * calls onSuccess with the parsed WiFiInfo or onError with the ErrorResult, and skips whichever
 * callback is null.
 */
package com.taobao.nanocompose.megability.ability

import com.alibaba.ability.result.ErrorResult
import com.taobao.nanocompose.megability.annotation.MegabilityExtParams
import com.taobao.nanocompose.megability.annotation.ReturnType
import com.taobao.nanocompose.megability.annotation.ReturnTypeMode

@MegabilityExtParams
class WiFiRequestInfoExtParams {
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onError: ((ErrorResult) -> Unit)? = null
    @ReturnType(ReturnTypeMode.CUSTOM)
    var onSuccess: ((WiFiInfo) -> Unit)? = null
}
